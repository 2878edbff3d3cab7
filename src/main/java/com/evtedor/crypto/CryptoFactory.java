/*
 * Same per-name cache as the byte-array factory, for string-level Crypto. The class named under
 * "CryptoFactory.<mode>" is loaded, built with its no-argument constructor, initialised and kept
 * for later calls.
 */
package com.evtedor.crypto;

import java.util.HashMap;
import java.util.Map;

public abstract class CryptoFactory {
	
	private static Object lock = new Object();
	private static Map factories = null;
	

	/**
	 * Returns null when the class cannot be found or created. An initFactory failure is printed
	 * and the instance is returned anyway.
	 */
	private static CryptoFactory getFactory(String factoryName){
		String className = Constant.getStringValue(Constant.CONF_CryptoFactory+"."+factoryName);
		CryptoFactory  factory = null ;
		try {
			Class clazz = Class.forName(className);
			factory = (CryptoFactory) clazz.newInstance();
			factory.initFactory();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return factory;
	}
	

	public static CryptoFactory getInstance(){
		return getInstance("default");
	}
	
	public static CryptoFactory getInstance(String mode) {
		if (factories==null) {
			synchronized(lock) {
				if(factories==null){
					factories = new HashMap();
				}//end if 
			}//end sync
		}//end if 
		CryptoFactory factory = null ;		
		if (factories.containsKey(mode)) {	
			factory = (CryptoFactory)factories.get(mode);
		}else{
			// Re-checks under the lock because another thread may have created the entry after the
			// unlocked check. Only non-null factories are stored.
			synchronized(lock) {
				if(factories.containsKey(mode)){
					factory = (CryptoFactory)factories.get(mode);
				}else{
					factory = getFactory(mode);
					if (factory!=null) {
						factories.put(mode, factory);
					}//end if 
				}//end if contains
			}//end sync
		}//end if contains
		return factory;
	}
	
	
	protected abstract void initFactory() throws CryptoException;
	
	public abstract Crypto getCrypto() throws CryptoException;
	public abstract Crypto getCrypto(String myid) throws CryptoException;
	public abstract Crypto getCrypto(String myid,String otherid) throws CryptoException;
	
}
