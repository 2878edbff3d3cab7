/*
 * Holds an id together with its MD5 string, both fixed at construction; toString prints them as
 * "<class name>[id=...;md5=...]".
 */
package com.evtedor.crypto.key;

public class MD5Key
    implements KeyIdentity
{
    private String id;
    private String md5;
    
    public MD5Key(String id, String md5)
    {
        this.id = id;
        this.md5 = md5;
    }
    
    public String getId()
    {
        return id;
    }
    
    public String getMd5()
    {
        return md5;
    }
    
    public String toString()
    {
        return (new StringBuffer()).append(getClass().getName()).append("[id=").append(id).append(";md5=").append(md5).append("]").toString();
    }
}
