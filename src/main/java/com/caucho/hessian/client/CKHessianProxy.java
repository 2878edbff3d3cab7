package com.caucho.hessian.client;

import java.net.URL;
import java.net.URLConnection;

/**
 * Hessian proxy that keeps the session cookie of its remote service:
 * the name=value of the reply's Set-Cookie is sent back as Cookie.
 */
public class CKHessianProxy extends HessianProxy
{
  private String cookie;

  CKHessianProxy(HessianProxyFactory factory, URL url)
  {
    super(factory, url);
  }

  protected void addRequestHeaders(URLConnection conn)
  {
    super.addRequestHeaders(conn);
    if (cookie != null)
      conn.setRequestProperty("Cookie", cookie);
  }

  protected void parseResponseHeaders(URLConnection conn)
  {
    super.parseResponseHeaders(conn);
    String setCookie = conn.getHeaderField("Set-Cookie");
    // A reply without Set-Cookie keeps the earlier cookie.
    if (setCookie != null)
      cookie = setCookie.split(";", 2)[0].trim();
  }
}
