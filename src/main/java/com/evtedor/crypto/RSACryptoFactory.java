/*
 * Same lookup as RSACryptoBFactory but returns plain RSACrypto objects: getCrypto() pairs the
 * configured client id with "evtedor", and getCrypto(id) uses "evtedor" as the own id.
 */
package com.evtedor.crypto;

import com.evtedor.crypto.key.Key;
import com.evtedor.crypto.key.KeyFactory;

public class RSACryptoFactory extends CryptoFactory{
	protected KeyFactory keyFactory = null;
	protected void initFactory() throws CryptoException {
		keyFactory = KeyFactory.getInstance(Constant.CONF_RSA);
	}
	public Crypto getCrypto() throws CryptoException {
		return getCrypto(Constant.getStringValue(Constant.CONF_KEY_MCLIENTID), "evtedor");
	}
	public Crypto getCrypto(String id) throws CryptoException {
		return getCrypto("evtedor", id);
	}
	public Crypto getCrypto(String myid, String otherid) throws CryptoException {
		// A null peer id falls back to "evtedor"; only a null own id reaches the exception.
		otherid = otherid != null ? otherid : "evtedor";
		if(myid == null || otherid == null) throw new CryptoException(10020002);
		
		Key myKey = keyFactory.getKey(myid);
		Key otherKey = keyFactory.getKey(otherid);
		return new RSACrypto(myKey,otherKey);
	}
}
