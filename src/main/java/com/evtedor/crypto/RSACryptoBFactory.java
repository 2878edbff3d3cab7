/*
 * Builds RSACryptoB instances from keys looked up by id in the RSA key factory, with "evtedor" as
 * the default party.
 */
package com.evtedor.crypto;

import com.evtedor.crypto.key.Key;
import com.evtedor.crypto.key.KeyFactory;

public class RSACryptoBFactory extends CryptoBFactory{
	/**
	 * Stays null until initFactory runs, so getCrypto needs that call first.
	 */
	protected KeyFactory keyFactory = null;
	protected void initFactory() throws CryptoException {
		keyFactory = KeyFactory.getInstance(Constant.CONF_RSA);
	}
	public CryptoB getCrypto() throws CryptoException {
		return getCrypto(Constant.getStringValue(Constant.CONF_KEY_MCLIENTID), "evtedor");
	}
	public CryptoB getCrypto(String id) throws CryptoException {
		return getCrypto("evtedor", id);
	}
	public CryptoB getCrypto(String myid, String otherid) throws CryptoException {
		// A null peer id becomes "evtedor", so the check below can only fail on a null own id.
		otherid = otherid != null ? otherid : "evtedor";
		if(myid == null || otherid == null) throw new CryptoException(10020002);
		
		Key myKey = keyFactory.getKey(myid);
		Key otherKey = keyFactory.getKey(otherid);
		return new RSACryptoB(myKey,otherKey);
	}
}
