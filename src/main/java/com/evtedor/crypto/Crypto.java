/*
 * String-level contract for encryption, decryption, signing and verification, each reporting
 * failure as CryptoException.
 */
package com.evtedor.crypto;

public interface Crypto {
	
	public String encryptData(String source) throws CryptoException ;
	public String decryptData(String code) throws CryptoException ;
	public String signData(String source)	throws CryptoException ;
	public boolean verifyData(String source, String code)	throws CryptoException ;
	
}//end interface Crypto
