/*
 * Byte-array form of the keyed MD5 crypto. Encryption and decryption return their input unchanged.
 * Signing gives the raw 16-byte MD5 digest of the message followed by the key's md5 string bytes.
 * The string methods are inherited from MD5Crypto.
 */
package com.evtedor.crypto;

import com.evtedor.crypto.key.Key;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5CryptoB extends MD5Crypto implements CryptoB {

	public MD5CryptoB(Key myselfKey) {
		super(myselfKey);
	}

	public byte[] encryptData(byte[] msg) throws CryptoException {
		return msg;
	}
	
	/**
	 * Puts the message first, then the key. A 3-byte message and a 4-byte key give 7 bytes, with
	 * the message at 0–2 and the key at 3–6. Key bytes use the platform charset.
	 */
	private byte[] getMD5Arraybyte(byte[] msg) {
		byte[] key = myselfKey.getMd5().getBytes();
		byte[] array = new byte[msg.length+key.length];
		System.arraycopy(msg, 0, array, 0, msg.length);
		System.arraycopy(key, 0, array, msg.length, key.length);
		return array;
	}

	public byte[] signData(byte[] msg) throws CryptoException {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		md5.update(getMD5Arraybyte(msg));
		return md5.digest();
	}
	
	public byte[] decryptData(byte[] code) throws CryptoException {
		return code;
	}

	public boolean verifyData(byte[] msg, byte[] sign) throws CryptoException {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		md5.update(getMD5Arraybyte(msg));
		byte[] md5byte = md5.digest();
		// A length mismatch rejects at once. Otherwise the bytes are compared one by one, and the
		// first difference returns false.
		if (sign.length != md5byte.length) {
			return false;
		}
		for (int i=0;i<sign.length;i++){
			if (sign[i] != md5byte[i]) {
				return false;
			}
		}
		return true;
	}

	public String getMode() {
		return Constant.CONF_MD5;
	}
	
	public String getMyid() {
		return myselfKey.getId();
	}
	
	public String getOtherid() {
		// No peer id is kept for MD5, so an empty string is returned.
		return "";
	}

}//end class MD5CryptoB
