/*
 * Pairs a key id with its secret key; toString shows only the class name and id, keeping key bytes
 * out of the text.
 */
package com.evtedor.crypto.key;

public class DESedeKey implements KeyIdentity{
	private String id = null;
	private java.security.Key desKey = null;
	public DESedeKey(String id, java.security.Key desKey) {
		this.id = id;
		this.desKey = desKey;
	}
	public String getId(){
		return this.id;
	}
	public java.security.Key getKey(){
		return desKey;
	}
	public String toString(){
		return new StringBuffer(getClass().getName()).append("[id:").append(id).append("]").toString();
	}
	
}
