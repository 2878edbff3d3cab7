/*
 * Packs data encrypted and signed by a CryptoB into a framed byte message and unpacks it again. A
 * sender calls write, then writeTo. A receiver either builds the instance from the stream header
 * with getInstance(InputStream), or reuses one and calls readTo, and then calls getInputStream to
 * decrypt and verify. The header's version string selects a ProtocolCryptoB reader from a static
 * table that holds only "0000".
 */
package com.evtedor.crypto.iostream;

import com.evtedor.crypto.CryptoB;
import com.evtedor.crypto.CryptoBFactory;
import com.evtedor.crypto.CryptoException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class Crypto2Stream {
	private Crypto2Stream(CryptoB cryptoB){
		this.cryptoB = cryptoB;
	}
	/**
	 * Maps a 4-character version to its reader; it is filled once in the static block.
	 */
	private static Map getCryptoMap = new HashMap();
	// Reads the header and payload of one protocol version.
	private interface ProtocolCryptoB {
		
		public CryptoB getCryptoB(InputStream in)throws IOException,CryptoException,ProtocolException;
		
		public byte[][] getData(InputStream in)throws IOException,ProtocolException;
		
	}
	
	static{
		getCryptoMap.put("0000",new ProtocolCryptoB(){
			public CryptoB getCryptoB(InputStream in)throws IOException,CryptoException,ProtocolException{
				try{
					// writeTo pads these fields with spaces, so trim restores the values. The
					// sender's own id comes first and becomes the peer id here: a message written
					// by A for B yields otherid A and myid B.
					String cryptoType = new String(getBytes(in,16)).trim();
					String otherid = new String(getBytes(in,32)).trim();
					String myid = new String(getBytes(in,32)).trim();
					
					CryptoBFactory factory = CryptoBFactory.getInstance(cryptoType);
					return factory.getCrypto(myid, otherid);
				}catch(Exception e){
					throw new ProtocolException(e);
				}
			}
			
			public byte[][] getData(InputStream in) throws IOException,ProtocolException{
				try{
					// Each length is 32 zero-padded decimal digits, e.g. digits ending in 128 give
					// 128; a non-number is wrapped into ProtocolException.
					int codeLen = Integer.parseInt(new String(getBytes(in,32)));
					int signLen = Integer.parseInt(new String(getBytes(in,32)));
					return new byte[][]{
						getBytes(in,codeLen),
						getBytes(in,signLen)
					};
				}catch(Exception e){
					throw new ProtocolException(e);
				}
			}
		});
	}
	
	public static Crypto2Stream getInstance(InputStream in) throws IOException,CryptoException,ProtocolException{
		String version = new String(getBytes(in,4));
		if(version == null || !getCryptoMap.containsKey(version))
			throw new ProtocolException("Version error: " + version);
		ProtocolCryptoB gcb = (ProtocolCryptoB)getCryptoMap.get(version);
		Crypto2Stream c2s = new Crypto2Stream(gcb.getCryptoB(in));
		c2s.readbuffer = gcb.getData(in);
		return c2s;
	}
	
	public static Crypto2Stream getInstance(String cryptoType){
		try{
			CryptoBFactory factory = CryptoBFactory.getInstance(cryptoType);
			CryptoB cryptoB = factory.getCrypto();
			Crypto2Stream c2s = new Crypto2Stream(cryptoB);
			return c2s;
		}catch(Exception e){
			e.printStackTrace();
			// Any lookup failure is printed and turns into a null result.
			return null;
		}
	}
	
	public static Crypto2Stream getInstance(String cryptoType,String myid,String otherid) throws IOException,CryptoException{
		CryptoBFactory factory = CryptoBFactory.getInstance(cryptoType);
		CryptoB cryptoB = factory.getCrypto(myid, otherid);
		Crypto2Stream c2s = new Crypto2Stream(cryptoB);
		return c2s;
	}
	
	public void readTo(InputStream in) throws IOException,ProtocolException{
		String version = new String(getBytes(in,4));
		if(version == null || !getCryptoMap.containsKey(version))
			throw new ProtocolException("Version error: " + version);
		ProtocolCryptoB gcb = (ProtocolCryptoB)getCryptoMap.get(version);
		// skip the crypto type and id fields of the header
		getBytes(in,80);
		
		// The 80 skipped bytes are the 16-byte type and two 32-byte ids; they are not checked, so
		// the existing cryptoB is used whatever ids the header names.
		readbuffer = gcb.getData(in);
	}
	
	public InputStream getInputStream()throws IOException,CryptoException{
		byte[] data = null;
		// Needs readbuffer filled by getInstance(InputStream) or readTo. The signature is checked
		// over the decrypted plaintext, not the ciphertext.
		data = cryptoB.decryptData(readbuffer[0]);
		if(!cryptoB.verifyData(data, readbuffer[1]))
			throw new CryptoException(1);
		return new ByteArrayInputStream(data);
	}
	
	protected CryptoB cryptoB = null;
	private byte[][] readbuffer = null;
	private byte[][] writebuffer = null;

	public void write(byte[] data)throws CryptoException{
		writebuffer = new byte[][]{
			cryptoB.encryptData(data),
			cryptoB.signData(data)
		};
	}
	
	public void writeTo(OutputStream out)throws IOException,CryptoException{
		out.write("0000".getBytes());
		// The widths must match the reader's offsets: 16 for the mode, 32 per id and 32 digits per
		// length. leftPad never shortens a value, so each must fit its width.
		out.write(StringUtils.leftPad(cryptoB.getMode(), 16).getBytes());
		out.write(StringUtils.leftPad(cryptoB.getMyid(), 32).getBytes());
		out.write(StringUtils.leftPad(cryptoB.getOtherid(), 32).getBytes());
		
		out.write(StringUtils.leftPad(writebuffer[0].length + "", 32 , '0').getBytes());
		out.write(StringUtils.leftPad(writebuffer[1].length + "", 32 , '0').getBytes());
		out.write(writebuffer[0]);
		out.write(writebuffer[1]);
		out.flush();
	}
	// Reads up to length bytes; stops early at the end of the stream.
	static byte[] getBytes(InputStream in,int length) throws IOException{
		// Tail bytes stay zero when the stream ends early, and each read asks only for the bytes
		// still missing.
		byte[] temp = new byte[length];
		byte[] buff = new byte[length];
		int len = 0 , off = 0;
		while((len = in.read(buff)) > 0){
			System.arraycopy(buff, 0, temp, off, len);
			off += len;
			if(off == length) break;
			buff = new byte[length - off];
		}
		return temp;
	}
}
