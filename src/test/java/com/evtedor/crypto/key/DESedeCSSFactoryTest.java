/*
 * Runs desede mode with keys fetched from the HTTP key server in stubs, set up by css.properties.
 * Setup first asks for a key while nothing listens, then starts the server with the ids in
 * css-keys.properties.
 */
package com.evtedor.crypto.key;

import static org.junit.Assert.*;

import com.evtedor.crypto.Crypto;
import com.evtedor.crypto.CryptoException;
import com.evtedor.crypto.CryptoFactory;
import com.evtedor.crypto.tools.Base64;
import com.evtedor.crypto.tools.ByteUtil;

import java.io.File;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.BeforeClass;
import org.junit.Test;

/** The DESede key fetched from the key server stand-in in stubs/. */
public class DESedeCSSFactoryTest {

	@BeforeClass
	public static void startKeyServer() throws Exception {
		System.setProperty("com.evtedor.crypto.properties", "classpath:css.properties");
		// asked for while the server is down: no key, and none kept for later
		try {
			CryptoFactory.getInstance("desede").getCrypto().encryptData("x");
			fail();
		} catch (CryptoException expected) {
		}
		String keys = new File(DESedeCSSFactoryTest.class.getResource("/css-keys.properties").toURI()).getPath();
		// CssKeyServer has no package, so it can only be reached by reflection; its main returns
		// once the server is started, leaving it running for the tests.
		Class.forName("CssKeyServer").getMethod("main", String[].class).invoke(null, (Object) new String[] {"23081", keys});
	}

	@Test
	public void keyFromTheServerEncryptsAndDecrypts() throws Exception {
		Crypto c = CryptoFactory.getInstance("desede").getCrypto();
		String code = c.encryptData("from the key server");
		assertEquals("from the key server", CryptoFactory.getInstance("desede").getCrypto("client1").decryptData(code));
		// sealed with the server's key for client1
		Cipher cipher = Cipher.getInstance("DESede");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(ByteUtil.hex2byte("0123456789ABCDEFFEDCBA98765432100123456789ABCDEF"), "DESede"));
		assertEquals("from the key server", new String(cipher.doFinal(Base64.decode(code)), "ISO8859-1"));
	}

	@Test(expected = CryptoException.class)
	public void idTheServerDoesNotHoldGivesNoKey() throws Exception {
		// The server answers 404 for an id it does not hold.
		CryptoFactory.getInstance("desede").getCrypto("nobody").encryptData("x");
	}
}
