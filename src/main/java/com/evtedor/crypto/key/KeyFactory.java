/*
 * Looks up key factories by name: getInstance keeps one instance per name in a shared map. On a
 * miss, getFactory reads the implementing class name from the configuration entry
 * "KeyFactory.<name>", creates it by reflection and runs initFactory before the factory is cached.
 * Subclasses then serve keys through getKey and may read their own settings through getConfval.
 */
package com.evtedor.crypto.key;

import com.evtedor.crypto.Constant;
import com.evtedor.crypto.CryptoException;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

public abstract class KeyFactory
{
    private static Object lock = new Object();
    private static Map factories = null;
    
    /**
     * 工厂类生成的方法
     * @param factoryName
     * @return
     */
    private static KeyFactory getFactory(String factoryName)
    {
        String className = Constant.getStringValue("KeyFactory." + factoryName);
        KeyFactory factory = null;
        try
        {
            Class clazz = Class.forName(className);
            factory = (KeyFactory)clazz.newInstance();
            factory.initFactory();
        }
        catch (Exception e)
        {
            // Any failure here is only printed and null is returned; this includes a missing
            // class, no public no-arg constructor or an initFactory error.
            e.printStackTrace();
        }
        return factory;
    }
    
    /**
     * 保证工厂类的单件
     * @param factoryName
     * @return
     */
    public static KeyFactory getInstance(String factoryName)
    {
        if(factories == null)
        {
            synchronized (lock)
            {
                if(factories == null)
                {
                    factories = new HashMap();
                }
            }
        }
        if(!factories.containsKey(factoryName))
        {
            synchronized (lock)
            {
                if(!factories.containsKey(factoryName))
                {
                    KeyFactory factory = getFactory(factoryName);
                    // A null factory is not stored, so a later call with the same name tries to
                    // build it again.
                    if(factory != null)
                    {
                        factories.put(factoryName, factory);
                    }
                    return factory;
                }
            }
        }
        return (KeyFactory)factories.get(factoryName);
    }
    
    /**
     * 初使化工厂类
     */
    protected abstract void initFactory()
        throws CryptoException;
    
    /**
     * 获取密钥的方法
     * @param id
     * @return
     * @throws CryptoException
     */
    public abstract Key getKey(String id)
        throws CryptoException;
    
    protected String getConfval(String key)
    {
        // Keys are prefixed with the runtime subclass name; for example, key "x" on
        // RSADefaultKeyFactory reads "com.evtedor.crypto.key.RSADefaultKeyFactory.x".
        ResourceBundle rb = ResourceBundle.getBundle(Constant.CONF_RESOURCEBUNDLE);
        String className = getClass().getName();
        return rb.getString(className + "." + key);
    }
}
