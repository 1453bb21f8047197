/*
 * Runs the application against a real FTP server on loopback, with one explicit-TLS listener and
 * one implicit-TLS listener, both using a self-signed certificate made at test time. Four users
 * share a temporary home that holds app.log and a logs folder. An ftplet records each login's
 * security and each passive-mode command in the shared logins list, and the tests assert on that
 * list. Each test drives the user interface through SourceSteps, answering password prompts and
 * dialogs, and then checks the entries of the loaded tab.
 */
package com.tortaria.logmx.mgr.managers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;

import org.apache.ftpserver.ConnectionConfigFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.ssl.SslConfigurationFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import unnamed.AppHarness;
import unnamed.LogTab;
import unnamed.MainFrame;

/**
 * Logs on an FTP server (Apache FtpServer on loopback, explicit TLS with a certificate made at
 * test time): the password prompt and the saved account, reload, folders, FTPS from the Open
 * dialog, and the login error.
 */
class FtpSourcesTest
{
	/**
	 * Each message is the text after ": ", which gives the three messages the tests expect;
	 * logs/a.log holds the same lines.
	 */
	static final String LOG = "Dec 12 10:00:01 web1 sshd[1]: session opened\n"
		+ "Dec 12 10:00:03 web1 cron[2]: job started\n" + "Dec 12 10:00:05 web1 kernel: eth0 up\n";

	static FtpServer server;
	static Path home;
	static String at;
	static int implicitPort;
	/** "user:secure" of each login the server accepted, "user:passive" of each passive transfer */
	static final List<String> logins = new CopyOnWriteArrayList<>();

	@BeforeAll
	static void start() throws Exception
	{
		home = Files.createTempDirectory("ftp-home");
		Files.createDirectories(home.resolve("logs"));
		Files.write(home.resolve("app.log"), LOG.getBytes(StandardCharsets.UTF_8));
		Files.write(home.resolve("logs/a.log"), LOG.getBytes(StandardCharsets.UTF_8));
		// b.log's one line falls at 10:00:02, between a.log's first two lines, so a time-sorted
		// merge puts it second.
		Files.write(home.resolve("logs/b.log"), "Dec 12 10:00:02 web2 named[3]: zone loaded\n".getBytes(StandardCharsets.UTF_8));
		// Not matched by the folder test's "*.log" filter, so none of its text may appear in the
		// merge.
		Files.write(home.resolve("logs/notes.txt"), "not a log\n".getBytes(StandardCharsets.UTF_8));

		FtpServerFactory factory = new FtpServerFactory();
		// Each open tab keeps two logins (reading and stats channels)
		ConnectionConfigFactory connections = new ConnectionConfigFactory();
		// Raised so that tabs left open by earlier tests do not exhaust the server's logins.
		connections.setMaxLogins(100);
		factory.setConnectionConfig(connections.createConnectionConfig());
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		// Port 0 lets the system choose a free port, which is read back from the started listeners
		// below.
		listener.setPort(0);
		SslConfigurationFactory ssl = new SslConfigurationFactory();
		ssl.setKeystoreFile(keystore("CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1").toFile());
		ssl.setKeystorePassword("secret");
		listener.setSslConfiguration(ssl.createSslConfiguration());
		// This first listener is created before implicit SSL is set, so it runs plain FTP with TLS
		// on request; the next one does TLS from the first byte.
		factory.addListener("default", listener.createListener());
		listener.setImplicitSsl(true);
		factory.addListener("implicit", listener.createListener());
		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		// Each test mostly logs in as its own user, so the entries in logins can be told apart;
		// eve is used for the wrong password.
		for (String name : Arrays.asList("bob", "dan", "eve", "tls"))
		{
			BaseUser user = new BaseUser();
			user.setName(name);
			user.setPassword("secret");
			user.setHomeDirectory(home.toString());
			user.setAuthorities(Arrays.asList(new WritePermission()));
			users.save(user);
		}
		factory.setUserManager(users);
		factory.setFtplets(new HashMap<>(Collections.singletonMap("logins", new DefaultFtplet()
		{
			@Override
			public FtpletResult onLogin(FtpSession session, FtpRequest request)
			{
				// Records "name:true" for a TLS session and "name:false" for a plain one.
				logins.add(session.getUser().getName() + ":" + session.isSecure());
				return FtpletResult.DEFAULT;
			}

			@Override
			public FtpletResult beforeCommand(FtpSession session, FtpRequest request) throws FtpException, IOException
			{
				// PASV and EPSV are the commands a client in passive mode sends before each
				// transfer.
				if (request.getCommand().equals("PASV") || request.getCommand().equals("EPSV"))
					logins.add(session.getUser().getName() + ":passive");
				return super.beforeCommand(session, request);
			}
		})));
		server = factory.createServer();
		server.start();
		at = "@127.0.0.1:" + factory.getListener("default").getPort();
		implicitPort = factory.getListener("implicit").getPort();

		// The application is started once for all tests, after the server is already listening.
		AppHarness.useConfig(SourceSteps.QUIET);
		AppHarness.start();
	}

	@AfterAll
	static void stop()
	{
		server.stop();
	}

	/**
	 * A PKCS12 keystore (password "secret") holding a self-signed certificate for the subject,
	 * with keytool's other options (e.g. its names), made with the JDK's keytool.
	 */
	static Path keystore(String subject, String... options) throws Exception
	{
		Path ks = Files.createTempDirectory("tls").resolve("server.p12");
		// Uses the keytool of the running JDK, so no tool on the path is needed.
		String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
		List<String> command = new java.util.ArrayList<>(Arrays.asList(keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA",
			"-keysize", "2048", "-dname", subject, "-validity", "2", "-storetype", "PKCS12",
			"-keystore", ks.toString(), "-storepass", "secret", "-keypass", "secret"));
		command.addAll(Arrays.asList(options));
		Process p = new ProcessBuilder(command).inheritIO().start();
		// A nonzero exit code means keytool failed to make the keystore, and the server could not
		// start with it.
		assertEquals(0, p.waitFor());
		return ks;
	}

	/**
	 * Answers each password prompt with the password (ticking "Save password") until the tab of
	 * the URL is loaded.
	 *
	 * @return the number of prompts answered
	 */
	static int answerUntilLoaded(String url, String password)
	{
		// The number of prompts is not known in advance, so prompts are answered as they appear
		// for up to 60 seconds.
		int prompts = 0;
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end)
		{
			if (loaded(url))
				return prompts;
			try
			{
				AppHarness.waitWindow("prompt", w -> w instanceof JDialog && w.isShowing()
					&& !AppHarness.all(w, JPasswordField.class).isEmpty(), 1000);
				SourceSteps.answerPassword(password, true);
				prompts++;
			}
			catch (AssertionError e)
			{
				// no prompt now
			}
		}
		throw new AssertionError("Not loaded: " + url);
	}

	static boolean loaded(String url)
	{
		try
		{
			// Tabs are inspected on the event dispatch thread.
			return AppHarness.onEdt(() -> {
				for (LogTab t : MainFrame.getInstance().getTabsCopy())
					if (url.equals(t.getUrl()) && MainFrame.isLoaded(t))
						return true;
				return false;
			});
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	@Test
	void passwordAskedOnceThenTheSavedAccountServesTheReloadOfAppendedLines() throws Exception
	{
		String url = "ftp://bob" + at + "/app.log";
		SourceSteps.openUrl(url);
		// The true ticks "Save password", which lets the reload below log in without asking again.
		SourceSteps.answerPassword("secret", true);
		LogTab tab = SourceSteps.loadedTab(url);
		assertEquals(Arrays.asList("session opened", "job started", "eth0 up"), SourceSteps.messages(tab));

		Files.write(home.resolve("app.log"), "Dec 12 10:00:09 web1 cron[2]: job done\n".getBytes(StandardCharsets.UTF_8),
			StandardOpenOption.APPEND);
		// Reload may be chosen only once the menu item is enabled, so the test waits up to 10
		// seconds for it.
		AppHarness.waitFor("Reload enabled", () -> AppHarness.all(MainFrame.getInstance().getJMenuBar().getMenu(0)
			.getPopupMenu(), JMenuItem.class).stream().anyMatch(i -> "Reload file".equals(i.getText()) && i.isEnabled()), 10000);
		SourceSteps.chooseMenu("File", "Reload file");
		// No prompt: the reload logs in with the account saved at the first prompt
		AppHarness.waitFor("appended line", () -> tab.getEntries().stream().anyMatch(e -> "job done".equals(e.getMessage())), 30000);
	}

	@Test
	void folderListsItsLogsAndMergesThem() throws Exception
	{
		// In passive mode, which the files of the folder take from it
		String url = "ftp-dir://dan" + at + "/logs?p=1?f=*.log";
		SourceSteps.openUrl(url);
		answerUntilLoaded(url, "secret");
		// The merge sorts by time: 10:00:01 and 10:00:03 from a.log, 10:00:02 from b.log, then
		// 10:00:05, and notes.txt is left out.
		assertEquals(Arrays.asList("session opened", "zone loaded", "job started", "eth0 up"),
			SourceSteps.messages(SourceSteps.loadedTab(url)));
		// The entry proves that dan issued PASV or EPSV.
		assertTrue(logins.contains("dan:passive"), logins.toString());
	}

	@Test
	void ftpsFromTheOpenDialogAndInImplicitModeReadsTheLogOverTls() throws Exception
	{
		// The port is the text after the last ':' in at, which is the explicit listener's port.
		SourceSteps.openDialog("ftps", "Login", "tls", "Host", "127.0.0.1", "Port", at.substring(at.lastIndexOf(':') + 1),
			"File", "app.log");
		AppHarness.clickInDialog("OK", 5000);
		SourceSteps.answerPassword("secret");
		String url = "ftps://tls" + at + "/app.log";
		assertEquals(3, SourceSteps.loadedTab(url).getEntries().size(), url);
		// "tls:true" shows that the session was secured before login.
		assertTrue(logins.contains("tls:true"), logins.toString());

		// Implicit mode: TLS from the first byte
		url = "ftps://bob@127.0.0.1:" + implicitPort + "/app.log?e=0";
		SourceSteps.openUrl(url);
		SourceSteps.answerPassword("secret");
		assertEquals(3, SourceSteps.loadedTab(url).getEntries().size(), url);
		// bob also logs in over plain FTP in another test, so only "bob:true" proves that TLS was
		// used here.
		assertTrue(logins.contains("bob:true"), logins.toString());
	}

	@Test
	void wrongPasswordAndMissingFileShowTheServerReply() throws Exception
	{
		SourceSteps.openUrl("ftp://eve" + at + "/app.log");
		SourceSteps.answerPassword("wrong");
		String text = SourceSteps.closeMessage("Unable to login to FTP server", "OK");
		// 530 is the FTP reply to a refused login.
		assertTrue(text.contains("530"), text);

		SourceSteps.openUrl("ftp://eve" + at + "/gone.log");
		SourceSteps.answerPassword("secret");
		// With the right password the login succeeds, so a missing file must be reported apart
		// from any login problem, carrying the server's 550 reply.
		text = SourceSteps.closeMessage("Unable to open file \"/gone.log\" for reading", "OK");
		assertTrue(text.contains("NOT a login/password issue") && text.contains("550"), text);
	}

	@Test
	void anFtpsFolderUrlReadsItsRecursiveSearchApartFromItsDataProtection() throws Exception
	{
		// The manager is built straight from the URL, without the user interface, and no
		// connection is made before the recursive flag is checked.
		DirectoryManager folder = (DirectoryManager) com.tortaria.logmx.mgr.ManagerRegistry.getInstance()
			.createManagerForUrl("ftps-dir://bob" + at + "/logs?r=true");
		assertTrue(folder.recursive);
	}
}
