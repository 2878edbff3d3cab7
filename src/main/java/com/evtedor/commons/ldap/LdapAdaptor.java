/*
 * Looks up one LDAP entry over JNDI and returns its attributes as a Properties map. Each search
 * call opens its own context against the URL given at construction, runs one search, copies the
 * first matching entry and closes the context, so no connection is kept between calls. Failures
 * are printed and show up only as an empty result.
 */
package com.evtedor.commons.ldap;

import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * LDAP 查询 (JNDI)
 */
public class LdapAdaptor
{
    private String url = null;

    public LdapAdaptor(String url)
    {
        this.url = url;
    }

    /**
     * 查询第一个匹配的条目
     * @return 该条目的属性 (id -> value), 出错或无匹配时为空
     */
    public Properties search(String base, String filter, boolean subtree)
    {
        Properties prop = new Properties();
        Hashtable env = new Hashtable();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, url);
        DirContext ctx = null;
        try
        {
            ctx = new InitialDirContext(env);
            SearchControls sc = new SearchControls();
            // One-level scope covers just the direct children of base, not base itself; subtree
            // covers base and everything below it.
            sc.setSearchScope(subtree ? SearchControls.SUBTREE_SCOPE : SearchControls.ONELEVEL_SCOPE);
            NamingEnumeration results = ctx.search(base, filter, sc);
            if(results.hasMore())
            {
                // Only the first result is used; further matches are ignored.
                NamingEnumeration attrs = ((SearchResult)results.next()).getAttributes().getAll();
                while(attrs.hasMore())
                {
                    Attribute attr = (Attribute)attrs.next();
                    // Attribute.get returns the first value, so a multi-valued attribute keeps
                    // only that one.
                    prop.setProperty(attr.getID(), String.valueOf(attr.get()));
                }
            }
        }
        catch(NamingException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(ctx != null)
                try{ctx.close();}catch(Exception e){}
        }
        return prop;
    }
}
