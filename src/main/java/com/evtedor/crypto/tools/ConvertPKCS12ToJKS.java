/*
 * Command-line converter that loads a PKCS12 file from the working directory and copies its key
 * entries, with their certificate chains, into a new JKS keystore. It then writes that keystore to
 * the output file, taking file names and passwords from the constants.
 */
package com.evtedor.crypto.tools;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Enumeration;

public class ConvertPKCS12ToJKS
{
    public static final String PKCS12 = "PKCS12";
    public static final String JKS = "JKS";
    public static final String INPUT_KEYSTORE_FILE = "test1.pfx";// 输入文件名字
    public static final String KEYSTORE_PASSWORD = "111";
    public static final String OUTPUT_KEYSTORE_FILE = "test1.jks";// 输出文件名字

    public static void main(String args[])
    {
        try
        {
            KeyStore inputKeyStore = KeyStore.getInstance(PKCS12);
            FileInputStream fis = new FileInputStream(INPUT_KEYSTORE_FILE);
            char nPassword[] = null;
            // A blank password becomes null, which load accepts; the same value is later used as
            // the output store password.
            if(KEYSTORE_PASSWORD != null && !KEYSTORE_PASSWORD.trim().equals(""))
                nPassword = KEYSTORE_PASSWORD.toCharArray();
            else
                nPassword = null;
            inputKeyStore.load(fis, nPassword);
            fis.close();
            System.out.println((new StringBuffer()).append("keystore type=").append(inputKeyStore.getType()).toString());
            KeyStore outputKeyStore = KeyStore.getInstance(JKS);
            // Loading with a null stream creates an empty keystore.
            outputKeyStore.load(null, "changeit".toCharArray());
            Enumeration e = inputKeyStore.aliases();
            while(e.hasMoreElements())
            {
                String keyAlias = (String)e.nextElement();
                System.out.println((new StringBuffer()).append("alias=[").append(keyAlias).append("]").toString());
                // Entries that hold only a certificate are skipped.
                if(inputKeyStore.isKeyEntry(keyAlias))
                {
                    Key key = inputKeyStore.getKey(keyAlias, nPassword);
                    Certificate certChain[] = inputKeyStore.getCertificateChain(keyAlias);
                    // Every key entry is written under the single alias "dev", so with several
                    // keys the output holds only the last one.
                    outputKeyStore.setKeyEntry("dev", key, "changeit".toCharArray(), certChain);
                }
            }
            FileOutputStream out = new FileOutputStream(OUTPUT_KEYSTORE_FILE);
            outputKeyStore.store(out, nPassword);
            out.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
}
