/*
 * Hands out MD5CryptoB instances for keys from the md5 KeyFactory, taking the id from myid, else
 * otherid, else the configured own client id.
 */
package com.evtedor.crypto;

import com.evtedor.crypto.key.Key;
import com.evtedor.crypto.key.KeyFactory;

public class MD5CryptoBFactory extends CryptoBFactory {
	protected KeyFactory keyFactory = null ;
	protected void initFactory() throws CryptoException {
		keyFactory = KeyFactory.getInstance(Constant.CONF_MD5);
	}


	public CryptoB getCrypto() throws CryptoException {
		return getCrypto(Constant.getStringValue(Constant.CONF_KEY_MCLIENTID),null);
	}


	@Override
	public CryptoB getCrypto(String id) throws CryptoException {
		return getCrypto(null,id);
	}


	@Override
	public CryptoB getCrypto(String myid, String otherid) throws CryptoException {
		// Unlike the string factories, a myid that is empty or only whitespace also falls through:
		// getCrypto("  ", "b") uses "b".
		String id = myid!=null && !"".equals(myid.trim())?myid:otherid;
		if (id!=null) {
			Key clientKey = keyFactory.getKey(id);
			return new MD5CryptoB(clientKey);
		}else{
			throw new CryptoException(10020002);
		}
	}
	

}
