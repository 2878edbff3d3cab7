/*
 * Loads RSA key pairs from PEM files named in configuration. initFactory registers the
 * BouncyCastle and Sun security providers. getKey turns an id into three configuration values:
 * certificate file, private key file and passphrase. createKeyPair reads both PEM files through
 * FileLoadTools and wraps them in a CBKeyPair. The pair for id "evtedor" is kept after its first
 * load, while every other id is read again on each call.
 */
package com.evtedor.crypto.key;

import com.evtedor.crypto.Constant;
import com.evtedor.crypto.CryptoException;
import com.evtedor.crypto.tools.FileLoadTools;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.SortedMap;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.PEMReader;
import org.bouncycastle.openssl.PasswordFinder;

import sun.security.provider.Sun;

public class RSADefaultKeyFactory extends KeyFactory
{
    /**
     * Supplies the passphrase to PEMReader when it meets an encrypted PEM block.
     */
    private static class Password
        implements PasswordFinder
    {

        public char[] getPassword()
        {
            return password;
        }

        char password[];

        Password(char pass[])
        {
            password = pass;
        }
    }


    private Object lock = new Object();
    private SortedMap cache = null;
    protected KeyPair evtedorKey = null;

    protected void initFactory()
        throws CryptoException
    {
        try
        {
            // Each provider is added only when no provider with its name is registered yet, so
            // calling this again adds nothing twice.
            if(Security.getProvider("BC") == null)
                Security.addProvider(new BouncyCastleProvider());
            Sun sunProvider = new Sun();
            String providerName = sunProvider.getName();
            if(Security.getProvider(providerName) == null)
                Security.addProvider(sunProvider);
        }
        catch(Throwable t)
        {
            t.printStackTrace();
            throw new CryptoException(t);
        }
    }

    protected KeyPair createEvtedorKeyPair()
        throws CryptoException
    {
        return createKeyPair("evtedor");
    }

    public KeyPair createKeyPair(String id)
        throws CryptoException
    {
        // Builds keys of the form "Key.<id>.<suffix>"; for example, id "a" reads the certificate
        // path from "Key.a." followed by CONF_KEY_CERTPEM.
        return createKeyPair(id, Constant.getStringValue(new StringBuffer("Key.")
            .append(id)
            .append(".")
            .append(Constant.CONF_KEY_CERTPEM).toString()), Constant.getStringValue(new StringBuffer("Key.")
            .append(id)
            .append(".")
            .append(Constant.CONF_KEY_PRIVPEM).toString()), Constant.getStringValue(new StringBuffer("Key.")
            .append(id)
            .append(".")
            .append(Constant.CONF_KEY_PRIVPASS).toString()));
    }
    
    public KeyPair createKeyPair(String id, String certFile, String privFile, String privPass)
        throws CryptoException
    {
        try
        {
            X509Certificate cert = createX509Certificate(certFile);
            PrivateKey privKey = createPrivateKey(privFile, privPass);
            return new CBKeyPair(id, cert, privKey);
        }
        catch(Exception e)
        {
            // Any read or parse error, including a PEM object of an unexpected type, surfaces as
            // CryptoException.
            e.printStackTrace();
            throw new CryptoException(e);
        }
    }

    public Key getKey(String id)
        throws CryptoException
    {
        KeyPair key = null;
        if("evtedor".equals(id))
        {
            // Loaded on first request and reused afterwards; a failed load leaves it null, so the
            // next call tries again.
            if(evtedorKey == null)
                evtedorKey = createEvtedorKeyPair();
            key = evtedorKey;
        } else
        {
            key = createKeyPair(id);
        }
        return key;
    }

    protected X509Certificate createX509Certificate(String file)
        throws IOException
    {
        Reader in = new InputStreamReader(FileLoadTools.getInputStream(file));
        try
        {
            return createX509Certificate(in);
        }
        finally
        {
            in.close();
        }
    }

    protected X509Certificate createX509Certificate(Reader in)
        throws IOException
    {
        PEMReader pemRd = new PEMReader(in, new Password("".toCharArray()));
        return (X509Certificate)pemRd.readObject();
    }

    protected PrivateKey createPrivateKey(String file, String pass)
        throws IOException
    {
        // A missing, empty or "null" (any case) path yields no private key, so the pair carries
        // only the certificate.
        if(file != null && !"".equals(file) && !"null".equalsIgnoreCase(file))
        {
            Reader in = new InputStreamReader(FileLoadTools.getInputStream(file));
            try
            {
                return createPrivateKey(in, pass);
            }
            finally
            {
                in.close();
            }
        }
        else
            return null;
    }

    protected PrivateKey createPrivateKey(Reader in, String pass)
        throws IOException
    {
        // The file must hold a key pair, and only its private half is returned; pass must not be
        // null here.
        PEMReader pemRd = new PEMReader(in, new Password(pass.toCharArray()));
        java.security.KeyPair pair = (java.security.KeyPair)pemRd.readObject();
        return pair.getPrivate();
    }
}
