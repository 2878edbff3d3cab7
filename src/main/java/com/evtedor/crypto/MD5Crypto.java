/*
 * Keyed-MD5 string crypto. Encryption and decryption are plain Base64 in the platform charset,
 * while signing hashes the message with the key's md5 secret appended.
 */
package com.evtedor.crypto;

import com.evtedor.crypto.key.Key;
import com.evtedor.crypto.key.MD5Key;
import com.evtedor.crypto.tools.Base64;
import com.evtedor.crypto.tools.MD5;

public class MD5Crypto implements Crypto {

	protected MD5Key myselfKey = null;	

	public MD5Crypto(Key myselfKey) {
		this.myselfKey = (MD5Key)myselfKey;
	}

	public String encryptData(String msg) throws CryptoException {
		return Base64.encode(msg.getBytes());
	}

	public String decryptData(String code) throws CryptoException {
		return new String(Base64.decode(code));
	}

	public String signData(String msg) throws CryptoException {
		return MD5.getMD5Code(msg+myselfKey.getMd5());
	}

	public boolean verifyData(String msg, String sign) throws CryptoException {
		String md = MD5.getMD5Code(msg+myselfKey.getMd5());
		// The comparison ignores the letter case of the signature.
		return md.equalsIgnoreCase(sign);
	}

}//end class MD5Crypto
