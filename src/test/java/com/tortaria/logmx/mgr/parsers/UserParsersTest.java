/*
 * Loads five logs at start-up, each read by a user-defined parser from a test settings file, and
 * checks the fields each parser gives. Before the application starts, a small parser class is
 * compiled from source into the parsers folder, so it is found there alongside the regex, Log4j
 * pattern and JSON parsers of the settings; it is deleted after all tests. The tabs are shared
 * with BuiltinParsersTest through its static window, and that class's tab, fields and date helpers
 * do the lookups. The last test opens one more file to check, on auto reload, an entry the Java
 * parser takes back.
 */
package com.tortaria.logmx.mgr.parsers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.tortaria.logmx.StartSupport;
import com.tortaria.logmx.LogMX;
import com.tortaria.logmx.mgr.LogFileParser;

import unnamed.AppHarness;
import unnamed.LogTab;
import unnamed.MainFrame;

/**
 * The user-defined parsers of the settings, one of each type, each reading its own log: regular
 * expression, Log4j pattern, a Java class dropped in the parsers folder, and JSON fields (5 at
 * most in this edition).
 */
class UserParsersTest
{
	/**
	 * Only lines starting with U| make entries, split into five parts: marker, date, level,
	 * emitter and message. The four backslashes in the text block become two in the Java source, a
	 * regex for a literal pipe. The line U|- adds an entry and removes it again.
	 */
	static final String PARSER_SOURCE = """
		package userparsers;

		import java.text.SimpleDateFormat;
		import java.util.Date;
		import com.tortaria.logmx.business.ParsedEntry;
		import com.tortaria.logmx.mgr.LogFileParser;

		public class PipeParser extends LogFileParser
		{
			public String getParserName() { return "Pipe parser"; }
			public String getSupportedFileType() { return "Pipe logs"; }
			protected void parseLine(String line) throws Exception
			{
				// a line it begins an entry for, then takes back
				if ("U|-".equals(line))
				{
					addEntry(createNewEntry());
					removeLastEntry();
				}
				if (line == null || !line.startsWith("U|") || line.equals("U|-"))
					return;
				String[] f = line.split("\\\\|", 5);
				ParsedEntry e = createNewEntry();
				e.setDate(f[1]);
				e.setLevel(f[2]);
				e.setEmitter(f[3]);
				e.setMessage(f[4]);
				addEntry(e);
			}
			public Date getRelativeEntryDate(ParsedEntry e) throws Exception { return getAbsoluteEntryDate(e); }
			public Date getAbsoluteEntryDate(ParsedEntry e) throws Exception
			{
				return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(e.getDate());
			}
		}
		""";

	/**
	 * Kept so that the compiled class and its package folder can be removed after the tests.
	 */
	static Path parserClass;
	static MainFrame window;
	/**
	 * Text of the JSON field limit message, closed during start-up and checked later by
	 * jsonFieldsLimitedToFive.
	 */
	static String limitMessage;

	@BeforeAll
	static void start() throws Exception
	{
		// A user's parser class, compiled into the parsers folder of the install.
		Path src = Files.createTempDirectory("userparser").resolve("PipeParser.java");
		Files.write(src, PARSER_SOURCE.getBytes(StandardCharsets.UTF_8));
		// The folder or jar that holds the application's classes, put on the compile class path so
		// the parser can extend LogFileParser.
		String classes = Paths.get(LogFileParser.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
		// 0 means the compile succeeded; the package puts the class in a userparsers folder under
		// the parsers directory.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp",
			classes + File.pathSeparator + System.getProperty("java.class.path"), "-d", LogMX.getParsersDirectory(), src.toString()));
		parserClass = Paths.get(LogMX.getParsersDirectory(), "userparsers", "PipeParser.class");

		// Read as ISO-8859-1, the encoding java.util.Properties uses for streams.
		AppHarness.useConfig(new String(Files.readAllBytes(Paths.get(StartSupport.resource("user-parsers.properties"))),
			StandardCharsets.ISO_8859_1));
		String[] files = { "regex.log", "pattern.log", "short.log", "pipe.log", "fields.json" };
		String[] args = new String[files.length];
		for (int i = 0; i < files.length; i++)
			args[i] = StartSupport.resource(files[i]);
		window = AppHarness.start(args);
		// The limit message is answered within 30 seconds, before the test waits for the tabs.
		limitMessage = StartSupport.answer("only 5 are allowed", "OK", 30000);
		AppHarness.waitFor("all tabs loaded", () -> window.getTabs().size() == files.length
			&& window.getTabs().stream().allMatch(MainFrame::isLoaded), 60000);
		// The BuiltinParsersTest helpers look up tabs in this window.
		BuiltinParsersTest.window = window;
	}

	@AfterAll
	static void removeParserClass() throws Exception
	{
		Files.deleteIfExists(parserClass);
		// The userparsers folder can be deleted only once its class is gone, hence this order.
		Files.deleteIfExists(parserClass.getParent());
	}

	@Test
	void regex() throws Exception
	{
		LogTab tab = BuiltinParsersTest.tab("regex.log", "RegexLogFileParser", 2);
		// Fields are joined by | as date, level, emitter, thread, message and extra; the regex
		// keeps the continuation line inside the message.
		assertEquals("2026-12-12 13:05:35|ERROR|com.acme.Rx|worker|Regex two\n  continued line|null",
			BuiltinParsersTest.fields(tab, 1));
		// The date is shown normalized to milliseconds, with .000 when the log has none.
		assertEquals("2026-12-12 13:05:35.000", BuiltinParsersTest.date(tab, 1));
		assertEquals("My regex", tab.getParser().getGUIName());
	}

	@Test
	void log4jPattern() throws Exception
	{
		LogTab tab = BuiltinParsersTest.tab("pattern.log", "Log4jPatternLogFileParser", 2);
		// The raw ",456" milliseconds become ".456" in the normalized date.
		assertEquals("2026-12-12 13:05:35,456|WARN|com.acme.L4|pool-2|Pattern two|null", BuiltinParsersTest.fields(tab, 1));
		assertEquals("2026-12-12 13:05:35.456", BuiltinParsersTest.date(tab, 1));
	}

	@Test
	void patternWithoutEmitterShowsAllRows() throws Exception
	{
		// With no emitter field, the emitters tree failed and the tab stayed at 0 rows
		LogTab tab = BuiltinParsersTest.tab("short.log", "Log4jPatternLogFileParser", 2);
		// The table shows both rows, while the emitters tree stays empty for a pattern without an
		// emitter.
		assertEquals(2, (int) AppHarness.onEdt(() -> tab.getTable().getRowCount()));
		assertEquals(0, (int) AppHarness.onEdt(() -> tab.getTreeView().getRowCount()));
	}

	@Test
	void javaClassFromTheParsersFolder() throws Exception
	{
		LogTab tab = BuiltinParsersTest.tab("pipe.log", "PipeParser", 2);
		// The thread is null because the parser sets none.
		assertEquals("2026-12-12 13:05:34|INFO|com.acme.Pipe|null|Class one|null", BuiltinParsersTest.fields(tab, 0));
	}

	@Test
	void jsonFieldsLimitedToFive() throws Exception
	{
		// The settings define six JSON fields, one more than allowed.
		assertTrue(limitMessage.contains("This JSON parser uses 6 fields"), limitMessage);
		LogTab tab = BuiltinParsersTest.tab("fields.json", "JSONLogFileParser", 2);
		// Fields beyond the standard ones show as a map, here the single User field.
		assertEquals("2026-12-12 13:05:34|WARN|com.acme.Js|null|Json one|{User=bob}", BuiltinParsersTest.fields(tab, 0));
		assertEquals("2026-12-12 13:05:34.000", BuiltinParsersTest.date(tab, 0));
	}

	@Test
	void anEntryTakenBackByAJavaParserLeavesTheEntryBeforeItOnRefresh() throws Exception
	{
		Path log = Files.createTempDirectory("taken-back").resolve("pipe2.log");
		Files.write(log, "U|2026-12-12 13:05:34|INFO|com.acme.Pipe|Class one\n".getBytes(StandardCharsets.UTF_8));
		AppHarness.onEdt(() -> {
			// Opens the file by typing its path in the toolbar URL field and firing its action, as
			// pressing Enter would.
			window.getToolBar().getUrlField().setText(log.toString());
			window.getToolBar().getUrlField().postActionEvent();
			return null;
		});
		AppHarness.waitFor("its tab", () -> log.toString().equals(window.getCurrentTab().getUrl())
			&& MainFrame.isLoaded(window.getCurrentTab()) && !window.isLoading(), 30000);
		LogTab tab = window.getCurrentTab();
		// Auto reload must be on before the append, so the new lines are read as a refresh.
		AppHarness.onEdt(() -> window.getController().setAutoReload(tab, true));
		// Appends one real entry and the U|- line whose entry is taken back; the tab should end
		// with two entries.
		Files.write(log, "U|2026-12-12 13:05:35|ERROR|com.acme.Pipe|Class two\nU|-\n".getBytes(StandardCharsets.UTF_8),
			java.nio.file.StandardOpenOption.APPEND);
		AppHarness.waitFor("the entry before the one taken back", () -> tab.getEntries().size() == 2, 10000);
	}
}
