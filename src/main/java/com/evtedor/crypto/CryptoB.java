/*
 * Byte-array counterpart of the string crypto contract, plus accessors for the mode name and for
 * the own and peer ids the instance was built for.
 */
package com.evtedor.crypto;

public interface CryptoB {
	
	public byte[] encryptData(byte[] source) throws CryptoException ;
	public byte[] decryptData(byte[] code) throws CryptoException ;
	public byte[] signData(byte[] source)	throws CryptoException ;
	public boolean verifyData(byte[] source, byte[] code)	throws CryptoException ;
	
	public String getMode();
	public String getMyid();
	public String getOtherid();
	
}//end interface CryptoB
