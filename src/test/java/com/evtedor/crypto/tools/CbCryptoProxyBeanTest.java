/*
 * Configures two rsa beans by setters then init, as a container would; the one given ids evtedor
 * and client1 decrypts and verifies what the default one writes.
 */
package com.evtedor.crypto.tools;

import static org.junit.Assert.*;

import org.junit.Test;

/** The bean as a Spring container sets it up. */
public class CbCryptoProxyBeanTest {

	@Test
	public void beanConfiguredBySettersThenInit() throws Exception {
		CbCryptoProxyBean client = new CbCryptoProxyBean();
		client.setMode("rsa");
		client.init();
		CbCryptoProxyBean evtedor = new CbCryptoProxyBean();
		evtedor.setMode("rsa");
		evtedor.setKeyid1("evtedor");
		evtedor.setKeyid2("client1");
		evtedor.init();

		assertEquals("secret", evtedor.decryptData(client.encryptData("secret")));
		assertTrue(evtedor.verifyData("secret", client.signData("secret")));
	}
}
