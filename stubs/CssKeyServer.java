/*
 * Stand-in for the maker's key server (CSS), which can't be had: a small HTTP server on
 * 127.0.0.1 that answers DESedeCSSFactory's getKey requests with the hex key of the id.
 *
 *   java stubs/CssKeyServer.java PORT FILE
 *
 * FILE is a properties file of <key id>=<48 hex DESede key>. It answers
 * GET ...?method=getKey&keyType=DESede&keyId=<id> with the hex key, and 404 for an id it
 * does not hold or a request it does not know.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class CssKeyServer implements HttpHandler {
	private final Properties keys;

	CssKeyServer(Properties keys) {
		this.keys = keys;
	}

	public static void main(String[] args) throws IOException {
		Properties keys = new Properties();
		InputStream in = new FileInputStream(args[1]);
		try {
			keys.load(in);
		} finally {
			in.close();
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", new CssKeyServer(keys));
		server.start();
		System.out.println("CssKeyServer listening : 127.0.0.1:" + args[0]);
	}

	public void handle(HttpExchange exchange) throws IOException {
		Map query = new HashMap();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) {
			String[] pairs = raw.split("&");
			for (int i = 0; i < pairs.length; i++) {
				String[] kv = pairs[i].split("=", 2);
				query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}
		String hex = null;
		if ("getKey".equals(query.get("method")) && "DESede".equals(query.get("keyType")) && query.get("keyId") != null)
			hex = keys.getProperty((String) query.get("keyId"));
		byte[] body = (hex == null ? "not found" : hex.trim()).getBytes("UTF-8");
		exchange.sendResponseHeaders(hex == null ? 404 : 200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
