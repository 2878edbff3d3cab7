/*
 * Plays the console operators of the desede key loader over a local socket: each session sends one
 * operator's answers and reads the whole dialogue, and key tt1 is used once both components are
 * in.
 */
package com.evtedor.crypto.key;

import static org.junit.Assert.*;

import com.evtedor.crypto.Crypto;
import com.evtedor.crypto.CryptoFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.Socket;

import org.junit.Test;

/** Two operators enter the key components on the console. */
public class DESedeTTLoadKeyFactoryTest {
	private static final String C1 = "0123456789abcdef";
	private static final String C2 = "FEDCBA9876543210";

	// one operator's session: all answers sent at once, then the whole dialogue read back
	private static String session(String answers) throws Exception {
		Socket socket = null;
		// Retries a refused connection every 100 ms, giving up after 52 attempts, about five
		// seconds, in case the listener is not yet accepting.
		for (int i = 0; socket == null; i++) {
			try {
				socket = new Socket("127.0.0.1", 23082);
			} catch (java.net.ConnectException e) {
				if (i > 50) throw e;
				Thread.sleep(100);
			}
		}
		socket.getOutputStream().write(answers.getBytes());
		socket.getOutputStream().flush();
		InputStream in = socket.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int b;
		// Reads until the server closes the connection.
		while ((b = in.read()) >= 0)
			out.write(b);
		socket.close();
		return out.toString();
	}

	@Test
	public void operatorsLoadTheKeyThenItEncrypts() throws Exception {
		System.setProperty("com.evtedor.crypto.properties", "classpath:ttload.properties");
		CryptoFactory factory = CryptoFactory.getInstance("desede");

		assertTrue(session("tt1\n1\n" + C1 + "\ny\n").contains("load tt1's component 1"));
		// A second component of zeros fails the check value.
		assertTrue(session("tt1\n2\n0000000000000000\ny\n").contains("check value error!"));

		// After the bad digit g the loader asks again, and the second answer C1 is taken.
		String s = session("tt1\n1\n0123456789abcdeg\n" + C1 + "\ny\n");
		assertTrue(s.contains("bad key : not hex"));
		assertTrue(s.contains("load tt1's component 1"));
		assertTrue(session("tt1\n2\n" + C2 + "\ny\n").contains("installed key (tt1) !"));

		Crypto c = factory.getCrypto("tt1");
		assertEquals("loaded by hand", c.decryptData(c.encryptData("loaded by hand")));
	}
}
