/*
 * Serves registered byte bodies from two loopback servers that share one handler. One is an HTTP
 * server that also acts as the proxy for plain requests; the other, added by withHttps, is an
 * HTTPS server reached through a CONNECT tunnel. Pages are keyed by host, path and query, so one
 * registration answers both schemes, and each request's key is appended to requests in arrival
 * order. Use it in this order: construct, register pages, optionally call withHttps, then close to
 * stop the servers and clear the proxy host and port properties.
 */
package com.torririo.app;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The web as the tests serve it: feeds and pages that a test made, on this machine. The JVM's
 * proxy settings point the app's own HttpURLConnection at it; https goes through a CONNECT tunnel
 * to a server whose certificate the test trusts. No address in the app changes.
 */
public final class TestWeb implements AutoCloseable {
	/**
	 * Bodies and Content-Type values share a key. The maps are concurrent because server threads
	 * read them while the test may still add pages.
	 */
	private final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
	private final Map<String, String> types = new ConcurrentHashMap<>();
	/**
	 * Copy-on-write, so the test can read or clear the log while handler threads append to it.
	 */
	public final List<String> requests = new CopyOnWriteArrayList<>();
	private final HttpServer http;
	private HttpsServer https;
	private ServerSocket tunnel;

	public TestWeb() throws Exception {
		// Port 0 lets the system pick a free port, and the loopback address keeps the server off
		// other interfaces.
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this::serve);
		http.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
		// An empty list exempts no host from the proxy, not even loopback hosts that are exempt by
		// default.
		System.setProperty("http.nonProxyHosts", "");
		// Until withHttps, https requests end at this server too, which refuses their CONNECT.
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(http.getAddress().getPort()));
	}

	/** Serves body at url (scheme left out of the match) with the given content type and charset. */
	public TestWeb page(String url, String contentType, String charset, String body) {
		// Spaces become %20 so URI.create accepts the address. The key uses the still-encoded raw
		// path and query, as serve does, so both sides match.
		String key = key(URI.create(url.replace(" ", "%20")));
		bodies.put(key, body.getBytes(Charset.forName(charset)));
		// For example, html(u, b) stores "text/html; charset=utf-8" and b encoded as UTF-8, so the
		// header and the bytes agree.
		types.put(key, contentType + "; charset=" + charset);
		return this;
	}

	public TestWeb html(String url, String body) {
		return page(url, "text/html", "utf-8", body);
	}

	public TestWeb rss(String url, String body) {
		return page(url, "application/rss+xml", "utf-8", body);
	}

	/** Makes https reachable too: a server with a fresh self-signed certificate that the JVM trusts. */
	public TestWeb withHttps() throws Exception {
		File store = File.createTempFile("testweb", ".p12");
		// The empty temporary file is deleted so keytool creates the store itself at that unique
		// path.
		store.delete();
		// The SAN list fixes the host names the certificate is valid for; an https page must be
		// registered under one of them.
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "secret", "-keypass", "secret",
				"-alias", "web", "-keyalg", "RSA", "-dname", "CN=test", "-ext", "SAN=dns:*.wikipedia.org,dns:localhost")
				.inheritIO().start();
		if (keytool.waitFor() != 0) throw new IllegalStateException("keytool failed");
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store)) {
			keys.load(in, "secret".toCharArray());
		}
		KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		km.init(keys, "secret".toCharArray());
		TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// The key store doubles as the trust store, so its self-signed certificate is trusted. The
		// default socket factory below spreads that trust to every HttpsURLConnection in the JVM.
		tm.init(keys);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(km.getKeyManagers(), tm.getTrustManagers(), null);
		HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
		https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", this::serve);
		https.start();
		tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		// A daemon thread, so the JVM can exit while it waits in accept.
		Thread accept = new Thread(this::acceptTunnels);
		accept.setDaemon(true);
		accept.start();
		System.setProperty("https.proxyHost", "127.0.0.1");
		// From here on, https requests go to the tunnel instead of to the HTTP server.
		System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
		return this;
	}

	private void acceptTunnels() {
		while (!tunnel.isClosed()) {
			try {
				Socket client = tunnel.accept();
				InputStream in = client.getInputStream();
				StringBuilder head = new StringBuilder();
				// Reads one byte at a time up to the blank line that ends the CONNECT head, so no
				// TLS bytes after it are consumed. The requested target is ignored, and every
				// tunnel leads to the one HTTPS server.
				for (int c; !head.toString().endsWith("\r\n\r\n") && (c = in.read()) >= 0; ) {
					head.append((char) c);
				}
				// Success is answered before the server is reached; the client starts its
				// handshake only after this reply.
				client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
				Socket server = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort());
				// One copying thread per direction. Each closes its output at end of stream, so
				// the other side sees the close.
				pipe(client.getInputStream(), server.getOutputStream());
				pipe(server.getInputStream(), client.getOutputStream());
			} catch (Exception e) {
				// Any failure ends the loop and the thread, including accept throwing once close
				// has closed the socket.
				return;
			}
		}
	}

	private static void pipe(InputStream in, OutputStream out) {
		Thread copy = new Thread(() -> {
			try {
				in.transferTo(out);
				out.close();
			} catch (Exception ignored) {
			}
		});
		copy.setDaemon(true);
		copy.start();
	}

	private static String key(URI uri) {
		return uri.getHost() + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
	}

	private void serve(HttpExchange exchange) throws java.io.IOException {
		URI uri = exchange.getRequestURI();
		// A proxied plain request has the full address in its request line, but one arriving
		// through the tunnel has only path and query. The host is then taken from the Host header
		// with any port removed, and the scheme prefix only makes the string parsable.
		if (uri.getHost() == null) {
			uri = URI.create("https://" + exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "") + uri);
		}
		String key = key(uri);
		requests.add(key);
		byte[] body = bodies.get(key);
		if (body == null) {
			// An unregistered key gets 404 with no body, which the -1 length means.
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", types.get(key));
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}

	@Override
	public void close() throws Exception {
		// A delay of 0 stops the server at once, without waiting for open exchanges.
		http.stop(0);
		if (https != null) https.stop(0);
		if (tunnel != null) tunnel.close();
		for (String p : new String[] {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
			System.clearProperty(p);
		}
	}
}
