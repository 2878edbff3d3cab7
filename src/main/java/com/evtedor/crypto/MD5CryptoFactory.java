/*
 * Creates MD5Crypto instances bound to keys from the md5 KeyFactory. The id must resolve from
 * myid, otherid or, in the no-argument form, the configured client id, or else CryptoException is
 * thrown.
 */
package com.evtedor.crypto;

import com.evtedor.crypto.key.Key;
import com.evtedor.crypto.key.KeyFactory;

public class MD5CryptoFactory extends CryptoFactory {
	
	protected KeyFactory keyFactory = null ;
	protected void initFactory() throws CryptoException {
		keyFactory = KeyFactory.getInstance(Constant.CONF_MD5);		
	}

	public Crypto getCrypto() throws CryptoException {
		return getCrypto(Constant.getStringValue(Constant.CONF_KEY_MCLIENTID),null);
	}

	public Crypto getCrypto(String id) throws CryptoException{
		return getCrypto(null,id);
	}

	public Crypto getCrypto(String myid, String otherid) throws CryptoException{
		// Only a null myid falls back to otherid.
		String id = myid!=null?myid:otherid;
		if (id!=null) {
			Key clientKey = keyFactory.getKey(id);
			return new MD5Crypto(clientKey);
		}else{
			throw new CryptoException(10020002);
		}
	}

	
}
