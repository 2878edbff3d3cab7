/*
 * Checked crypto failure whose message reads "CryptoException: " followed by the numeric code,
 * which callers match against.
 */
package com.evtedor.crypto;

/**
 * 加解密异常, 带错误码
 */
public class CryptoException extends Exception {

	public CryptoException(int code) {
		super("CryptoException: " + code);
	}

	public CryptoException(int code, Throwable cause) {
		super("CryptoException: " + code, cause);
	}

	public CryptoException(Throwable cause) {
		super(cause);
	}

}//end class CryptoException
