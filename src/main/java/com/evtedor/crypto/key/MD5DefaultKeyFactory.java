/*
 * Serves MD5 keys: getKey builds a new MD5Key on every call from the configuration value
 * "Key.<id>." plus the MD5 key suffix. It caches nothing and needs no setup in initFactory.
 */
package com.evtedor.crypto.key;

import com.evtedor.crypto.Constant;
import com.evtedor.crypto.CryptoException;

import java.util.SortedMap;

public class MD5DefaultKeyFactory extends KeyFactory
{
    private Object lock = new Object();
    private SortedMap cache = null;
    
    protected KeyIdentity createKeyIdentity(String id)
        throws CryptoException
    {
        String md5Key = Constant.getStringValue("Key." + id + "." + Constant.CONF_KEY_MD5KEY);
        return new MD5Key(id, md5Key);
    }
    
    public Key getKey(String id)
        throws CryptoException
    {
        return createKeyIdentity(id);
    }
    
    protected void initFactory()
        throws CryptoException
    {
    }
}
