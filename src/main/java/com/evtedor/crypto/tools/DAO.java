/*
 * Holds one process-wide DataSource wrapper that hands out JDBC connections. The instance is set
 * either by passing a DataSource to getInstance(DataSource), or by getInstance(). getInstance()
 * builds a pooled Commons DBCP source from JDBC settings, read from configuration or from an LDAP
 * entry depending on the configured data source type. Whichever call first succeeds fixes the
 * instance for the process.
 */
package com.evtedor.crypto.tools;

import com.evtedor.commons.ldap.LdapAdaptor;
import com.evtedor.crypto.Constant;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSource;

public class DAO
{
    private static Object lock = new Object();
    private static DAO mySelf = null;
    
    public static DAO getInstance(DataSource dataSource)
    {
        if(mySelf == null)
        {
            synchronized (lock)
            {
                // A null dataSource creates nothing, so the result stays null until some call
                // supplies one.
                if(mySelf == null && dataSource != null)
                {
                    System.out.println("create by DAO.getInstance(DataSource ds)");
                    mySelf = new DAO(dataSource);
                }
            }
        }
        return mySelf;
    }
    
    public static DAO getInstance()
        throws SQLException
    {
        if(mySelf == null)
            synchronized (lock)
            {
                if(mySelf == null)
                {
                    String ds_type = Constant.getStringValue(Constant.CONF_DS_TYPE);
                    // For the "spring" type nothing is built here; the instance exists only once
                    // getInstance(DataSource) has set it.
                    if("spring".equalsIgnoreCase(ds_type))
                        return null;
                    String driver = null;
                    String url = null;
                    String user = null;
                    String pass = null;
                    if("ldap".equalsIgnoreCase(ds_type))
                    {
                        String ldap_url = Constant.getStringValue(Constant.CONF_LDAP_URL);
                        String ds_ldap_base = Constant.getStringValue(Constant.CONF_DS_LDAP_BASE);
                        String ds_ldap_filter = Constant.getStringValue(Constant.CONF_DS_LDAP_FILTER);
                        LdapAdaptor ldapAdaptor = new LdapAdaptor(ldap_url);
                        // The directory entry found under the base with the filter supplies the
                        // four jdbc-* attributes.
                        Properties prop = ldapAdaptor.search(ds_ldap_base, ds_ldap_filter, true);
                        driver = prop.getProperty("jdbc-driver");
                        url = prop.getProperty("jdbc-url");
                        user = prop.getProperty("jdbc-username");
                        pass = prop.getProperty("jdbc-password");
                    } else
                    if(ds_type == null || "default".equalsIgnoreCase(ds_type))
                    {
                        driver = Constant.getStringValue(Constant.CONF_JDBC_DRIVER);
                        url = Constant.getStringValue(Constant.CONF_JDBC_URL);
                        user = Constant.getStringValue(Constant.CONF_JDBC_NAME);
                        pass = Constant.getStringValue(Constant.CONF_JDBC_PASS);
                    }
                    // Any other type, or a missing driver or URL, leaves the instance null and
                    // returns null.
                    if(driver != null && url != null)
                    {
                        BasicDataSource ds = new BasicDataSource();
                        ds.setDriverClassName(driver);
                        ds.setUsername(user);
                        ds.setPassword(pass);
                        ds.setUrl(url);
                        // Pool of at most 5 active and 2 idle connections, where a borrower waits
                        // up to 1000 ms. Every 60 s, idle connections are checked with the
                        // validation query, and those idle 60 s or more are evicted.
                        ds.setMaxIdle(2);
                        ds.setMaxActive(5);
                        ds.setMaxWait(1000L);
                        ds.setValidationQuery(Constant.getStringValue(Constant.CONF_JDBC_CONN_VQuery));
                        ds.setTestWhileIdle(true);
                        ds.setTimeBetweenEvictionRunsMillis(60000L);
                        ds.setMinEvictableIdleTimeMillis(60000L);
                        mySelf = new DAO(ds);
                    }
                }
            }
        return mySelf;
    }
    
    private DataSource ds = null;
    
    private DAO(DataSource ds)
    {
        this.ds = ds;
    }
    
    public Connection getConnection()
        throws SQLException
    {
        return ds.getConnection();
    }
    
}
