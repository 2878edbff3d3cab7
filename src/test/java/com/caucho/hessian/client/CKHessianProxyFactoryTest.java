/*
 * Checks the cookie-keeping Hessian proxy: a JDK HttpServer on a free local port runs a Hessian
 * skeleton over GreeterImpl and records each request's Cookie header, and a call where nothing
 * listens must fail.
 */
package com.caucho.hessian.client;

import static org.junit.Assert.*;

import com.caucho.hessian.io.HessianInput;
import com.caucho.hessian.io.HessianOutput;
import com.caucho.hessian.server.HessianSkeleton;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** A Hessian client proxy that keeps the session cookie between calls. */
public class CKHessianProxyFactoryTest {

	public interface Greeter {
		String hello(String name);
	}

	public static class GreeterImpl implements Greeter {
		public String hello(String name) {
			return "hello " + name;
		}
	}

	@Test
	public void twoCallsShareTheSessionCookie() throws Exception {
		final List cookies = new ArrayList();
		final HessianSkeleton skeleton = new HessianSkeleton(new GreeterImpl(), Greeter.class);
		// Port 0 lets the system pick a free port, read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/greeter", new HttpHandler() {
			public void handle(HttpExchange exchange) {
				try {
					cookies.add(exchange.getRequestHeaders().getFirst("Cookie"));
					// The n-th reply sets JSESSIONID=s<n> with a Path attribute, so the next
					// request should echo only that name=value.
					exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=s" + cookies.size() + "; Path=/");
					// Length 0 means a chunked body of unknown length, written by the skeleton
					// afterwards.
					exchange.sendResponseHeaders(200, 0);
					OutputStream out = exchange.getResponseBody();
					skeleton.invoke(new HessianInput(exchange.getRequestBody()), new HessianOutput(out));
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/greeter";
			Greeter greeter = (Greeter) new CKHessianProxyFactory().create(Greeter.class, url);
			assertEquals("hello a", greeter.hello("a"));
			assertEquals("hello b", greeter.hello("b"));
			// The first call has no cookie yet; the second carries the one set by reply 1, with
			// Path dropped.
			assertNull(cookies.get(0));
			assertEquals("JSESSIONID=s1", cookies.get(1));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void callWhereNothingAnswersFails() throws Exception {
		// Binds a free port and closes it at once, leaving a port with no listener for the call.
		ServerSocket free = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		int port = free.getLocalPort();
		free.close();
		Greeter greeter = (Greeter) new CKHessianProxyFactory().create(Greeter.class, "http://127.0.0.1:" + port + "/greeter");
		try {
			greeter.hello("nobody");
			fail();
		} catch (RuntimeException expected) {
		}
	}
}
