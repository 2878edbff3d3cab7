/*
 * Standard Base64 with padding and no line breaks over java.util.Base64; decode throws
 * IllegalArgumentException on malformed input.
 */
package com.evtedor.crypto.tools;

/**
 * Base64 编码
 */
public class Base64 {

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String data) {
		return java.util.Base64.getDecoder().decode(data);
	}

}//end class Base64
