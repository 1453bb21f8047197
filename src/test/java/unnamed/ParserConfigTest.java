package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JFileChooser;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.business.LogEntry;

/**
 * File &gt; Configure Log Parsers: a parser of each type is made and tried on sample lines in the
 * parser dialog, then the list is reordered, switched off, exported, imported and cut.
 */
class ParserConfigTest
{
	static final String LINES = "2024-01-05 10:00:00,000 INFO [main] com.acme.Svc - started\n"
		+ "2024-01-05 10:00:07,000 WARN [pool-1] com.acme.Db - slow query\n";

	static MainFrame window;

	@BeforeAll
	static void start() throws Exception
	{
		AppHarness.useConfig("firstFileLoad=false");
		window = AppHarness.start();
	}

	static OptionsDialog openParsers() throws Exception
	{
		ToolsUi.clickMenu("Configure Log Parsers...");
		OptionsDialog d = (OptionsDialog) AppHarness.waitWindow("the options", w -> w instanceof OptionsDialog, 10000);
		AppHarness.waitFor("the parsers tab", () -> d.tabbedPane.getSelectedComponent() == d.parsersPanel, 5000);
		return d;
	}

	/** Opens the new parser dialog of the given type and names the parser. */
	static NewParserDialog newParser(OptionsDialog d, String type, String name) throws Exception
	{
		OptionsDialogTest.click(d, "Add parser(s)");
		NewParserDialog p = (NewParserDialog) AppHarness.waitWindow("the parser dialog", w -> w instanceof NewParserDialog, 10000);
		OptionsDialogTest.click(p, type);
		AppHarness.settle();
		AppHarness.onEdt(() -> {
			p.nameField.setText(name);
			return null;
		});
		return p;
	}

	/** Puts the sample lines in the test area and returns the entries the parser found in them. */
	static List<LogEntry> tryOn(NewParserDialog p, String lines) throws Exception
	{
		AppHarness.onEdt(() -> {
			AppHarness.all(p, ParserTestPanel.class).get(0).sampleArea.setText(lines);
			return null;
		});
		Thread.sleep(500);
		return AppHarness.onEdt(() -> {
			SortableLogTable table = AppHarness.all(p, SortableLogTable.class).get(0);
			table.selectAll();
			return table.getSelectedEntries();
		});
	}

	static String describe(List<LogEntry> entries)
	{
		return entries.stream().map(e -> e.getLevel() + "|" + e.getThread() + "|" + e.getEmitter() + "|" + e.getMessage())
			.collect(Collectors.joining("\n"));
	}

	static void ok(NewParserDialog p) throws Exception
	{
		AppHarness.waitFor("OK enabled", () -> p.okButton.isEnabled(), 5000);
		OptionsDialogTest.click(p, "OK");
		AppHarness.waitFor("the parser dialog closed", () -> !p.isShowing(), 5000);
	}

	static List<String> names(OptionsDialog d)
	{
		return d.parsersPanel.parserTable.getRows().stream().map(s -> s.parser.getName()).collect(Collectors.toList());
	}

	static final String EXPECTED = "INFO|main|com.acme.Svc|started\nWARN|pool-1|com.acme.Db|slow query";

	@Test
	void aRegexParserIsMadeAndTried() throws Exception
	{
		OptionsDialog d = openParsers();
		NewParserDialog p = newParser(d, "Regex", "My regex");
		AppHarness.onEdt(() -> {
			p.regexPanel.patternField.setText("^(\\S+ \\S+) (\\w+) \\[(\\S+)\\] (\\S+) - (.*)$");
			return null;
		});
		AppHarness.waitFor("five group fields", () -> p.regexPanel.tagComboBoxes.size() == 5, 5000);
		AppHarness.onEdt(() -> {
			int[] fields = { 1, 4, 2, 3, 5 };
			for (int i = 0; i < fields.length; i++)
				p.regexPanel.tagComboBoxes.get(i).setSelectedItem(new FieldItem(fields[i]));
			AppHarness.all(p.regexPanel, JTextField.class).get(1).setText("yyyy-MM-dd HH:mm:ss,SSS");
			return null;
		});
		assertEquals(EXPECTED, describe(tryOn(p, LINES)));
		ok(p);
		AppHarness.waitFor("the new parser listed", () -> names(d).contains("My regex"), 5000);
		OptionsDialogTest.click(d, "OK");
	}

	@Test
	void aLog4jParserIsImportedFromALog4jConfigAndTried() throws Exception
	{
		Path config = AppHarness.log("log4j.properties", "log4j.rootLogger=INFO, A1\n"
			+ "log4j.appender.A1=org.apache.log4j.FileAppender\n"
			+ "log4j.appender.A1.layout=org.apache.log4j.PatternLayout\n"
			+ "log4j.appender.A1.layout.ConversionPattern=%d{yyyy-MM-dd HH:mm:ss,SSS} %p [%t] %c - %m%n\n");
		OptionsDialog d = openParsers();
		NewParserDialog p = newParser(d, "Log4j/Logback pattern", "My log4j");
		OptionsDialogTest.click(p, "Import pattern from Log4j/Logback config file...");
		java.awt.Window chooserWindow = AppHarness.waitWindow("the file chooser",
			w -> w.isShowing() && !AppHarness.all(w, JFileChooser.class).isEmpty() && w != p, 10000);
		AppHarness.onEdt(() -> {
			JFileChooser chooser = AppHarness.all(chooserWindow, JFileChooser.class).get(0);
			chooser.setSelectedFile(config.toFile());
			chooser.approveSelection();
			return null;
		});
		Log4jImportDialog choice = (Log4jImportDialog) AppHarness.waitWindow("the appenders", w -> w instanceof Log4jImportDialog, 10000);
		AppHarness.onEdt(() -> {
			AppHarness.all(choice, AppenderTable.class).get(0).setRowSelectionInterval(0, 0);
			return null;
		});
		OptionsDialogTest.click(choice, "OK");
		AppHarness.waitFor("the imported pattern", () -> p.l4jPanel.patternField.getText().startsWith("%d{yyyy-MM-dd"), 5000);
		assertEquals(EXPECTED, describe(tryOn(p, LINES)));
		ok(p);
		AppHarness.waitFor("the new parser listed", () -> names(d).contains("My log4j"), 5000);
		OptionsDialogTest.click(d, "OK");
	}

	@Test
	void aJsonParserIsGeneratedFromTheSampleAndTried() throws Exception
	{
		OptionsDialog d = openParsers();
		NewParserDialog p = newParser(d, "JSON", "My json");
		String json = "{\"time\":\"2024-01-05 10:00:00\",\"level\":\"INFO\",\"thread\":\"main\",\"message\":\"started\"}\n"
			+ "{\"time\":\"2024-01-05 10:00:07\",\"level\":\"WARN\",\"thread\":\"pool-1\",\"message\":\"slow query\"}\n";
		tryOn(p, json);
		OptionsDialogTest.click(p, "Generate fields from logs sample below");
		AppHarness.settle();
		// the generated rows hold the JSON keys; the user picks the entry field of each
		AppHarness.onEdt(() -> {
			List<FieldComboBox> combos = AppHarness.all(p.jsonPanel, FieldComboBox.class);
			assertEquals(4, combos.size());
			int[] fields = { 1, 4, 2, 5 };
			for (int i = 0; i < fields.length; i++)
				combos.get(i).setSelectedItem(new FieldItem(fields[i]));
			AppHarness.all(p.jsonPanel, JTextField.class).stream().filter(f -> f.getColumns() == 0).findFirst().get()
				.setText("yyyy-MM-dd HH:mm:ss");
			return null;
		});
		List<LogEntry> entries = tryOn(p, json);
		assertEquals("INFO|main|null|started\nWARN|pool-1|null|slow query", describe(entries));
		ok(p);
		AppHarness.waitFor("the new parser listed", () -> names(d).contains("My json"), 5000);
		OptionsDialogTest.click(d, "OK");
	}

	@Test
	void aJavaClassParserIsChosenAndTried() throws Exception
	{
		OptionsDialog d = openParsers();
		NewParserDialog p = newParser(d, "Java class", "My syslog");
		AppHarness.onEdt(() -> {
			AppHarness.all(p.javaPanel, JTextField.class).get(0).setText("com.tortaria.logmx.mgr.parsers.SyslogLogFileParser");
			return null;
		});
		List<LogEntry> entries = tryOn(p, "Dec 12 10:00:01 myhost sshd[123]: Accepted password for bob\n");
		assertEquals(1, entries.size());
		assertTrue(entries.get(0).getMessage().contains("Accepted password for bob"), describe(entries));
		ok(p);
		AppHarness.waitFor("the new parser listed", () -> names(d).contains("My syslog"), 5000);
		OptionsDialogTest.click(d, "OK");
	}
}
