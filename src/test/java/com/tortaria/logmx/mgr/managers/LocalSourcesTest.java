/*
 * Writes one three-line syslog log into a temporary folder in several forms: a plain file, a copy,
 * gzip, zip and tar.xz archives, and a subfolder holding two .log files and a .txt file. It then
 * starts the application with a path and a file URL on its command line. Each test opens a source,
 * waits for its tab under the same string it opened, and either compares the messages read or
 * closes the error message and checks its text.
 */
package com.tortaria.logmx.mgr.managers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.xz.XZCompressorOutputStream;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import unnamed.AppHarness;
import unnamed.LogTab;

/**
 * Local logs through the manager registry: a path and a file:// URL on the command line,
 * compressed logs, a folder (dir://) with a file name filter, and a URL no manager handles.
 */
class LocalSourcesTest
{
	/**
	 * Every single-file source holds these three lines, so each is expected to show MESSAGES.
	 */
	static final String LOG = "Dec 12 10:00:01 web1 sshd[1]: session opened\n"
		+ "Dec 12 10:00:03 web1 cron[2]: job started\n" + "Dec 12 10:00:05 web1 kernel: eth0 up\n";

	static final List<String> MESSAGES = Arrays.asList("session opened", "job started", "eth0 up");

	static Path dir;

	@BeforeAll
	static void start() throws Exception
	{
		dir = Files.createTempDirectory("local-logs");
		byte[] log = LOG.getBytes(StandardCharsets.UTF_8);
		Files.write(dir.resolve("plain.log"), log);
		Files.write(dir.resolve("url.log"), log);
		// try-with-resources closes each archive before the app starts, so its trailer is written
		// by the time it is read.
		try (OutputStream out = new GZIPOutputStream(Files.newOutputStream(dir.resolve("app.log.gz"))))
		{
			out.write(log);
		}
		try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(dir.resolve("app.zip"))))
		{
			out.putNextEntry(new ZipEntry("app.log"));
			out.write(log);
		}
		// A tar entry needs its size set before putArchiveEntry, and closeArchiveEntry must come
		// before the stream closes.
		try (TarArchiveOutputStream out = new TarArchiveOutputStream(
			new XZCompressorOutputStream(Files.newOutputStream(dir.resolve("app.tar.xz")))))
		{
			TarArchiveEntry entry = new TarArchiveEntry("app.log");
			entry.setSize(log.length);
			out.putArchiveEntry(entry);
			out.write(log);
			out.closeArchiveEntry();
		}
		Path folder = Files.createDirectories(dir.resolve("folder"));
		Files.write(folder.resolve("a.log"), log);
		// b.log's time falls between a.log's first two lines, so a merge by time puts "zone
		// loaded" second.
		Files.write(folder.resolve("b.log"), "Dec 12 10:00:02 web2 named[3]: zone loaded\n".getBytes(StandardCharsets.UTF_8));
		// Parses as syslog but doesn't match *.log, so the filter must leave it out.
		Files.write(folder.resolve("notes.txt"), "Dec 12 10:00:04 web2 x[4]: not a log\n".getBytes(StandardCharsets.UTF_8));

		AppHarness.useConfig(SourceSteps.QUIET);
		AppHarness.start(dir.resolve("plain.log").toString(), dir.resolve("url.log").toUri().toString());
		// Tabs are found by the exact string passed on the command line.
		plain = SourceSteps.loadedTab(dir.resolve("plain.log").toString());
		url = SourceSteps.loadedTab(dir.resolve("url.log").toUri().toString());
	}

	/**
	 * Set in start() and read by the first test.
	 */
	static LogTab plain, url;

	@Test
	void commandLineOpensAPathAndAFileUrl() throws Exception
	{
		assertEquals(MESSAGES, SourceSteps.messages(plain));
		assertEquals(MESSAGES, SourceSteps.messages(url));
	}

	@Test
	void compressedLogsShowTheirEntries() throws Exception
	{
		for (String name : Arrays.asList("app.log.gz", "app.zip", "app.tar.xz"))
		{
			String path = dir.resolve(name).toString();
			SourceSteps.openUrl(path);
			assertEquals(MESSAGES, SourceSteps.messages(SourceSteps.loadedTab(path)), name);
		}
	}

	@Test
	void folderMergesTheFilesItsFilterPicks() throws Exception
	{
		// f=*.log picks a.log and b.log and leaves notes.txt out.
		String url = "dir://" + dir.resolve("folder") + "?f=*.log";
		SourceSteps.openUrl(url);
		// Merged by time: 10:00:01, then 10:00:02 from b.log, then 10:00:03 and 10:00:05.
		assertEquals(Arrays.asList("session opened", "zone loaded", "job started", "eth0 up"),
			SourceSteps.messages(SourceSteps.loadedTab(url)));
	}

	@Test
	void unreadableSourcesShowTheirErrors() throws Exception
	{
		// No manager handles the foo protocol.
		SourceSteps.openUrl("foo://host/app.log");
		String text = SourceSteps.closeMessage("Error while loading file", "OK");
		assertTrue(text.contains("No LogFileManager found to handle protocol \"foo\""), text);

		String missing = dir.resolve("missing.log").toString();
		SourceSteps.openUrl(missing);
		// A missing local file fails while reading, so the title differs from the loading error of
		// the unknown protocol.
		text = SourceSteps.closeMessage("Error while reading", "OK");
		assertTrue(text.contains("File not found"), text);
	}
}
