/*
 * Starts a JDK HTTP server and an HTTPS server on loopback, on ports the system picks. Both serve
 * the same three syslog lines for any path ending in /app.log, and the application is then run
 * against them. The HTTPS server and the application's HTTPS receiver share one PKCS12 keystore
 * made by FtpSourcesTest for another host; the application gets it through system properties set
 * before it starts. Tests open URLs through SourceSteps and check the entries or the error text.
 * The receiver tests post Java logging lines to a free port and wait for the tab to show them.
 */
package com.tortaria.logmx.mgr.managers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import unnamed.AppHarness;
import unnamed.LogTab;
import unnamed.MainFrame;

/**
 * Logs over HTTP and HTTPS from the JDK's server on loopback (Basic authentication, a self-signed
 * certificate for another host made at test time, a missing file), and the HTTP(S) receivers fed by POST requests.
 */
class HttpSourcesTest
{
	/**
	 * Three syslog lines, so every test reading them from a server expects three entries.
	 */
	static final String LOG = "Dec 12 10:00:01 web1 sshd[1]: session opened\n"
		+ "Dec 12 10:00:03 web1 cron[2]: job started\n" + "Dec 12 10:00:05 web1 kernel: eth0 up\n";

	/** Java logging text lines, as an application would post them */
	static final String POSTED = "Dec 12, 2026 10:00:01 AM com.example.Shop order\nINFO: order 1 paid\n"
		+ "Dec 12, 2026 10:00:02 AM com.example.Shop order\nWARNING: order 2 late\n"
		+ "Dec 12, 2026 10:00:03 AM com.example.Shop order\nINFO: order 3 paid\n";

	static HttpServer http;
	static HttpsServer https;
	/**
	 * Key and trust managers from the test keystore, used by the HTTPS server and by the client in
	 * the HTTPS receiver test.
	 */
	static SSLContext tls;

	@BeforeAll
	static void start() throws Exception
	{
		// A certificate for another host than the one the tests use
		Path keystore = FtpSourcesTest.keystore("CN=other.example");
		// The keystore password must match the one given to the application through
		// https.server.keystore.password below.
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keystore.toFile()))
		{
			ks.load(in, "secret".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "secret".toCharArray());
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// Trust comes from the same keystore, so a client built on this context accepts the
		// self-signed certificate.
		tmf.init(ks);
		tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

		// A path ending in /app.log gets 200 with the body; any other gets 404, and the length -1
		// means no body is sent.
		HttpHandler files = exchange -> {
			byte[] body = LOG.getBytes(StandardCharsets.UTF_8);
			boolean found = exchange.getRequestURI().getPath().endsWith("/app.log");
			exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
			if (found)
				exchange.getResponseBody().write(body);
			exchange.close();
		};
		// Port 0 lets the system pick a free port, which is read back through getAddress().
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/logs", files);
		// Only /secure asks for Basic credentials; a wrong pair gets a 401 from the authenticator.
		http.createContext("/secure", files).setAuthenticator(new BasicAuthenticator("logs")
		{
			@Override
			public boolean checkCredentials(String user, String password)
			{
				return "bob".equals(user) && "secret".equals(password);
			}
		});
		http.start();
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		https.createContext("/logs", files);
		https.start();

		// As set in managers.properties
		System.setProperty("https.server.keystore.path", keystore.toString());
		System.setProperty("https.server.keystore.password", "secret");
		// The HTTP receiver sends this header back on each post, as the first receiver test
		// checks.
		System.setProperty("http.server.header.Access-Control-Allow-Origin", "*");
		AppHarness.useConfig(SourceSteps.QUIET);
		AppHarness.start();
	}

	@AfterAll
	static void stop()
	{
		// A delay of 0 stops the servers at once.
		http.stop(0);
		https.stop(0);
	}

	@Test
	void basicAuthenticationAsksThePassword() throws Exception
	{
		// The URL holds a user but no password, so the application asks for it.
		String url = "http://bob@127.0.0.1:" + http.getAddress().getPort() + "/secure/app.log";
		SourceSteps.openUrl(url);
		SourceSteps.answerPassword("secret");
		assertEquals(Arrays.asList("session opened", "job started", "eth0 up"),
			SourceSteps.messages(SourceSteps.loadedTab(url)));
	}

	@Test
	void refusalsShowTheHttpStatus() throws Exception
	{
		// A path under /logs that doesn't end in /app.log, so the handler answers 404.
		SourceSteps.openUrl("http://127.0.0.1:" + http.getAddress().getPort() + "/logs/gone.log");
		String text = SourceSteps.closeMessage("Error while reading", "OK");
		assertTrue(text.contains("server returned HTTP status 404"), text);

		// eve with a wrong password fails checkCredentials.
		SourceSteps.openUrl("http://eve@127.0.0.1:" + http.getAddress().getPort() + "/secure/app.log");
		SourceSteps.answerPassword("wrong");
		text = SourceSteps.closeMessage("Error while reading", "OK");
		assertTrue(text.contains("invalid login/password (HTTP"), text);
	}

	@Test
	void selfSignedCertificateIsAskedAboutThenTrustedWhenAccepted() throws Exception
	{
		String url = "https://127.0.0.1:" + https.getAddress().getPort() + "/logs/app.log";
		SourceSteps.openUrl(url);
		// Refusing the certificate ends in a read error; the same URL is then opened again to
		// accept it.
		SourceSteps.closeMessage("is not trusted", "No");
		SourceSteps.closeMessage("Error while reading", "OK");

		SourceSteps.openUrl(url);
		String question = SourceSteps.closeMessage("is not trusted", "Yes");
		// The question names the certificate's subject.
		assertTrue(question.contains("CN=other.example"), question);
		assertEquals(3, SourceSteps.loadedTab(url).getEntries().size());
	}

	@Test
	void httpReceiverShowsThePostedLines() throws Exception
	{
		// A port that is free now, for the receiver to listen on.
		int port = SourceSteps.freePort();
		LogTab tab = openReceiver("http-server://127.0.0.1:" + port + "/in");
		HttpURLConnection post = post(new URL("http://127.0.0.1:" + port + "/in"));
		// The header comes from the http.server.header property set in start().
		assertEquals("*", post.getHeaderField("Access-Control-Allow-Origin"));
		// POSTED holds three records, each a header line followed by a level and message line.
		waitShown(tab, 3);
	}

	@Test
	void httpsReceiverUsesTheConfiguredKeystore() throws Exception
	{
		int port = SourceSteps.freePort();
		LogTab tab = openReceiver("https-server://127.0.0.1:" + port + "/in");
		HttpsURLConnection connection = (HttpsURLConnection) new URL("https://127.0.0.1:" + port + "/in").openConnection();
		// Trusts only the certificate of the test keystore, whatever the host it names
		connection.setSSLSocketFactory(tls.getSocketFactory());
		connection.setHostnameVerifier((host, session) -> true);
		// post asserts a 200 answer before the tab is awaited.
		post(connection);
		waitShown(tab, 3);
	}

	@Test
	void closingTheReceiverTabFreesItsPath() throws Exception
	{
		String url = "http-server://127.0.0.1:" + SourceSteps.freePort() + "/in";
		LogTab first = openReceiver(url);
		// Close tab acts on the shown tab, so the test first waits until the receiver tab is
		// current.
		AppHarness.waitFor("receiver tab shown", () -> MainFrame.getInstance().getCurrentTab() == first, 10000);
		SourceSteps.chooseMenu("File", "Close tab");
		AppHarness.waitFor("receiver tab closed", () -> MainFrame.getInstance().getTabsCopy().stream()
			.noneMatch(t -> url.equals(t.getUrl())), 10000);
		// Opened again: no "Path is already used" error
		LogTab tab = openReceiver(url);
		// Posting to the plain http URL with the same port and path shows that the reopened
		// receiver listens again.
		post(new URL(url.replace("http-server", "http")));
		waitShown(tab, 3);
	}

	/**
	 * Opens a receiver URL and returns its tab once loaded.
	 */
	static LogTab openReceiver(String url) throws Exception
	{
		SourceSteps.openUrl(url);
		return SourceSteps.loadedTab(url);
	}

	static HttpURLConnection post(URL url) throws Exception
	{
		// The cast holds only for http and https URLs, which are the only ones passed here.
		return post((HttpURLConnection) url.openConnection());
	}

	/**
	 * Sends POSTED as the request body and fails the test unless the answer is 200.
	 */
	static HttpURLConnection post(HttpURLConnection connection) throws Exception
	{
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream())
		{
			out.write(POSTED.getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, connection.getResponseCode());
		return connection;
	}

	/**
	 * Waits until the table of the tab shows the given number of entries (live streams are read
	 * every 10 s in this edition).
	 */
	static void waitShown(LogTab tab, int count)
	{
		// Counts visible entries, so the number must match exactly; polls for up to 40 s.
		AppHarness.waitFor(count + " entries shown", () -> tab.getVisibleEntries().size() == count, 40000);
	}
}
