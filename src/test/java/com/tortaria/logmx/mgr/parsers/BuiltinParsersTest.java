/*
 * Starts the application once with every sample file on the command line and waits until there is
 * one loaded tab per file. Each test finds its tab by file name, checks the simple name of the
 * chosen parser class and the entry count, then compares chosen entries as a pipe-joined field
 * string or as the date the parser computes. The tests only read the shared static window, so
 * their order does not matter.
 */
package com.tortaria.logmx.mgr.parsers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.tortaria.logmx.StartSupport;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.mgr.LogFileParser;

import unnamed.AppHarness;
import unnamed.LogTab;
import unnamed.MainFrame;

/**
 * Each built-in log format, named on the command line with no parser picked: the reader chooses
 * the parser and the tab shows the entries with their date, level, emitter, thread and message.
 */
class BuiltinParsersTest
{
	/**
	 * Its length is the number of tabs the setup waits for; tab() finds each file by name suffix,
	 * so the order here is free.
	 */
	static final String[] FILES = { "jul.log", "jul.xml", "syslog.log", "log4j.html", "log4j.xml", "log4j2.json",
		"lf5.log", "eclipse.log", "export.xml" };

	/**
	 * Set once in start() and read by every test.
	 */
	static MainFrame window;

	@BeforeAll
	static void start() throws Exception
	{
		// One command-line argument per resource, in FILES order, so no parser is picked by the
		// caller.
		String[] args = new String[FILES.length];
		for (int i = 0; i < FILES.length; i++)
			args[i] = StartSupport.resource(FILES[i]);
		AppHarness.useConfig("checkForNewVersion=false");
		window = AppHarness.start(args);
		// Both must hold: nine tabs exist and each has finished loading; up to 60 s is allowed for
		// all formats together.
		AppHarness.waitFor("all tabs loaded", () -> window.getTabs().size() == FILES.length
			&& window.getTabs().stream().allMatch(MainFrame::isLoaded), 60000);
	}

	/** The tab of a file, checking its entry count and the parser that was chosen. */
	static LogTab tab(String name, String parser, int count) throws Exception
	{
		// findFirst().get() throws if no tab path ends with the name, which fails the test with no
		// assertion message.
		LogTab tab = AppHarness.onEdt(() -> window.getTabsCopy().stream().filter(t -> t.getFilePath().endsWith(name))
			.findFirst().get());
		// Compares the simple class name, so a parser class with the same name in another package
		// would also pass.
		assertEquals(parser, tab.getParser().getClass().getSimpleName());
		assertEquals(count, tab.getEntries().size());
		return tab;
	}

	/** The fields of an entry: date|level|emitter|thread|message|user fields. */
	static String fields(LogTab tab, int row)
	{
		LogEntry e = tab.getEntries().get(row);
		// String concatenation prints null fields as "null", and the expected strings rely on
		// that, e.g. the missing thread of a java.util.logging text entry.
		return e.getDate() + "|" + e.getLevel() + "|" + e.getEmitter() + "|" + e.getThread() + "|" + e.getMessage()
			+ "|" + e.getUserDefinedFields();
	}

	/** The date the parser reads from an entry, in local time. */
	static String date(LogTab tab, int row) throws Exception
	{
		LogFileParser parser = tab.getParser();
		Date date = parser.getAbsoluteEntryDate(tab.getEntries().get(row));
		// Formatted in the JVM's local zone to the millisecond; a null absolute date comes back as
		// null, not as a string.
		return date == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(date);
	}

	@Test
	void javaLoggingText() throws Exception
	{
		// Row 1 is the second entry; its message keeps the stack trace lines joined with newline
		// and tab.
		LogTab tab = tab("jul.log", "JavaLoggingSimpleLogFileParser", 2);
		assertEquals("Dec 12, 2026 1:05:35 PM|SEVERE|com.acme.Server|null|Request failed\n"
			+ "java.io.IOException: broken pipe\n\tat com.acme.Server.handle(Server.java:42)|{Method=handle}", fields(tab, 1));
		// The displayed "1:05:35 PM" is expected back as 13:05:35 in 24-hour form, with zero
		// milliseconds.
		assertEquals("2026-12-12 13:05:35.000", date(tab, 1));
	}

	@Test
	void javaLoggingXml() throws Exception
	{
		LogTab tab = tab("jul.xml", "JavaLoggingXMLLogFileParser", 2);
		LogEntry e = tab.getEntries().get(1);
		assertEquals("WARNING|com.acme.Db|12|Slow connection",
			e.getLevel() + "|" + e.getEmitter() + "|" + e.getThread() + "|" + e.getMessage());
		// Compared as epoch milliseconds, so this check does not depend on the local time zone,
		// unlike date().
		assertEquals(1797080735456L, tab.getParser().getAbsoluteEntryDate(e).getTime());
	}

	@Test
	void syslog() throws Exception
	{
		LogTab tab = tab("syslog.log", "SyslogLogFileParser", 2);
		assertEquals("Dec 12 10:00:01|ERROR|sshd|null|Failed password for bob"
			+ "|{Host=myhost, PID=123, Facility=4 (security/authorization messages)}", fields(tab, 0));
		// The syslog date text carries no year, and the expected absolute date is in 1970.
		assertEquals("1970-12-12 10:00:01.000", date(tab, 0));
	}

	@Test
	void log4jHtml() throws Exception
	{
		LogTab tab = tab("log4j.html", "Log4jHTMLLogFileParser", 2);
		assertEquals("250|WARN|com.acme.Cache|worker-1|Cache miss rate high|null", fields(tab, 1));
		// The HTML date column 250 is expected back as a relative date of 250 ms, read through
		// getRelativeEntryDate.
		assertEquals(250L, tab.getParser().getRelativeEntryDate(tab.getEntries().get(1)).getTime());
	}

	@Test
	void log4jXml() throws Exception
	{
		LogTab tab = tab("log4j.xml", "Log4jXMLLogFileParser", 2);
		assertEquals("1797080735000|ERROR|com.acme.Bar|worker|It failed\njava.lang.Exception: boom\n"
			+ "\tat com.acme.Bar.run(Bar.java:7)|{Line=7, Method=run, File=Bar.java}", fields(tab, 1));
		// Here the date column already holds the epoch milliseconds that the absolute date
		// returns.
		assertEquals(1797080735000L, tab.getParser().getAbsoluteEntryDate(tab.getEntries().get(1)).getTime());
	}

	@Test
	void log4j2Json() throws Exception
	{
		LogTab tab = tab("log4j2.json", "Log4j2JSONLogFileParser", 2);
		assertEquals("1797080734123|INFO|com.acme.Json|main|JSON started|null", fields(tab, 0));
	}

	@Test
	void logFactor5() throws Exception
	{
		LogTab tab = tab("lf5.log", "LF5LogFileParser", 2);
		assertEquals("12 Dec 2026 13:05:34,123|INFO|com.acme.Lf5|main|LF5 started"
			+ "|{NDC=ndc1, Location=com.acme.Lf5.run(Lf5.java:10)}", fields(tab, 0));
		// The comma before 123 in the written date becomes the millisecond part .123.
		assertEquals("2026-12-12 13:05:34.123", date(tab, 0));
	}

	@Test
	void eclipse() throws Exception
	{
		LogTab tab = tab("eclipse.log", "EclipseLogsParser", 3);
		assertEquals("2026-12-12 13:05:35.456|ERROR|org.eclipse.ui|null|Unhandled event loop exception\n"
			+ "java.lang.NullPointerException\n\tat org.eclipse.ui.Foo.bar(Foo.java:1)|{Code=0}", fields(tab, 1));
		// The third entry of the Eclipse log must carry the WARNING level.
		assertEquals("WARNING", tab.getEntries().get(2).getLevel());
		assertEquals("2026-12-12 13:05:35.456", date(tab, 1));
	}

	@Test
	void exportedFile() throws Exception
	{
		LogTab tab = tab("export.xml", "LogMXExportLogFileParser", 2);
		// The date column keeps its zone offset text, while the absolute date below is checked in
		// epoch milliseconds.
		assertEquals("12.12.2026 13:05:35.456 +0000|ERROR|com.acme.Exp|worker|Exported & two|{Host=web1}", fields(tab, 1));
		assertEquals(1797080735456L, tab.getParser().getAbsoluteEntryDate(tab.getEntries().get(1)).getTime());
	}
}
