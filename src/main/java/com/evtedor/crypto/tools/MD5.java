package com.evtedor.crypto.tools;

import java.security.MessageDigest;

/**
 * MD5 摘要
 */
public class MD5 {

	// MD5 of the string (UTF-8) as lower-case hex
	public static String getMD5Code(String source) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] digest = md5.digest(source.getBytes("UTF-8"));
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				// High nibble first, so leading zeros stay: 0x0f gives "0f", 32 digits in all.
				sb.append(Character.forDigit((digest[i] >> 4) & 0xf, 16));
				sb.append(Character.forDigit(digest[i] & 0xf, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

}//end class MD5
