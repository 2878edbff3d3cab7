/*
 * Writes the rsa key pair of client1 into test1.pfx with password 111, removes any old test1.jks,
 * then runs the converter with no arguments.
 */
package com.evtedor.crypto.tools;

import static org.junit.Assert.*;

import com.evtedor.crypto.key.KeyFactory;
import com.evtedor.crypto.key.KeyPair;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;

import org.junit.Test;

/** The file test1.pfx (password 111) in the working folder becomes test1.jks. */
public class ConvertPKCS12ToJKSTest {

	@Test
	public void convertsTheShippedSampleKeyPair() throws Exception {
		KeyPair pair = (KeyPair) KeyFactory.getInstance("rsa").getKey("client1");
		KeyStore pfx = KeyStore.getInstance("PKCS12");
		pfx.load(null, null);
		pfx.setKeyEntry("client1", pair.getPrivateKey(), "111".toCharArray(), new Certificate[] {pair.getCertificate()});
		FileOutputStream out = new FileOutputStream("test1.pfx");
		pfx.store(out, "111".toCharArray());
		out.close();
		// Deleting first means the test reads a file written by this run.
		new File("test1.jks").delete();

		ConvertPKCS12ToJKS.main(new String[0]);

		KeyStore jks = KeyStore.getInstance("JKS");
		FileInputStream in = new FileInputStream("test1.jks");
		// The converted store opens with 111, while the entry is named dev and its key opens with
		// changeit.
		jks.load(in, "111".toCharArray());
		in.close();
		assertEquals("JKS", jks.getType());
		assertEquals(pair.getPrivateKey(), jks.getKey("dev", "changeit".toCharArray()));
		assertEquals(pair.getCertificate(), jks.getCertificate("dev"));
	}
}
