/*
 * Fetches triple-DES keys by id from an HTTP service instead of configuration, while the inherited
 * getKey still caches them. The request is a GET to the configured base URL with the id
 * URL-encoded. A 200 reply body is read as hex. Any other status or error is logged and yields
 * null, which the cache does not store.
 */
package com.evtedor.crypto.key;

import com.evtedor.crypto.Constant;
import com.evtedor.crypto.CryptoException;
import com.evtedor.crypto.tools.ByteUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DESedeCSSFactory extends DESedeDefaultKeyFactory{
	public DESedeCSSFactory(){
		log = LogFactory.getLog(DESedeCSSFactory.class);
		// Stays empty until initFactory loads the configured base URL. An empty base gives a URL
		// without a protocol, which fails, so the lookup returns null.
		baseUrl = "";
	}
	
	protected void initFactory() throws CryptoException {
		baseUrl = Constant.getStringValue(Constant.CONF_DESEDE_CSS_BASEURL);
	}
	private Log log;
	private String baseUrl;
	
	protected Key doGetKey(String id) throws CryptoException {
		URL url = null;
		HttpURLConnection conn = null;
		DESedeKey key = null;
		try{
			url = new URL(baseUrl + "?method=getKey&keyType=DESede&keyId=" + URLEncoder.encode(String.valueOf(id), "UTF-8"));
			if(log.isDebugEnabled())
				log.debug("get key url: " + url);
			conn = (HttpURLConnection)url.openConnection();
			
			int respCode = conn.getResponseCode();
			
			if(200 == respCode){
				StringBuffer sb = new StringBuffer();
				BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				String line = null;
				while((line = in.readLine()) != null)
					sb.append(line);
				String hex = sb.toString();
				// readLine already drops line breaks; this also strips spaces and tabs inside the
				// hex.
				hex = hex.replaceAll("\\s", "");
				if(log.isDebugEnabled()) 
					log.debug("load DESede key(" + id + "):\t****");
				key = new DESedeKey(id,new SecretKeySpec(ByteUtil.hex2byte(hex),"DESede"));
			}else{
				log.error("get key(" + id + "): http respCode : " + respCode);
			}
		}catch(Exception e){
			log.error(e,e);
		}finally{
			if(conn != null){
				try{
					conn.disconnect();
				}catch(Exception e){};
			}
		}
		
		return key;
	}

}
