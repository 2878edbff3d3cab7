/*
 * Exercises the md5, desede and rsa modes of CryptoFactory and the byte-array CryptoBFactory
 * against the shipped properties and key files, so the counts and values expected here follow that
 * configuration. Rsa cases pair the default crypto with one built for evtedor against client1.
 */
package com.evtedor.crypto;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Map;

import com.evtedor.crypto.key.KeyFactory;

import org.junit.Test;

/** The crypto modes with the shipped CbkCrypto.properties. */
public class CryptoFactoryTest {

	@Test
	public void likeMatchesKeysByPrefixSuffixContainsAndRegex() {
		// A % on one side is a wildcard there, on both sides it means contains, and a pattern with
		// no % is matched as a regular expression.
		assertEquals(5, Constant.like("Key.client1.%").size());
		assertTrue(Constant.like("%.md5").containsKey("CryptoFactory.md5"));
		assertEquals(2, Constant.like("%private.pass%").size());
		Map m = Constant.like("Key.\\w+.private.pem");
		assertEquals("classpath:keys/evtedor.key.pem", m.get("Key.evtedor.private.pem"));
		assertEquals(2, m.size());
	}

	@Test
	public void md5EncodesAndSignsWithTheClientsKey() throws Exception {
		Crypto c = CryptoFactory.getInstance("md5").getCrypto();
		String code = c.encryptData("hello");
		assertEquals("hello", c.decryptData(code));
		String sign = c.signData("hello");
		// The md5 signature is the MD5 of the text followed by the client's key, as lower-case
		// hex.
		assertEquals(com.evtedor.crypto.tools.MD5.getMD5Code("hellosample-md5-key-of-client1"), sign);
		// Verification ignores the case of the hex signature.
		assertTrue(c.verifyData("hello", sign.toUpperCase()));
		assertFalse(c.verifyData("hellO", sign));
	}

	@Test
	public void desedeRoundTrip() throws Exception {
		Crypto c = CryptoFactory.getInstance("desede").getCrypto();
		String code = c.encryptData("hello 3des 你好");
		assertFalse(code.contains("hello"));
		// Decrypting with the explicit id client1 works because that is the id the default crypto
		// used.
		assertEquals("hello 3des 你好", CryptoFactory.getInstance("desede").getCrypto("client1").decryptData(code));
		String sign = c.signData("hello 3des");
		assertTrue(c.verifyData("hello 3des", sign));
		assertFalse(c.verifyData("hello 3DES", sign));
	}

	@Test
	public void rsaEnvelopeAndSignatureBetweenTheTwoParties() throws Exception {
		CryptoFactory f = CryptoFactory.getInstance("rsa");
		Crypto client = f.getCrypto();
		Crypto evtedor = f.getCrypto("evtedor", "client1");
		String code = client.encryptData("hello rsa");
		// The crypto built with ids evtedor and client1 opens and verifies what the default client
		// wrote.
		assertEquals("hello rsa", evtedor.decryptData(code));
		String sign = client.signData("hello rsa");
		assertTrue(evtedor.verifyData("hello rsa", sign));
		// signed by client1, so not from the evtedor the client expects
		assertFalse(client.verifyData("hello rsa", sign));
		// A tampered text may be answered with false or with a CryptoException; either passes.
		try {
			assertFalse(evtedor.verifyData("hello RSA", sign));
		} catch (CryptoException rejected) {
		}
		// the client cannot open what was sealed for evtedor
		try {
			client.decryptData(code);
			fail();
		} catch (CryptoException expected) {
		}
	}

	@Test
	public void missingOrUnknownKeyIdIsACryptoException() throws Exception {
		try {
			CryptoFactory.getInstance("desede").getCrypto(null, null);
			fail();
		} catch (CryptoException e) {
			// The message is "CryptoException: " plus the code, so the code is found by substring.
			assertTrue(e.getMessage().contains("10020002"));
		}
		try {
			CryptoFactory.getInstance("desede").getCrypto("nobody");
			fail();
		} catch (CryptoException e) {
			assertTrue(e.getMessage().contains("10020003"));
		}
		try {
			CryptoFactory.getInstance("rsa").getCrypto("client1", "nobody");
			fail();
		} catch (CryptoException expected) {
		}
	}

	@Test
	public void rsaKeyFilesAreClosedAfterLoading() throws Exception {
		KeyFactory keys = KeyFactory.getInstance("rsa");
		keys.getKey("client1");
		// Counts entries in /proc/self/fd (Linux only) after one warm-up load; 20 more loads must
		// add fewer than 10 descriptors.
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 20; i++)
			keys.getKey("client1");
		assertTrue(new File("/proc/self/fd").list().length < open + 10);
	}

	@Test
	public void cryptoBSignsAndSealsBytes() throws Exception {
		byte[] data = "bytes".getBytes();
		CryptoB md5 = CryptoBFactory.getInstance("md5").getCrypto();
		assertEquals("md5", md5.getMode());
		assertTrue(md5.verifyData(md5.decryptData(md5.encryptData(data)), md5.signData(data)));
		assertFalse(md5.verifyData("byteS".getBytes(), md5.signData(data)));

		CryptoB client = CryptoBFactory.getInstance("rsa").getCrypto();
		// The byte-array rsa crypto for the other side needs only the id client1, and the default
		// one names evtedor as the other party.
		CryptoB evtedor = CryptoBFactory.getInstance("rsa").getCrypto("client1");
		assertEquals("evtedor", client.getOtherid());
		byte[] plain = evtedor.decryptData(client.encryptData(data));
		assertArrayEquals(data, plain);
		assertTrue(evtedor.verifyData(plain, client.signData(data)));
	}
}
