/*
 * Symmetric string cipher around one DESedeKey. Text is encoded as UTF-8, run through a Cipher
 * built from the key's own algorithm name and Base64 encoded; decryption reverses these steps.
 */
package com.evtedor.crypto;

import com.evtedor.crypto.key.DESedeKey;
import com.evtedor.crypto.key.Key;
import com.evtedor.crypto.tools.Base64;
import com.evtedor.crypto.tools.MD5;

import javax.crypto.Cipher;

public class DESedeCrypto implements Crypto {
	private String charsetName = "UTF-8";
	
	private DESedeKey myKey;
	
	public DESedeCrypto(Key key) {
		myKey = (DESedeKey)key;
	}
	
	@Override
	public String decryptData(String code) throws CryptoException {
		try {
			// 解密内容
			Cipher c1 = Cipher.getInstance(myKey.getKey().getAlgorithm());
			c1.init(Cipher.DECRYPT_MODE, myKey.getKey());
			// 解密
			byte[] bs = Base64.decode(code);
			return new String(c1.doFinal(bs), charsetName);

		} catch (Exception e) {
			e.printStackTrace();
			throw new CryptoException(e);
		}
	}

	@Override
	public String encryptData(String msg) throws CryptoException {
		try {
			Cipher c1 = Cipher.getInstance(myKey.getKey().getAlgorithm());
			c1.init(Cipher.ENCRYPT_MODE, myKey.getKey());
			// 加密
			byte[] bs = msg.getBytes(charsetName);
			return Base64.encode(c1.doFinal(bs));

		} catch (Exception e) {
			e.printStackTrace();
			throw new CryptoException(e);
		}
	}

	@Override
	public String signData(String msg) throws CryptoException {
		// The signature is the MD5 code of the message, encrypted with the same key.
		return encryptData(MD5.getMD5Code(msg));
	}
	
	@Override
	public boolean verifyData(String msg, String sign) throws CryptoException {
		// Verification re-signs the message and compares exact strings, so it succeeds only when
		// encryptData gives the same output for the same input.
		return signData(msg).equals(sign);
	}

}//end class DESedeCrypto
