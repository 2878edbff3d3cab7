/*
 * Provides triple-DES keys that operators enter by hand as two components over a local socket
 * console, instead of reading them from configuration. On first init, each configured check-value
 * entry declares a key id, which is marked as pending in the shared static keys map, and a Manager
 * thread is started. Manager stores the components in EntryKey objects. Once both match the check
 * value, it puts the built key into keys, where doGetKey picks it up.
 */
package com.evtedor.crypto.key;

import com.evtedor.crypto.Constant;
import com.evtedor.crypto.CryptoException;
import com.evtedor.crypto.tools.ByteUtil;
import com.evtedor.crypto.tools.MD5;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang.StringUtils;

public class DESedeTTLoadKeyFactory extends DESedeDefaultKeyFactory{
/**
 * Per id, holds a plain Object while the key is pending and the built Key once it is installed;
 * null until staticInit runs.
 */
private static Map keys = null;
	
	private static void staticInit() throws CryptoException{
		// Runs only once per class, however many factories call initFactory.
		if(keys != null) return;
		keys = new HashMap();
		Map loadingKeys = new HashMap();
		Map conf = Constant.like("Key.\\w+.deskey.checkValue");
		for(Iterator it = conf.keySet().iterator() ; it.hasNext() ;){
			String k = (String)it.next();
			String ck = (String)conf.get(k);
			// Extracts the id between the prefix and suffix, e.g. "Key.abc.deskey.checkValue"
			// gives "abc".
			String keyId = k.substring("Key.".length(),k.length() - ".deskey.checkValue".length());
			EntryKey entry = new EntryKey(keyId, ck);
			loadingKeys.put(keyId, entry);
			keys.put(keyId, new Object());
		}
		
		int port = Constant.getIntValue(Constant.CONF_DESEDE_TTLOAD_PORT);
		manager = new Manager(port,loadingKeys); 
		new Thread(manager).start();
		
	}
	
	protected void initFactory() throws CryptoException {
		staticInit();
	}
	
	protected Key doGetKey(String id) throws CryptoException {
		// An id without a check-value entry can never be loaded, so it fails at once.
		if(!keys.containsKey(id))
			throw new CryptoException(10020002);
		
		// wait a little for a key that is still being loaded
		for(int i=0;i<3;i++){
			Object v = keys.get(id);
			if(v instanceof Key)	return (Key)v;
			ByteUtil.sleep(1000);
		}
		// Fails after three checks with a pause after each. The parent cache stores nothing, so
		// later calls ask again.
		throw new CryptoException(10020004);
	}
	
	private static Manager manager = null;
	private static class EntryKey {
		String keyId = null;
		String checkValue = null;
		String comp1 = null;
		String comp2 = null;
		EntryKey(String keyId,String checkValue){
			this.keyId = keyId;
			this.checkValue = checkValue;
		}
		
		// compares the MD5 of the key id and the assembled key with the configured check value
		boolean isRigth(){
			// For id abc the hashed text is "evtedor.abc." followed by the 48-character key.
			// equals is case-sensitive.
			String md5 = MD5.getMD5Code(new StringBuffer("evtedor.").append(keyId).append(".").append(comp1).append(comp2).append(comp1).toString());
			return md5.equals(checkValue);
		}
		
		Key createKey(){
			// Two 16-character components give a 48-character hex key, with the first component
			// used twice.
			String hex = new StringBuffer().append(comp1).append(comp2).append(comp1).toString();
			return new DESedeKey(keyId,new SecretKeySpec(ByteUtil.hex2byte(hex),"DESede"));
		}
		
	}
	// Console over a socket for entering the two key components of each configured key.
	private static class Manager implements Runnable{
		int port = 0; 
		Map loadingKeys = null;
		Manager(int port,Map loadingKeys){
			this.port = port == 0 ? 23010 : port;
			this.loadingKeys = loadingKeys;
		}
		public void run() {
			ServerSocket serverSocket = null;
			try{
				serverSocket = new ServerSocket();
				SocketAddress endpoint = new InetSocketAddress("127.0.0.1", port);
				serverSocket.bind(endpoint);
				System.out.println("DESedeTTLoadKeyFactory Manager listening : " + port);
				
				accept:
				while(loadingKeys.size() > 0){
					Socket socket = null;
					
					try{
						socket = serverSocket.accept();
						BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
						PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream()),true);
						
						out.println("Wellcome to DESedeKey Manager.");
						
						out.println("      | key id       | component1 | component2");
						out.println(" ====   ============   ==========   ==========");
						int i = 0;
						for(Iterator it = loadingKeys.values().iterator(); it.hasNext() ;){
							EntryKey entry = (EntryKey)it.next();
							out.println(" " + 
								StringUtils.leftPad((++i) + "", 4) + 
								"   " +
								StringUtils.rightPad(entry.keyId, 12) +
								"   " +
								(entry.comp1 == null ? "          " : "   ****   ") + 
								"   " +
								(entry.comp2 == null ? "          " : "   ****   ")
							 );
						}
						
						
						out.println("\n\n");
						out.flush();
						
						String line = null;
						String keyId = null;
						do{
							out.print("Enter key id : ");
							out.flush();
							// readLine returns null when the client disconnects, and trim then
							// throws; the catch below ends this session.
							keyId = in.readLine().trim();
						}while(!loadingKeys.containsKey(keyId));
						char component = '1';
						do{
							out.print("Enter component (1/2) : ");
							out.flush();
							line = in.readLine().trim();
						}while(!"1".equals(line) && !"2".equals(line));
						component = line.charAt(0);
						
						String keyValue = null;
						boolean isKey = false;
						// Allows five attempts for a 16-character hex value, upper-cased first. If
						// all of them fail, the session ends with nothing stored.
						for(i=0;i<5;i++){
							out.print("Enter key (hex) : ");
							out.flush();
							line = in.readLine().trim().toUpperCase();
							if(line.length() == 16){
								try{
									ByteUtil.hex2byte(line);
									isKey = true;
									keyValue = line;
									break;
								}catch(Exception e){
									out.println("bad key : not hex");
									continue;
								}
							}else if(line.length() > 16)
								out.println("bad key : too long.");
							else
								out.println("bad key : too stort.");
							out.flush();
						}
						if(!isKey){
							out.println("key value is bad!");
							out.flush();
							throw new Exception("key value is null");
						}
						out.println();
						out.println("key id : " + keyId + "\t" + " component : " + component);
						do{
							out.print("Please confirm that inputs correctly! (y/n) : ");
							out.flush();
							line = in.readLine().trim().toUpperCase();
							if("Y".equals(line)){
								EntryKey entry = (EntryKey)loadingKeys.get(keyId);
								switch(component){
									case '1':
										entry.comp1 = keyValue;
										break;
									case '2':
										entry.comp2 = keyValue;
										break;
								}
								out.println("load " + keyId + "'s component " + component);
								out.flush();
								
								// A failed check clears both components, so both must be entered
								// again in later sessions.
								if(entry.comp1 != null && entry.comp2 != null){
									if(entry.isRigth()){
										out.println("check " + keyId + "'s ok!");
										keys.put(keyId, entry.createKey());
										loadingKeys.remove(keyId);
										out.println("installed key (" + keyId + ") !");
									}else{
										out.println("check value error! ");
										entry.comp1 = null;
										entry.comp2 = null;
									}
								}
								out.println("88");
								out.flush();
								
								// The finally block closes the socket before the loop condition is
								// checked again.
								continue accept;
							}
						}while(!"N".equals(line));
						// Reached only on "N"; the session is dropped without storing the
						// component.
						throw new Exception();
						
					}catch(Exception e){
						e.printStackTrace();
					}finally{
						if(socket != null)	try{socket.close();}catch(Exception e){}
					}
					
				}

			}catch(Exception e){
				e.printStackTrace();
			}finally{
				if(serverSocket != null)
					try{serverSocket.close();}catch(Exception e){}
				System.out.println("DESedeTTLoadKeyFactory Manager stop.");
			}
		}
	}

}
