/*
 * Hex-to-byte conversion and an interrupt-aware sleep.
 */
package com.evtedor.crypto.tools;

/**
 * 字节工具
 */
public class ByteUtil {

	// hex string to bytes; a non-hex digit throws NumberFormatException
	public static byte[] hex2byte(String hex) {
		// Each byte takes two digits, so an odd length is refused.
		if (hex.length() % 2 != 0)
			throw new NumberFormatException("odd hex length: " + hex.length());
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			int hi = Character.digit(hex.charAt(2 * i), 16);
			int lo = Character.digit(hex.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0)
				throw new NumberFormatException("not hex: " + hex);
			// "1F" gives hi 1 and lo 15, so 0x1F.
			b[i] = (byte) ((hi << 4) | lo);
		}
		return b;
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so callers still see it; the sleep just ends early.
			Thread.currentThread().interrupt();
		}
	}

}//end class ByteUtil
