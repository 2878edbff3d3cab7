/*
 * Binds one party's own key and a peer's key to the inherited RSA operations. Data is encrypted to
 * the peer's certificate, decrypted and signed with the own private key, and signatures are
 * checked against the peer's certificate. Any failure is printed and rethrown as CryptoException.
 */
package com.evtedor.crypto;

import com.evtedor.crypto.key.Key;
import com.evtedor.crypto.key.KeyIdentity;

import java.security.cert.Certificate;

public class RSACryptoB extends RSACrypto implements CryptoB{
	public RSACryptoB(Key myselfKey, Key anotherKey) {
		super(myselfKey, anotherKey);
	}
	public byte[] encryptData(byte[] msg)
			throws CryptoException {
		try{
			return encrypt(anotherKey.getCertificate(), msg);
		}catch(Exception e){
			e.printStackTrace();
			throw new CryptoException(e);
		}
	}
	public byte[] decryptData(byte[] code)
			throws CryptoException {
		try{
			return decrypt(myselfKey.getCertificate(), myselfKey.getPrivateKey(), code);
		}catch(Exception e){
			e.printStackTrace();
			throw new CryptoException(e);
		}
	}
	public byte[] signData(byte[] msg)
			throws CryptoException {
		try{
			// The signer chain passed along holds only the own certificate.
			return sign(myselfKey.getCertificate(), new Certificate[]{myselfKey.getCertificate()}, myselfKey.getPrivateKey(), msg);
		}catch(Exception e){
			e.printStackTrace();
			throw new CryptoException(e);
		}
	}

	public boolean verifyData(byte[] msg, byte[] sign)
			throws CryptoException {
		try{
			return vsign(anotherKey.getCertificate(), new Certificate[]{anotherKey.getCertificate()}, msg, sign);
		}catch(Exception e){
			e.printStackTrace();
			throw new CryptoException(e);
		}
	}

	public String getMode(){
		return Constant.CONF_RSA;
	}
	
	/**
	 * Both id getters need the keys to implement KeyIdentity, otherwise the cast throws
	 * ClassCastException.
	 */
	public String getMyid(){
		return ((KeyIdentity)myselfKey).getId();
	}

	public String getOtherid(){
		return ((KeyIdentity)anotherKey).getId();
	}
}
