/*
 * Starts the application once on five temporary files, answers the dialogs their loading raises,
 * then checks what each tab holds. Setup writes each file in its own encoding and opens all five
 * from the command line, the Latin-1 file through a bookmark. It then answers, in turn, the
 * no-parser message, the empty-file message and the unknown-level choice, keeping their texts in
 * static fields because the dialogs are gone before any test runs. Each test finds its tab by the
 * end of its file path and reads that tab's entries or parser.
 */
package com.tortaria.logmx.mgr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import javax.swing.JRadioButton;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.tortaria.logmx.StartSupport;
import com.tortaria.logmx.business.LevelRegistry;
import com.tortaria.logmx.util.gui.ChoiceDialog;

import unnamed.AppHarness;
import unnamed.LogTab;
import unnamed.MainFrame;

/**
 * Reading logs: encodings (a UTF-16 file with a byte-order mark under encoding auto-detection, a
 * Latin-1 file under its named charset), a file that no parser fits (raw view), and a file that
 * was empty at load whose parser is detected once lines come, and a level unknown to the settings.
 */
class ReadingTest
{
	/**
	 * Temporary folder for the five logs; the growing-file test appends to grow.log in it.
	 */
	static Path dir;
	static MainFrame window;
	/**
	 * Texts captured during setup, since the two dialogs are closed before the tests run.
	 */
	static String noParser;
	static String unknownLevel;

	@BeforeAll
	static void start() throws Exception
	{
		dir = Files.createTempDirectory("logmx-reading");
		// The byte-order mark is the first UTF-16LE character, so BOM-only auto-detection has a
		// mark to find; the check mark lies outside Latin-1.
		Files.write(dir.resolve("utf16.log"), "\ufeffDec 12 10:00:01 myhost app[1]: <INFO>caf\u00e9 \u2713 utf16\n"
			.getBytes(StandardCharsets.UTF_16LE));
		// é and ï are single bytes in ISO-8859-1, so decoding this file as UTF-8 would spoil the
		// message that latin1() checks.
		Files.write(dir.resolve("latin1.log"), "Dec 12 10:00:01 myhost app[1]: <INFO>caf\u00e9 na\u00efve latin1\n"
			.getBytes(StandardCharsets.ISO_8859_1));
		Files.write(dir.resolve("plain.txt"), "hello world\nthis is not a log\n".getBytes(StandardCharsets.UTF_8));
		// Empty at load: the app reports "File is empty" and can only detect a parser once lines
		// are appended.
		Files.write(dir.resolve("grow.log"), new byte[0]);
		Files.write(dir.resolve("notice.log"), "Dec 12 10:00:01 myhost app[1]: <NOTICE>disk almost full\n"
			.getBytes(StandardCharsets.UTF_8));

		// Auto-refresh lets the grown file be reread; the bookmark named Latin fixes ISO-8859-1
		// for latin1.log.
		AppHarness.useConfig("checkForNewVersion=false", "alwaysAutoRefresh=true",
			"encodingSettings=AUTO_DETECT//null//BOM_ONLY",
			"bookmarks=BM@Latin@" + dir.resolve("latin1.log") + "@SPECIFIC_ENCODING//ISO-8859-1//null");
		window = AppHarness.start(dir.resolve("utf16.log").toString(), "bookmark:Latin", dir.resolve("plain.txt").toString(),
			dir.resolve("grow.log").toString(), dir.resolve("notice.log").toString());
		// Answering No leaves plain.txt without a parser; the message text is checked later.
		noParser = StartSupport.answer("No suitable Log Parser found", "No", 30000);
		StartSupport.answer("File is empty", "OK", 30000);
		// NOTICE in notice.log is unknown to the settings, so a choice dialog asks what to do; its
		// text is kept before choosing.
		Window unknown = AppHarness.waitWindow("the unknown level", w -> w instanceof ChoiceDialog, 30000);
		unknownLevel = StartSupport.text(unknown);
		// The radio buttons are read and clicked on the event thread; the option starting with
		// "add this level" registers NOTICE.
		AppHarness.onEdt(() -> {
			for (JRadioButton b : AppHarness.all(unknown, JRadioButton.class))
				if (b.getText().startsWith("<HTML>add this level"))
					b.doClick();
			return null;
		});
		AppHarness.later(AppHarness.findButton(unknown, "OK")::doClick);
		AppHarness.waitFor("the choice made", () -> !unknown.isShowing(), 10000);
		// The tests run only once all five tabs exist and each one has finished loading.
		AppHarness.waitFor("five loaded tabs", () -> window.getTabs().size() == 5
			&& window.getTabs().stream().allMatch(MainFrame::isLoaded), 30000);
	}

	/**
	 * Looks the tab up on the event thread by the end of its path; get() throws if no tab matches.
	 */
	static LogTab tab(String name) throws Exception
	{
		return AppHarness.onEdt(() -> window.getTabsCopy().stream().filter(t -> t.getFilePath().endsWith(name))
			.findFirst().get());
	}

	@Test
	void utf16WithByteOrderMark() throws Exception
	{
		assertEquals("caf\u00e9 \u2713 utf16", tab("utf16.log").getEntries().get(0).getMessage());
	}

	@Test
	void latin1() throws Exception
	{
		assertEquals("caf\u00e9 na\u00efve latin1", tab("latin1.log").getEntries().get(0).getMessage());
	}

	@Test
	void noFittingParserOffersTheRawView() throws Exception
	{
		assertTrue(noParser.contains("plain.txt"), noParser);
		LogTab tab = tab("plain.txt");
		assertEquals(null, tab.getParser());
		assertEquals("hello world\nthis is not a log\n", AppHarness.onEdt(() -> tab.getRawTextArea().getText()));
	}

	@Test
	void parserOfAFileEmptyAtLoadIsDetectedFromItsNewLines() throws Exception
	{
		LogTab tab = tab("grow.log");
		// Two syslog lines appended to the file that was empty; auto-refresh rereads it and parser
		// detection runs on them.
		Files.write(dir.resolve("grow.log"), ("<34>Dec 12 10:00:01 myhost sshd[123]: Failed password\n"
			+ "<30>Dec 12 10:00:02 myhost kernel: up\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
		AppHarness.waitFor("the detected parser", () -> tab.getParser() != null && !tab.getEntries().isEmpty(), 30000);
		assertEquals("SyslogLogFileParser", tab.getParser().getClass().getSimpleName());
		assertEquals("Failed password", tab.getEntries().get(0).getMessage());
	}

	@Test
	void unknownLevelAddedByTheUserIsKeptInTheSettings() throws Exception
	{
		// The dialog text is HTML, so the quotes around the level name appear as &quot; entities.
		assertTrue(unknownLevel.contains("Unknown log level &quot;NOTICE&quot;"), unknownLevel);
		LogTab tab = tab("notice.log");
		assertEquals("NOTICE", tab.getEntries().get(0).getLevelInfo().getName());
		assertEquals(LevelRegistry.getLevel("NOTICE"), tab.getEntries().get(0).getLevelInfo());
		// The added level is written to the config file, where the colon is escaped as \: in
		// properties style; the file is read as ISO-8859-1.
		assertTrue(new String(Files.readAllBytes(AppHarness.configFile), StandardCharsets.ISO_8859_1)
			.contains("{\"name\"\\:\"NOTICE\""));
	}
}
