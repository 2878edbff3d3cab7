/*
 * Supplies triple-DES keys by id, loading each from the configuration entry named from "Key.", the
 * id and Constant.CONF_KEY_DESKEY, and keeps recently used keys in a small cache. Subclasses
 * replace only doGetKey.
 */
package com.evtedor.crypto.key;

import com.evtedor.crypto.Constant;
import com.evtedor.crypto.CryptoException;
import com.evtedor.crypto.tools.ByteUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DESedeDefaultKeyFactory extends KeyFactory{
	public DESedeDefaultKeyFactory(){
		log = LogFactory.getLog(DESedeDefaultKeyFactory.class);
		cache = new HashMap();
		cache_ids = new LinkedList();
	}
	private static int CACHE_SIZE = 16;
	
	protected void initFactory() throws CryptoException {
	}
	
	private Log log;
	private Map cache;
	private LinkedList cache_ids;
	
	// Keeps the most recently used keys; the least recently used is dropped first.
	public Key getKey(String id) throws CryptoException {
		Key key = null;
		
		// doGetKey runs while this lock is held, so a slow load blocks every other getKey call on
		// this factory.
		synchronized(this){
			if(!cache_ids.contains(id)){
				key = doGetKey(id);
				if(key == null) return null;
				cache_ids.addFirst(id);
				cache.put(id, key);
				// Evicts from the tail: a 17th distinct id drops the one used longest ago. A null
				// key is returned uncached, so the next call retries.
				while(cache_ids.size() > CACHE_SIZE)
					cache.remove(cache_ids.removeLast());
			}else{
				key = (Key)cache.get(id);
				cache_ids.remove(cache_ids.indexOf(id));
				cache_ids.addFirst(id);
			}
		}
		return key;
	}
	
	protected Key doGetKey(String id) throws CryptoException {
		String hex = Constant.getStringValue(new StringBuffer("Key.").append(id).append(".").append(Constant.CONF_KEY_DESKEY).toString());
		// The value must be exactly 48 hex characters; anything else, including a missing entry,
		// throws CryptoException.
		if(hex == null || hex.length() != 48)
			throw new CryptoException(10020003, new Exception("key(" + id + ") fault."));
		if(log.isDebugEnabled()) 
			log.debug(new StringBuffer("load DESede key(").append(id).append("):\t ").append(hex.substring(0, 4)).append("****").toString());
		return new DESedeKey(id,new SecretKeySpec(ByteUtil.hex2byte(hex),"DESede"));
	}
	
}
