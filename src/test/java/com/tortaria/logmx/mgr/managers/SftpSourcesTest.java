/*
 * Drives the application's SSH sources end to end against an in-process SSHD server on loopback,
 * which serves a temporary folder tree through SFTP, SCP and remote commands. The static setup
 * builds the tree and the server once and records each login name and each remote command in
 * shared lists. Before the application starts, it gives the harness a configuration that names the
 * sftp-server path for 127.0.0.1. Each test opens a URL or a dialog through SourceSteps, answers
 * the host questions with trustHost and then the password prompt. It then checks either the loaded
 * tab's messages or the text of the message box that ends the attempt.
 */
package com.tortaria.logmx.mgr.managers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPOutputStream;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import java.awt.Window;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.scp.server.ScpCommandFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.config.keys.AuthorizedKeysAuthenticator;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import unnamed.AppHarness;
import unnamed.LogTab;
import unnamed.MainFrame;

/**
 * Logs over SSH (SFTP, SCP) from an Apache MINA SSHD server on loopback: password and private key
 * logins, folders, the sudo (exec) path, the login error and the jump host's evaluation limit. Each
 * test runs with a new home (user.home), so its first login meets the questions of an unknown host.
 */
class SftpSourcesTest
{
	/**
	 * Three syslog-style lines; the assertions compare only the text after "program[pid]: ", so
	 * seeing three such messages in a tab shows that this content was read.
	 */
	static final String LOG = "Dec 12 10:00:01 web1 sshd[123]: Accepted password for bob\n"
		+ "Dec 12 10:00:02 web1 kernel: eth0 link up\n" + "Dec 12 10:00:03 web1 cron[456]: job started\n";

	/**
	 * Shared by all tests and started once; port 0 lets the system pick a free port, which is read
	 * back into base after start.
	 */
	static SshServer sshd;
	/**
	 * Holds the generated host key and the authorized keys file read by the public-key
	 * authenticator; the key pair test generates carol's key into this folder, under the file name
	 * the authenticator is given.
	 */
	static Path keys;
	/**
	 * Local path of the remote file that the auto refresh test appends to while the application
	 * watches it over SFTP.
	 */
	static Path grow;
	/**
	 * A format with %s for the user, ending at the logs folder; url() fills it in.
	 */
	static String base;
	/**
	 * Copy-on-write lists, because server session threads add to them while test threads read;
	 * execs keeps each remote command line that reaches the delegate, and logins keeps each user
	 * name that tried a password.
	 */
	static final List<String> execs = new CopyOnWriteArrayList<>();
	static final List<String> logins = new CopyOnWriteArrayList<>();

	@BeforeAll
	static void start() throws Exception
	{
		// Root of the server's virtual file system: URL paths such as /logs/app.log resolve under
		// it.
		Path root = Files.createTempDirectory("sftp-root");
		Files.createDirectories(root.resolve("logs"));
		Files.write(root.resolve("logs/app.log"), LOG.getBytes(StandardCharsets.UTF_8));
		Files.write(root.resolve("logs/more.log"),
			"Dec 12 10:00:04 web2 named[7]: zone loaded\n".getBytes(StandardCharsets.UTF_8));
		Files.createDirectories(root.resolve("more"));
		// A gzip copy of LOG, which the compressed file test expects to read back as plain lines.
		try (OutputStream gz = new GZIPOutputStream(Files.newOutputStream(root.resolve("more/old.log.gz"))))
		{
			gz.write(LOG.getBytes(StandardCharsets.UTF_8));
		}
		grow = root.resolve("more/grow.log");
		// Starts with one entry; the auto refresh test appends two more.
		Files.write(grow, "<14>Dec 12 10:00:01 web1 app[9]: started\n".getBytes(StandardCharsets.UTF_8));
		keys = Files.createTempDirectory("sftp-keys");

		sshd = SshServer.setUpDefaultServer();
		sshd.setHost("127.0.0.1");
		sshd.setPort(0);
		// The host key is generated on first use and kept in the keys folder.
		sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(keys.resolve("host.ser")));
		// The user is recorded before the password is checked, and List.add always returns true,
		// so the answer rests on the password alone; a name missing from logins, as ned's, means
		// no password reached the server.
		sshd.setPasswordAuthenticator((user, password, session) -> logins.add(user) && "secret".equals(password));
		sshd.setPublickeyAuthenticator(new AuthorizedKeysAuthenticator(keys.resolve("carol-127.0.0.1-rsa.pub")));
		SftpSubsystemFactory sftp = new SftpSubsystemFactory();
		sshd.setSubsystemFactories(List.of(sftp));
		// Remote commands: the sudo path runs "sudo ... sftp-server", answered by an SFTP server
		sshd.setCommandFactory(new ScpCommandFactory.Builder().withDelegate((channel, command) -> {
			// SCP commands are handled by the factory itself, so only other commands, such as the
			// sudo line, reach this delegate and are recorded.
			execs.add(command);
			// A command must end with the quoted sftp-server path, so a sudo line built any other
			// way fails its channel.
			if (!command.endsWith("sftp-server\""))
				throw new IOException("Unknown command: " + command);
			// The exec channel is then served by a plain SFTP subsystem, standing in for
			// sftp-server run under sudo.
			return sftp.createSubsystem(channel);
		}).build());
		// Every login name sees the same root.
		sshd.setFileSystemFactory(new VirtualFileSystemFactory(root));
		sshd.start();
		base = "://%s@127.0.0.1:" + sshd.getPort() + "/logs";

		AppHarness.useConfig(SourceSteps.QUIET, "sftpServerBinFilelocations=127.0.0.1;/usr/lib/sftp-server");
		AppHarness.start();
	}

	@BeforeEach
	void newHome() throws IOException
	{
		// This runs before every test rather than once, because each trusted login writes into the
		// home's known hosts file.
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
	}

	@AfterAll
	static void stop() throws IOException
	{
		// true stops the server at once, without waiting for open sessions to close.
		sshd.stop(true);
	}

	static String url(String protocol, String user, String path)
	{
		// The path is appended after /logs, so an empty path, as in the folder test, leaves the
		// URL at the logs folder.
		return protocol + String.format(base, user) + path;
	}

	@Test
	void sftpFileWithPassword() throws Exception
	{
		String url = url("sftp", "bob", "/app.log");
		SourceSteps.openUrl(url);
		// The host questions come before the password prompt, so the calls follow the order of the
		// dialogs.
		trustHost();
		SourceSteps.answerPassword("secret");
		LogTab tab = SourceSteps.loadedTab(url);
		// The messages are compared in file order.
		assertEquals(List.of("Accepted password for bob", "eth0 link up", "job started"), SourceSteps.messages(tab));
	}

	@Test
	void wrongPasswordShowsTheLoginError() throws Exception
	{
		// eve is refused for the password alone, since the authenticator accepts any user name.
		SourceSteps.openUrl(url("sftp", "eve", "/app.log"));
		trustHost();
		SourceSteps.answerPassword("guess");
		String text = SourceSteps.closeMessage("Invalid login/password", "OK");
		// The error text names the user that tried.
		assertTrue(text.contains("as \"eve\""), text);
	}

	@Test
	void scpFetchesTheFile() throws Exception
	{
		// scp fetches the whole file through the SCP command instead of the SFTP subsystem.
		String url = url("scp", "bob", "/app.log");
		SourceSteps.openUrl(url);
		trustHost();
		SourceSteps.answerPassword("secret");
		assertEquals(3, SourceSteps.messages(SourceSteps.loadedTab(url)).size());
	}

	@Test
	void sftpFolderIsBrowsedThenOpened() throws Exception
	{
		// File > Open logs...: the SFTP directory manager, its form, then Browse...
		Window open = SourceSteps.openDialog("sftp-dir", "Login", "dan", "Host", "127.0.0.1", "Port", "" + sshd.getPort(),
			"Directory", "/");
		// Browse... logs in before it lists, which is why the host questions and the password
		// follow.
		SourceSteps.click(open, "Browse...");
		trustHost();
		// The typed password is saved, so that the files of the folder log in with it
		SourceSteps.answerPassword("secret", true);
		SourceSteps.closeMessage("10 first files", "OK");
		// The root listing holds the two folders made in start().
		assertEquals(List.of("logs", "more"), SourceSteps.browsed(open));
		// Passing 2 enters the folder, as the next listing with its ".." entry shows; passing 1 on
		// a file below selects the folder instead.
		SourceSteps.clickBrowsed(open, "logs", 2);
		assertEquals(List.of("..", "app.log", "more.log"), SourceSteps.browsed(open));
		// Clicking a file of the folder chooses the folder
		SourceSteps.clickBrowsed(open, "app.log", 1);
		SourceSteps.click(open, "OK");

		// The tab URL stops at the logs folder, and its entries are the three lines of app.log
		// followed by the one of more.log.
		LogTab tab = SourceSteps.loadedTab(url("sftp-dir", "dan", ""));
		assertEquals(List.of("Accepted password for bob", "eth0 link up", "job started", "zone loaded"),
			SourceSteps.messages(tab));
	}

	@Test
	void sudoReadsTheFileThroughTheExecPath() throws Exception
	{
		// The query parameters select the sudo path as root, as the expected command line below
		// shows.
		String url = url("sftp", "sam", "/app.log") + "?u=s?n=root";
		SourceSteps.openUrl(url);
		trustHost();
		SourceSteps.answerPassword("secret");
		assertEquals(3, SourceSteps.messages(SourceSteps.loadedTab(url)).size());
		assertTrue(execs.contains("sudo -n -u root \"/usr/lib/sftp-server\""), execs.toString());
	}

	@Test
	void jumpHostEndsInTheEvaluationMessage() throws Exception
	{
		// The jump host is this same server, reached as jim.
		SourceSteps.openUrl(url("sftp", "bob", "/app.log") + "?j=jim@127.0.0.1:" + sshd.getPort());
		trustHost();
		SourceSteps.answerPassword("secret");
		SourceSteps.closeMessage("SFTP JumpHost", "OK");
		// The load then ends on the evaluation exception, told once more
		SourceSteps.closeMessage("Feature not available in this Evaluation Version", "OK");
	}

	@Test
	void privateKeyMadeByTheKeyPairDialogLogsIn() throws Exception
	{
		// Tools > Options > Network: a new account for carol, with a key pair generated there
		SourceSteps.chooseMenu("Tools", "Options");
		// Waits up to 30 seconds for the dialog by its title.
		Window options = AppHarness.waitWindow("options", w -> w instanceof JDialog && "Options".equals(((JDialog) w).getTitle()),
			30000);
		// Swing components are changed on the event thread; onEdt runs the block there and returns
		// its value, null here.
		AppHarness.onEdt(() -> {
			JTabbedPane tabs = AppHarness.all(options, JTabbedPane.class).get(0);
			tabs.setSelectedIndex(tabs.indexOfTab("Network"));
			return null;
		});
		SourceSteps.click(options, "Add user account");
		Window account = AppHarness.waitDialogWithButton("Generate new key pair...", 10000);
		AppHarness.onEdt(() -> {
			AppHarness.all(account, JComboBox.class).get(0).setSelectedItem("sftp");
			List<JTextField> fields = AppHarness.all(account, JTextField.class);
			fields.get(0).setText("carol");
			fields.get(1).setText("127.0.0.1");
			for (JCheckBox box : AppHarness.all(account, JCheckBox.class))
				if (box.getText().startsWith("Use public key"))
					box.setSelected(true);
			return null;
		});
		SourceSteps.click(account, "Generate new key pair...");
		Window generator = AppHarness.waitWindow("key pair dialog",
			w -> w instanceof JDialog && "SSH Key pair generation".equals(((JDialog) w).getTitle()), 10000);
		// Writes the pair into the server's keys folder, where its public half becomes carol's
		// authorized keys file.
		makeKeyPair(generator, "phrase", keys);
		SourceSteps.click(account, "OK");
		// Waiting for each dialog to close lets the account and its passphrase be saved before the
		// login.
		AppHarness.waitFor("account dialog closed", () -> !account.isShowing(), 10000);
		SourceSteps.click(options, "OK");
		AppHarness.waitFor("options closed", () -> !options.isShowing(), 10000);

		// No password is asked: the key and its saved passphrase log in
		String url = url("sftp", "carol", "/app.log");
		SourceSteps.openUrl(url);
		trustHost();
		// Unlike the other login tests, this one answers no password prompt.
		assertEquals(3, SourceSteps.messages(SourceSteps.loadedTab(url)).size());
	}

	@Test
	void aKeyMadeWithAPassphraseOfTenOrMoreCharactersOpensWithIt() throws Exception
	{
		Path dir = Files.createTempDirectory("long-key");
		// The dialog is built on the event thread with a throwaway owner; showFor is queued rather
		// than run through onEdt, so the test thread can go on while the dialog is shown.
		unnamed.KeyPairDialog generator = AppHarness.onEdt(() -> new unnamed.KeyPairDialog(new JDialog()));
		AppHarness.later(() -> generator.showFor("dave", "127.0.0.1"));
		AppHarness.waitFor("key pair dialog", generator::isShowing, 10000);
		makeKeyPair(generator, "a long phrase", dir);
		// The private key file is named from the user and host passed to showFor, and JSch loads
		// it without the application.
		com.jcraft.jsch.KeyPair key = com.jcraft.jsch.KeyPair.load(new com.jcraft.jsch.JSch(),
			dir.resolve("dave-127.0.0.1-rsa.priv").toString());
		// decrypt returns true only when the passphrase opens the key.
		assertTrue(key.decrypt("a long phrase"));
	}

	@Test
	void aCompressedFileIsReadUncompressed() throws Exception
	{
		// The gzip file is in the more folder, so the /logs/ part of the base URL is swapped.
		String url = url("sftp", "bob", "/old.log.gz").replace("/logs/", "/more/");
		SourceSteps.openUrl(url);
		trustHost();
		SourceSteps.answerPassword("secret");
		assertEquals(List.of("Accepted password for bob", "eth0 link up", "job started"), SourceSteps.messages(SourceSteps.loadedTab(url)));
	}

	@Test
	void autoRefreshReadsTheLinesAppendedToTheRemoteFile() throws Exception
	{
		String url = url("sftp", "bob", "/grow.log").replace("/logs/", "/more/");
		SourceSteps.openUrl(url);
		trustHost();
		SourceSteps.answerPassword("secret");
		LogTab tab = SourceSteps.loadedTab(url);
		// Auto refresh applies to the current tab, so the append must come after this menu choice.
		SourceSteps.chooseMenu("Tools", "Auto refresh file content");
		// Lines with their level ("<PRI>"): a last line without one waits for the next line
		Files.write(grow, ("<11>Dec 12 10:00:02 web1 app[9]: second\n<12>Dec 12 10:00:03 web1 app[9]: third\n")
			.getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
		// Three entries means the first line plus the two appended ones; the refresh gets up to 30
		// seconds.
		AppHarness.waitFor("the appended entries", () -> tab.getEntries().size() == 3, 30000);
		assertEquals(List.of("started", "second", "third"), SourceSteps.messages(tab));
	}

	@Test
	void sudoWithoutTheSftpServerPathOfTheHostIsRefused() throws Exception
	{
		// The settings give the sftp-server path of 127.0.0.1 only
		SourceSteps.openUrl(url("sftp", "sam", "/app.log").replace("127.0.0.1", "localhost") + "?u=s?n=root");
		trustHost();
		SourceSteps.answerPassword("secret");
		String text = SourceSteps.closeMessage("unable to open a channel using sudo", "OK");
		// The cause given is the missing sftp-server path for this host.
		assertTrue(text.contains("No path specified for binary file \"sftp-server\""), text);
	}

	@Test
	void scpOfAMissingFileShowsTheServerAnswer() throws Exception
	{
		SourceSteps.openUrl(url("scp", "bob", "/none.log"));
		trustHost();
		SourceSteps.answerPassword("secret");
		String text = SourceSteps.closeMessage("Error while reading", "OK");
		// The missing path is shown as the server sees it, followed by the server's own reason.
		assertTrue(text.contains("Unable to fetch file \"/logs/none.log\"") && text.contains("no such file"), text);
	}

	@Test
	void anUnknownHostRefusedEndsTheLoginBeforeThePassword() throws Exception
	{
		String url = url("sftp", "ned", "/app.log");
		SourceSteps.openUrl(url);
		// "No" to the first question must stop the login; because the port is not 22, the host
		// appears in the known-hosts form [host]:port.
		String question = SourceSteps.closeMessage("continue connecting?", "No");
		assertTrue(question.contains("The authenticity of host '[127.0.0.1]:" + sshd.getPort() + "'"), question);
		SourceSteps.closeMessage("reject HostKey", "OK");
		// No password was asked nor sent, and no log opened
		assertTrue(!logins.contains("ned")
			&& MainFrame.getInstance().getTabsCopy().stream().noneMatch(t -> url.equals(t.getUrl()) && MainFrame.isLoaded(t)));
	}

	/**
	 * Answers Yes, as a user who trusts the test server would, to the questions of a first login
	 * from a home without known hosts: the host key, then the known hosts file and its folder to create.
	 */
	static void trustHost()
	{
		// The three questions come in this order, so they are answered in it.
		SourceSteps.closeMessage("continue connecting?", "Yes");
		SourceSteps.closeMessage("known_hosts does not exist", "Yes");
		SourceSteps.closeMessage("The parent directory", "Yes");
	}

	/** Fills the key pair dialog with the passphrase, the folder and a 2048-bit size, and creates the key */
	static void makeKeyPair(Window generator, String passphrase, Path dir) throws Exception
	{
		// Fields are told apart by type and content: the password field takes the passphrase, and
		// the field showing user.home, the default folder, is pointed at dir.
		AppHarness.onEdt(() -> {
			for (JTextField f : AppHarness.all(generator, JTextField.class))
				if (f instanceof JPasswordField)
					f.setText(passphrase);
				else if (f.getText().equals(System.getProperty("user.home")))
					f.setText(dir.toString());
			for (JRadioButton r : AppHarness.all(generator, JRadioButton.class))
				if (r.getText().equals("2048"))
					r.setSelected(true);
			return null;
		});
		SourceSteps.click(generator, "OK");
		// The box reporting the created key is answered No before the test waits for the dialog to
		// close.
		SourceSteps.closeMessage("Key pair created", "No");
		AppHarness.waitFor("generator closed", () -> !generator.isShowing(), 10000);
	}
}
