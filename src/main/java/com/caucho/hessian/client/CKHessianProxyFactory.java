package com.caucho.hessian.client;

import com.caucho.hessian.io.HessianRemoteObject;

import java.lang.reflect.Proxy;
import java.net.MalformedURLException;
import java.net.URL;

public class CKHessianProxyFactory  extends HessianProxyFactory
{

  /**
   * Creates a new proxy with the specified URL.  The returned object 
   * is a proxy with the interface specified by api.
   *
   * <pre>
   * String url = "http://localhost:8080/ejb/hello";
   * HelloHome hello = (HelloHome) factory.create(HelloHome.class, url, loader);
   * </pre>
   *
   * @param api the interface the proxy class needs to implement
   * @param urlName the URL where the client object is located.
   *
   * @return a proxy to the object with the specified interface.
   */
  public Object create(Class api, String urlName, ClassLoader loader)
    throws MalformedURLException
  {
    // A malformed urlName throws MalformedURLException here, before any handler is built.
    URL url = new URL(urlName);

    HessianProxy handler = new CKHessianProxy(this, url);

    ClassLoader classLoader = api.getClassLoader();

    // The proxy implements both api and HessianRemoteObject, and every call on it goes to the
    // CKHessianProxy handler built for this URL.
    return Proxy.newProxyInstance(classLoader, new Class[] { api, HessianRemoteObject.class }, handler);
  }
}
