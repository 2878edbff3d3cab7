/*
 * Drives Crypto2Stream as both parties: the client frames a request onto a byte buffer, a second
 * instance built from those bytes reads it and frames a reply, and the client reads that back with
 * readTo. The last test alters the framed bytes to see where each change is refused.
 */
package com.evtedor.crypto.iostream;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import com.evtedor.crypto.CryptoException;

import org.junit.Test;

/** A framed request read by the other party, and its reply read back. */
public class Crypto2StreamTest {

	/**
	 * Drains the stream to its end, decoding with the platform default charset.
	 */
	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) >= 0)
			out.write(b);
		return out.toString();
	}

	private void requestAndReply(String mode) throws Exception {
		Crypto2Stream client = Crypto2Stream.getInstance(mode);
		client.write("request".getBytes());
		ByteArrayOutputStream wire = new ByteArrayOutputStream();
		client.writeTo(wire);
		// Each frame starts with the version field 0000 as ISO-8859-1 text; the later test turns
		// its fourth digit into 1.
		assertTrue(wire.toString("ISO8859-1").startsWith("0000"));

		Crypto2Stream server = Crypto2Stream.getInstance(new ByteArrayInputStream(wire.toByteArray()));
		assertEquals("request", read(server.getInputStream()));
		server.write("reply".getBytes());
		wire.reset();
		server.writeTo(wire);

		client.readTo(new ByteArrayInputStream(wire.toByteArray()));
		assertEquals("reply", read(client.getInputStream()));
	}

	@Test
	public void md5RequestAndReply() throws Exception {
		requestAndReply("md5");
	}

	@Test
	public void rsaRequestAndReply() throws Exception {
		requestAndReply("rsa");
	}

	@Test
	public void wrongVersionOrOneByteSignatureIsRefused() throws Exception {
		Crypto2Stream client = Crypto2Stream.getInstance("md5");
		client.write("request".getBytes());
		ByteArrayOutputStream wire = new ByteArrayOutputStream();
		client.writeTo(wire);
		byte[] bytes = wire.toByteArray();
		bytes[3] = '1';
		try {
			Crypto2Stream.getInstance(new ByteArrayInputStream(bytes));
			fail();
		} catch (ProtocolException expected) {
		}
		// The client's reply reader refuses the same bad version as the server side.
		try {
			client.readTo(new ByteArrayInputStream(bytes));
			fail();
		} catch (ProtocolException expected) {
		}
		bytes[3] = '0';
		// signature length "000...1": only the first byte of the MD5 signature is read
		Arrays.fill(bytes, 116, 147, (byte) '0');
		bytes[147] = '1';
		try {
			// With the version restored, this frame is refused with a CryptoException, not a
			// ProtocolException.
			Crypto2Stream.getInstance(new ByteArrayInputStream(bytes)).getInputStream();
			fail();
		} catch (CryptoException expected) {
		}
	}
}
