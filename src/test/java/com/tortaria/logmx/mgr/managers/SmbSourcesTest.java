/*
 * Runs the application against SMB URLs on a loopback share. The setup writes log files straight
 * into the share's local directory, in a fresh run folder and at the share root, then starts the
 * application. Each test opens a URL or the Open dialog through SourceSteps, answers the password
 * prompt and compares the messages of the loaded tab. The tests share the static folder and grow
 * values, and @Order puts the two order-1 tests before the auto-refresh test and the folder
 * browse.
 */
package com.tortaria.logmx.mgr.managers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.Window;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import unnamed.AppHarness;
import unnamed.LogTab;

/**
 * Logs on an SMB share: Debian's samba on loopback (started by .ci/samba.sh, SMB1 dialect, share
 * "logs" in /tmp/logmx-smb/logs, user "logmx"); skipped when that peer is missing.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SmbSourcesTest
{
	/**
	 * Name, not path, of this run's temp directory inside the share; the SMB URLs add it after
	 * /logs/.
	 */
	static String folder;
	/**
	 * Local path of the file that the auto-refresh test extends; its bare file name is also its
	 * path at the share root.
	 */
	static Path grow;

	@BeforeAll
	static void start() throws Exception
	{
		Path share = Paths.get("/tmp/logmx-smb/logs");
		// If the share directory is not writable locally or nothing accepts TCP on loopback port
		// 445, the whole class is skipped rather than failed.
		assumeTrue(Files.isWritable(share) && listening(445), "samba test peer (.ci/samba.sh) not running");
		// A unique name per run keeps files from earlier runs out of the listing that the folder
		// test asserts exactly.
		Path dir = Files.createTempDirectory(share, "run");
		folder = dir.getFileName().toString();
		Files.write(dir.resolve("nas.log"), ("Dec 12 10:00:01 nas smbd[9]: share mounted\n"
			+ "Dec 12 10:00:02 nas kernel: disk ok\n").getBytes(StandardCharsets.UTF_8));
		// Created at the share root, not in the run folder, so the folder listing holds only
		// nas.log and zbackup.log.
		grow = Files.createTempFile(share, "grow", ".log");
		Files.write(grow, "<14>Dec 12 10:00:01 nas app[9]: started\n".getBytes(StandardCharsets.UTF_8));
		// The folder test expects this file after nas.log, both in the listing and in the merged
		// messages.
		Files.write(dir.resolve("zbackup.log"), "Dec 12 10:00:03 nas cron[1]: backup done\n".getBytes(StandardCharsets.UTF_8));

		AppHarness.useConfig(SourceSteps.QUIET);
		AppHarness.start();
	}

	static boolean listening(int port)
	{
		// Returns true only if a TCP connect to loopback succeeds within 2000 ms; a refusal, a
		// timeout or any other exception gives false.
		try (Socket s = new Socket())
		{
			s.connect(new InetSocketAddress("127.0.0.1", port), 2000);
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	@Test
	@Order(1)
	void smbFileWithPassword() throws Exception
	{
		String url = "smb://logmx@127.0.0.1/logs/" + folder + "/nas.log";
		SourceSteps.openUrl(url);
		SourceSteps.answerPassword("logmx-pass");
		assertEquals(List.of("share mounted", "disk ok"), SourceSteps.messages(SourceSteps.loadedTab(url)));
	}

	@Test
	@Order(1)
	void wrongPasswordShowsTheLogonFailure() throws Exception
	{
		// Same file under an unknown user: the failed login must end in an "Error while reading"
		// dialog whose text carries the server's logon failure.
		SourceSteps.openUrl("smb://intruder@127.0.0.1/logs/" + folder + "/nas.log");
		SourceSteps.answerPassword("guess");
		String text = SourceSteps.closeMessage("Error while reading", "OK");
		assertTrue(text.contains("Logon failure"), text);
	}

	@Test
	@Order(2)
	void autoRefreshReadsTheLinesAppendedToTheSharedFile() throws Exception
	{
		String url = "smb://logmx@127.0.0.1/logs/" + grow.getFileName();
		SourceSteps.openUrl(url);
		SourceSteps.answerPassword("logmx-pass");
		LogTab tab = SourceSteps.loadedTab(url);
		// Auto refresh is switched on before the append, so the new lines must come from a refresh
		// and not from the first load.
		SourceSteps.chooseMenu("Tools", "Auto refresh file content");
		Files.write(grow, ("<11>Dec 12 10:00:02 nas app[9]: second\n<12>Dec 12 10:00:03 nas app[9]: third\n")
			.getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
		// 1 initial entry + 2 appended lines = 3 entries, polled for up to 30 s.
		AppHarness.waitFor("the appended entries", () -> tab.getEntries().size() == 3, 30000);
		assertEquals(List.of("started", "second", "third"), SourceSteps.messages(tab));
	}

	/** Last: it saves the password of logmx */
	@Test
	@Order(3)
	void smbFolderIsBrowsedThenOpened() throws Exception
	{
		// File > Open logs...: the SMB directory manager, its form, then Browse...
		Window open = SourceSteps.openDialog("smb-dir", "Domain\\Login", "logmx", "Host", "127.0.0.1", "ShareName",
			"logs", "Directory", "/");
		// Browse... connects with the form's login, and that brings up the password prompt
		// answered next.
		SourceSteps.click(open, "Browse...");
		// The typed password is saved, so that the files of the folder log in with it
		SourceSteps.answerPassword("logmx-pass", true);
		SourceSteps.closeMessage("10 first files", "OK");
		assertTrue(SourceSteps.browsed(open).contains(folder));
		// A double click enters the run folder, which must then list exactly its two files.
		SourceSteps.clickBrowsed(open, folder, 2);
		assertEquals(List.of("nas.log", "zbackup.log"), SourceSteps.browsed(open));
		// Clicking a file of the folder chooses the folder
		SourceSteps.clickBrowsed(open, "nas.log", 1);
		SourceSteps.click(open, "OK");

		// loadedTab folds the doubled slash that the browser's absolute path adds, so this URL
		// matches the tab holding both files' entries, nas.log first.
		String url = "smb-dir://logmx@127.0.0.1/logs/" + folder;
		assertEquals(List.of("share mounted", "disk ok", "backup done"), SourceSteps.messages(SourceSteps.loadedTab(url)));
	}
}
