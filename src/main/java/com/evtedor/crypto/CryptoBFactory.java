/*
 * Keeps one configured factory per name. On first request it creates the factory from the class
 * named under the key "CryptoBFactory.<name>", runs its initFactory and caches it. Subclasses then
 * hand out CryptoB instances per id.
 */
package com.evtedor.crypto;

import java.util.HashMap;
import java.util.Map;

public abstract class CryptoBFactory {
	
	private static Object lock = new Object();
	private static Map factories = null;
	
	//初始化
	private static CryptoBFactory getFactory(String factoryName){
		String className = Constant.getStringValue(Constant.CONF_CryptoBFactory+"."+factoryName);
		CryptoBFactory  factory = null ;
		try {
			Class clazz = Class.forName(className);
			factory = (CryptoBFactory) clazz.newInstance();
			factory.initFactory();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return factory;
	}
	
	//生成
	public static CryptoBFactory getInstance(){
		return getInstance("default");
	}
	
	public static CryptoBFactory getInstance(String factoryName) {
		if (factories==null) {
			synchronized(lock) {
				if(factories==null){
					factories = new HashMap();
				}//end if 
			}//end sync
		}//end if 
		CryptoBFactory factory = null ;		
		// Checked once without the lock and again inside it, so concurrent first requests for one
		// name create only one factory. A null result is not cached, so the next call tries again.
		if (factories.containsKey(factoryName)) {	
			factory = (CryptoBFactory)factories.get(factoryName);
		}else{
			synchronized(lock) {
				if(factories.containsKey(factoryName)){
					factory = (CryptoBFactory)factories.get(factoryName);
				}else{
					factory = getFactory(factoryName);
					if (factory!=null) {
						factories.put(factoryName, factory);
					}//end if 
				}//end if contains
			}//end sync
		}//end if contains
		return factory;
	}
	
	
	protected abstract void initFactory() throws CryptoException;
	
	public abstract CryptoB getCrypto() throws CryptoException;
	public abstract CryptoB getCrypto(String myid) throws CryptoException;
	public abstract CryptoB getCrypto(String myid,String otherid) throws CryptoException;
	
	
}
