/*
 * Describes a key made of a private key and an X.509 certificate that holds the public key.
 */
package com.evtedor.crypto.key;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

public interface KeyPair extends Key
{
    /**
     * 获取私钥
     * @return
     */
    public abstract PrivateKey getPrivateKey();

    /**
     * 获取公钥
     * @return
     */
    public abstract X509Certificate getCertificate();
}
