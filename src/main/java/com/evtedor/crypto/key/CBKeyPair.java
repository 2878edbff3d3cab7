/*
 * Holds an id with an X.509 certificate and its private key, serving as both KeyIdentity and
 * KeyPair; the values are set only in the constructor.
 */
package com.evtedor.crypto.key;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

public class CBKeyPair implements KeyIdentity,KeyPair{
	private String id = null;
	private X509Certificate cert = null;
	private PrivateKey prvKey = null;
	public CBKeyPair(String id, X509Certificate cert, PrivateKey prvKey) {
		this.id = id;
		this.cert = cert;
		this.prvKey = prvKey;
	}
	
	public String getId(){
		return this.id;
	}
	public X509Certificate getCertificate() {
		return cert;
	}
	public PrivateKey getPrivateKey() {
		return prvKey;
	}
	
	
}
