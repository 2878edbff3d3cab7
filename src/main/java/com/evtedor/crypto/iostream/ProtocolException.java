/*
 * Checked exception for input that breaks the stream protocol, built from a text or a cause.
 */
package com.evtedor.crypto.iostream;

/**
 * 报文协议异常
 */
public class ProtocolException extends Exception {

	public ProtocolException(String message) {
		super(message);
	}

	public ProtocolException(Throwable cause) {
		super(cause);
	}

}//end class ProtocolException
