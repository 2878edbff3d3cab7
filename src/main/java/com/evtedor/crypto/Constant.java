/*
 * Reads one properties file into a static map when the class is first used, then answers
 * configuration lookups for the crypto package through getStringValue, getIntValue and the pattern
 * search in like. The file comes from the com.evtedor.crypto.properties system property when it is
 * set, and otherwise from the classpath default. The string constants are the keys and key
 * fragments that the factories and the key code use for these lookups.
 */
package com.evtedor.crypto;

import com.evtedor.crypto.tools.FileLoadTools;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;

/**
 * 配置文件
 *
 */
public class Constant {
	/**
	 * 版本号
	 */
	public static final String VERSION = "0.15";
	
	/**
	 * 配置文件定义
	 */
	public static final String ENVKEY = "com.evtedor.crypto.properties";
	public static final String CONF_RESOURCEBUNDLE = "classpath:CbkCrypto.properties";
	
	/**
	 * Joined with "." and a name to find a factory class: getInstance("default") reads the key
	 * "CryptoFactory.default".
	 */
	public static final String CONF_CryptoFactory = "CryptoFactory";
	public static final String CONF_CryptoBFactory = "CryptoBFactory";
	public static final String CONF_KeyFactory = "KeyFactory";
	
	public static final String CONF_EvtedorCrypto = "evtedor";
	public static final String CONF_RSA = "rsa";
	public static final String CONF_MD5 = "md5";
	public static final String CONF_DES = "des";
	public static final String CONF_DESEDE = "desede";

	/**
	 * Key of the own client id that the factories' no-argument getCrypto passes on as myid.
	 */
	public static final String CONF_KEY_MCLIENTID = "Key.MClientID";
	public static final String CONF_KEY_MD5KEY = "md5key";
	public static final String CONF_KEY_DESKEY = "deskey";
	public static final int CONF_KEYFACTORY_CACHESIZE = 128;
	
	public static final String CONF_KEY = "Key";
	public static final String CONF_KEY_CERTPEM = "certficate.pem";
	public static final String CONF_KEY_PRIVPEM = "private.pem";
	public static final String CONF_KEY_PRIVPASS = "private.pass";
	
	public static final String CONF_LDAP_URL = "LDAP.url";

	public static final String CONF_DS_TYPE = "DS.type";
	public static final String CONF_DS_LDAP_BASE = "DS.ldap.base";
	public static final String CONF_DS_LDAP_FILTER = "DS.ldap.filter";
	
	public static final String CONF_JDBC_DRIVER = "JDBC.Driver";
	public static final String CONF_JDBC_URL = "JDBC.Url";
	public static final String CONF_JDBC_NAME = "JDBC.Name";
	public static final String CONF_JDBC_PASS = "JDBC.Pass";
	public static final String CONF_JDBC_CONN_MAX = "JDBC.Connection.max";
	public static final String CONF_JDBC_CONN_VQuery = "JDBC.Connection.ValidationQuery";
	
	public static final String CONF_RSAJDBCKeyFactory_SQL = "KeyFactory.rsa.jdbc.sql";
	public static final String CONF_RSAJDBCKeyFactory_SQL_COL_CERT = "cert";
	public static final String CONF_RSAJDBCKeyFactory_SQL_COL_PRIV = "private";
	public static final String CONF_RSAJDBCKeyFactory_SQL_COL_PASS = "pass";
	public static final String CONF_RSAJDBCKeyFactory_SQL_COL_ENABLE = "enable";

	public static final String CONF_MD5JDBCKeyFactory_SQL_COL_MD5 = "md5";
	
	public static final String CONF_DESEDE_CSS_BASEURL = "KeyFactory.desede.css.baseurl";
	public static final String CONF_DESEDE_TTLOAD_PORT = "KeyFactory.desede.ttload.port";
	
	/**
	 * Assigned only after the file loads, so it stays null if loading throws.
	 */
	private static Map map = null;

	static {
		String envKey = System.getProperty(ENVKEY);
		if (envKey == null) {
			envKey = CONF_RESOURCEBUNDLE;
		}
		System.out.println("CbkCrypto.version:\t"+VERSION);
		System.out.println("CbkCrypto.properties:\t"+envKey);
		try {
			Properties prop = new Properties();
			prop.load(FileLoadTools.getInputStream(envKey));
			Enumeration e = prop.keys();
			map = new HashMap();
			while(e.hasMoreElements()) {
				String k = (String)e.nextElement();
				String v = prop.getProperty(k);
				map.put(k, v);
			}
		} catch(Exception e) {
			// A load failure is only printed, and class initialisation still completes.
			e.printStackTrace();
		}
	}
	
	/**
	 * Prints the key and returns null when it is absent.
	 */
	public static final String getStringValue(String key ) {
		if (map.containsKey(key)) {
			return (String)map.get(key);
		}
		System.out.println("Not key: "+key);
		return null;
	}
	
	/**
	 * An absent key gives 0; a value that is not a decimal integer makes parseInt throw
	 * NumberFormatException.
	 */
	public static final int getIntValue(String key ) {
		if (map.containsKey(key)) {
			return Integer.parseInt((String)map.get(key));
		}
		System.out.println("Not key: "+key);
		return 0;
	}
	
	/**
	 * SQL LIKE-style key search. A trailing % matches by prefix, a leading % by suffix, and both
	 * by substring. With no % the text is a regular expression that must match the whole key. Null
	 * or blank input returns an empty map.
	 */
	public static Map like(String likeStr) {
		Map m = new HashMap();
		
		if (StringUtils.isNotBlank(likeStr)) {
			likeStr = likeStr.trim();
			int strLen = likeStr.length();
			
			// Two-bit mode: a trailing % adds 1 and a leading % adds 2. "%deskey%" gives 3 and is
			// cut to "deskey"; "Key.%" gives 1 and becomes "Key.".
			int mode = 0;
			mode += likeStr.charAt(strLen-1)=='%'?1:0;	// **%
			mode += likeStr.charAt(0)=='%'?2:0;			// %**
			
			// 0: 按正则处理
			// 1: 前缀模式处理
			// 2: 后缀模式处理
			// 3: %**%的模式处理
			
			switch (mode) {
			case 1: likeStr=likeStr.substring(0,strLen-1); break;
			case 2: likeStr=likeStr.substring(1); break;
			case 3: likeStr=likeStr.substring(1,strLen-1); break;
			default:
			}
			
			// Matching keys go with their values into a new map, and the configuration map is left
			// unchanged.
			Iterator it = map.keySet().iterator();
			String key = null;
			while (it.hasNext()) {
				key = (String)it.next();
				switch (mode) {
				case 0: if (key.matches(likeStr)) m.put(key, map.get(key));break;
				case 1: if (key.startsWith(likeStr)) m.put(key, map.get(key));break;
				case 2: if (key.endsWith(likeStr)) m.put(key, map.get(key));break;
				case 3: if (key.indexOf(likeStr)>=0) m.put(key, map.get(key));break;
				}
			}
		}

		return m;
	}
	
	public static void main(String[] args) {
		System.out.println(Constant.like("Key.\\w+.deskey.checkValue"));
	}
}
