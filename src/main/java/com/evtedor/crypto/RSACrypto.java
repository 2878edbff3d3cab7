/*
 * Public-key crypto built on Bouncy Castle CMS. It holds two key pairs: the own pair decrypts and
 * signs, and the peer's certificate encrypts and verifies. The string methods convert text with
 * the platform charset, call the byte-level CMS helpers and Base64 the result. Every failure is
 * printed and rethrown as CryptoException. The helpers name the "BC" provider, so it has to be
 * registered before use.
 */
package com.evtedor.crypto;

import com.evtedor.crypto.key.Key;
import com.evtedor.crypto.key.KeyPair;
import com.evtedor.crypto.tools.Base64;

import java.io.ByteArrayInputStream;
import java.security.PrivateKey;
import java.security.cert.CertStore;
import java.security.cert.Certificate;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSProcessable;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.RecipientInformationStore;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;

public class RSACrypto implements Crypto {
	protected KeyPair myselfKey = null;
	protected KeyPair anotherKey = null;

	/**
	 * Only getCertificate is used from the peer key; the own key supplies both its certificate and
	 * its private key.
	 */
	public RSACrypto(Key myselfKey,Key anotherKey) {
		this.myselfKey = (KeyPair)myselfKey;
		this.anotherKey = (KeyPair)anotherKey;
	}

	public String encryptData(String msg) throws CryptoException {
		try {
			// Encrypts for the peer, so only the holder of the peer's private key can decrypt.
			byte[] encode_bytes = encrypt(anotherKey.getCertificate(), msg.getBytes());
			return Base64.encode(encode_bytes);
		} catch (Exception e) {
			e.printStackTrace();
			throw new CryptoException(e);
		}
	}

	public String decryptData(String code) throws CryptoException {
		try {
			byte[] encode_bytes = Base64.decode(code);
			// The own certificate selects which recipient entry to open; if none matches, decrypt
			// returns null.
			byte[] decode_bytes = decrypt(myselfKey.getCertificate(), myselfKey.getPrivateKey(),	encode_bytes);
			return (new String(decode_bytes));
		} catch (Exception e) {
			e.printStackTrace();
			throw new CryptoException(e);
		}
	}

	public String signData(String msg) throws CryptoException {
		try {
			// The signer certificate is also the only certificate embedded in the signed data.
			byte[] sign_bytes = sign(myselfKey.getCertificate(),new Certificate[] { myselfKey.getCertificate() }, myselfKey.getPrivateKey(), msg.getBytes());
			return Base64.encode(sign_bytes);
		} catch (Exception e) {
			e.printStackTrace();
			throw new CryptoException(e);
		}
	}

	public boolean verifyData(String msg, String sign) throws CryptoException {
		try {
			// Checks that the signature was made for the peer certificate, against the original
			// message bytes supplied here.
			return vsign(anotherKey.getCertificate(),new Certificate[] { anotherKey.getCertificate() }, 
					msg.getBytes(),
					Base64.decode(sign)
					);
		} catch (Exception e) {
			e.printStackTrace();
			throw new CryptoException(e);
		}
	}

	
    /**
     * 普通字符信息加密
     * @param cert X509Certificate
     * @param src byte[]
     * @return byte[] 
     * @throws Exception 
     */
    public byte[] encrypt( X509Certificate cert, byte[] src) throws Exception
    {
        //定义CMS信息生成器
        CMSEnvelopedDataGenerator cmsenvelopeddatagenerator = new CMSEnvelopedDataGenerator();
        //接收方的公钥证书，设置到CMS信息生成器中
        cmsenvelopeddatagenerator.addKeyTransRecipient(cert);
        //生成CMS加密数据
        CMSProcessableByteArray cmsprocessablebytearray = new CMSProcessableByteArray(src);
        //DES3算法
        CMSEnvelopedData cmsenvelopeddata = cmsenvelopeddatagenerator.generate(cmsprocessablebytearray,CMSEnvelopedDataGenerator.DES_EDE3_CBC,"BC");
        //返回信息
        return cmsenvelopeddata.getEncoded();
    }
    
    /**
     * 数字签名
     * @param cert myself cert
     * @param certs 
     * @param key PrivateKey
     * @param src_byte byte[]
     * @return byte[]
     * @throws Exception 
     */
    public byte[] sign(X509Certificate cert,Certificate certs[],PrivateKey key, byte src_byte[])throws Exception
    {    	
        //存放多个证书的arraylist
        ArrayList array = new ArrayList();
        // Copies the given certificates so they can back a collection CertStore.
        for(int i = 0; i < certs.length; i++)
        	array.add(certs[i]);
 
         CertStore certstore = CertStore.getInstance("Collection", new CollectionCertStoreParameters(array), "BC");
         //生成SignerInfoGenerator
         CMSSignedDataGenerator cmssigneddatagenerator = new CMSSignedDataGenerator();
        //设置证书及私钥
         cmssigneddatagenerator.addSigner(key,cert,CMSSignedDataGenerator.DIGEST_SHA1);
         // The store carries these certificates into the signed data, where vsign later reads them
         // back.
         cmssigneddatagenerator.addCertificatesAndCRLs(certstore);
 
        //对原文签名，构造CMS signeddata
         CMSProcessableByteArray cmsprocessablebytearray = new CMSProcessableByteArray(src_byte);
         // Signs src_byte with SHA-1 and the private key. getEncoded returns the ASN.1 encoding
         // that vsign parses back.
         CMSSignedData cmssigneddata = cmssigneddatagenerator.generate(cmsprocessablebytearray, "BC");
         
         return cmssigneddata.getEncoded();
    }
    
    /**
     * 普通字符信息数字验证
     * @param cert X509Certificate
     * @param certs Certificate[]
     * @param src_byte byte[]
     * @param sign_byte byte[]
     * @return boolean
     * @throws Exception
     */
    public boolean vsign(X509Certificate cert,Certificate certs[], byte src_byte[],byte sign_byte[])throws Exception
    {
        // Parses the signature bytes as a CMS ContentInfo and rebuilds the signed data with the
        // original message as its content, so verification covers exactly src_byte.
        ByteArrayInputStream bIn = new ByteArrayInputStream(sign_byte);
        ASN1InputStream aIn = new ASN1InputStream(bIn);
        ContentInfo cinfo = ContentInfo.getInstance( aIn.readObject());
    
        CMSProcessable processable = new CMSProcessableByteArray(src_byte);
        CMSSignedData cmssigneddata = new CMSSignedData(processable, cinfo);
    
        // The certificates embedded by the signer are read back from the signature itself.
        CertStore certStore = cmssigneddata.getCertificatesAndCRLs("Collection", "BC");
        SignerInformationStore signers = cmssigneddata.getSignerInfos();
       
        Collection c = signers.getSigners();
        Iterator it = c.iterator();
        SignerInformation signer = null;
        
        // Only the first signer is examined. Its embedded certificates must include cert;
        // otherwise the result is false without checking the signature.
        if (it.hasNext()){
                signer = (SignerInformation)it.next();
                Collection certCollection = certStore.getCertificates(signer.getSID());
                if(!certCollection.contains(cert)) return false;
        } 
              	
        // Verifies the signer's signature with cert's public key through the BC provider.
        return signer.verify(cert, "BC");  
    }
    
    /**
     * 普通字符信息解密
     * @param cert X509Certificate
     * @param key PrivateKey
     * @param crypt byte[]
     * @return byte[]
     * @throws Exception 
     */
    public byte[] decrypt( X509Certificate cert, PrivateKey key, byte[] crypt) throws Exception
    {
        // Parses the enveloped structure and scans its recipient entries for the one whose
        // recipient id matches cert.
        CMSEnvelopedData cmsenvelopeddata = new CMSEnvelopedData(crypt);
        //接收者信息
        RecipientInformationStore recipientinformationstore = cmsenvelopeddata.getRecipientInfos();
        //解密
        Collection collection = recipientinformationstore.getRecipients();
        Iterator iterator = collection.iterator();
        byte content[] = null;
        while(iterator.hasNext()){ 
        	RecipientInformation recipientinformation = (RecipientInformation)iterator.next();
        	if(recipientinformation.getRID().match(cert)){ 
        		// Decrypts the content with the private key and stops at the first match; content
        		// stays null when no entry matches.
        		content = recipientinformation.getContent(key, "BC");
        		break;  
        	}
        }
        return content;
    }
}
