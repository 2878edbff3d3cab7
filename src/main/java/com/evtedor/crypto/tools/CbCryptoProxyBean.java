/*
 * Wraps a Crypto obtained from CryptoFactory and forwards encrypt, decrypt, sign and verify to it.
 * The Crypto is chosen by the mode, keyid1 and keyid2 setters. init builds it eagerly but only
 * logs a failure. getCrypto builds it on first use when it is still missing and throws if the
 * factory yields nothing, so the setters must run before either.
 */
package com.evtedor.crypto.tools;

import com.evtedor.crypto.Crypto;
import com.evtedor.crypto.CryptoException;
import com.evtedor.crypto.CryptoFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CbCryptoProxyBean
    implements Crypto
{
    private Log log;
    private String mode;
    private String keyid1;
    private String keyid2;
    private Crypto crypto;
    
    public CbCryptoProxyBean()
    {
        log = LogFactory.getLog(CbCryptoProxyBean.class);
    }

    public String getMode()
    {
        return mode;
    }

    public void setMode(String mode)
    {
        this.mode = mode;
    }

    public String getKeyid1()
    {
        return keyid1;
    }

    public void setKeyid1(String keyid1)
    {
        this.keyid1 = keyid1;
    }

    public String getKeyid2()
    {
        return keyid2;
    }

    public void setKeyid2(String keyid2)
    {
        this.keyid2 = keyid2;
    }

    /**
     * Errors leave crypto null, which lets the first forwarded call retry through getCrypto.
     */
    public void init()
    {
        try
        {
            log.info("CbCryptoProxyBean init.");
            CryptoFactory cryptoFactory = CryptoFactory.getInstance(mode);
            // The factory's default Crypto is used only when both ids are null; a single null id
            // still goes to the two-id call.
            if(keyid1 == null && keyid2 == null)
                crypto = cryptoFactory.getCrypto();
            else
                crypto = cryptoFactory.getCrypto(keyid1, keyid2);
            log.info((new StringBuffer()).append("load key ").append(crypto).toString());
        }
        catch(CryptoException e)
        {
            log.error(e, e);
        }
    }

    private Crypto getCrypto()
        throws CryptoException
    {
        if(crypto == null)
        {
            log.info("CbCryptoProxyBean load.");
            CryptoFactory cryptoFactory = CryptoFactory.getInstance(mode);
            if(keyid1 == null && keyid2 == null)
                crypto = cryptoFactory.getCrypto();
            else
                crypto = cryptoFactory.getCrypto(keyid1, keyid2);
            // Covers a factory that returns null rather than throwing, so callers get
            // CryptoException instead of a NullPointerException.
            if(crypto == null)
                throw new CryptoException(10020003, new Exception("crypto is null!"));
            log.info((new StringBuffer()).append("load key ").append(crypto).toString());
        }
        return crypto;
    }

    /**
     * Each operation goes through getCrypto, so the first call may load keys.
     */
    public String encryptData(String data)
        throws CryptoException
    {
        return getCrypto().encryptData(data);
    }

    public String decryptData(String msg)
        throws CryptoException
    {
        return getCrypto().decryptData(msg);
    }

    public String signData(String data)
        throws CryptoException
    {
        return getCrypto().signData(data);
    }

    public boolean verifyData(String data, String cipher)
        throws CryptoException
    {
        return getCrypto().verifyData(data, cipher);
    }
}
