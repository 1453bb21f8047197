/*
 * Drives the log parser settings through the user interface. Each of the first three tests opens
 * the options dialog on its parsers tab, fills a new parser dialog, checks the entries it finds in
 * sample text and confirms with OK, so the parser is listed by name. The last test works on the
 * existing list: it moves, exports, deletes and re-imports its first two parsers, then shows that
 * a deactivated parser no longer opens a matching log. All tests share one window started once.
 * Parsers added by one test stay in the list, so the list checks compare against names read at run
 * time rather than fixed counts.
 */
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
 * parser dialog (the Log4j pattern import is Log4jImportTest's), then the list is reordered,
 * exported, cut, imported and switched off.
 */
class ParserConfigTest
{
	/**
	 * Two entries in one layout: date and time with milliseconds, level, thread in brackets,
	 * emitter, a dash and the message; parsed correctly they give EXPECTED.
	 */
	static final String LINES = "2024-01-05 10:00:00,000 INFO [main] com.acme.Svc - started\n"
		+ "2024-01-05 10:00:07,000 WARN [pool-1] com.acme.Db - slow query\n";

	/**
	 * Main window started once in start and shared by every test; the last test opens files in it.
	 */
	static MainFrame window;

	@BeforeAll
	static void start() throws Exception
	{
		// The settings are set before start so they apply to the window it creates, keeping the
		// first-file and startup wizard prompts away.
		AppHarness.useConfig("firstFileLoad=false", "displayWizardAtStartup=false");
		window = AppHarness.start();
	}

	static OptionsDialog openParsers() throws Exception
	{
		ToolsUi.clickMenu("Configure Log Parsers...");
		// The menu item must bring up the options window within ten seconds, and the tab check
		// makes sure it opened on the parsers tab rather than any other.
		OptionsDialog d = (OptionsDialog) AppHarness.waitWindow("the options", w -> w instanceof OptionsDialog, 10000);
		AppHarness.waitFor("the parsers tab", () -> d.tabbedPane.getSelectedComponent() == d.parsersPanel, 5000);
		return d;
	}

	/** Opens the new parser dialog of the given type and names the parser. */
	static NewParserDialog newParser(OptionsDialog d, String type, String name) throws Exception
	{
		// The type button pressed next decides which panel (regex, JSON, Java class) the later
		// steps look up; settle lets the switch finish before the name is set on the event thread.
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
		// The text is set on the event dispatch thread as Swing requires; the half-second sleep
		// gives the dialog time to parse the sample into its preview table before the rows are
		// read.
		AppHarness.onEdt(() -> {
			AppHarness.all(p, ParserTestPanel.class).get(0).sampleArea.setText(lines);
			return null;
		});
		Thread.sleep(500);
		return AppHarness.onEdt(() -> {
			SortableLogTable table = AppHarness.all(p, SortableLogTable.class).get(0);
			// Selecting every row lets getSelectedEntries return all parsed entries in table
			// order, e.g. two entries for the two lines of LINES.
			table.selectAll();
			return table.getSelectedEntries();
		});
	}

	static String describe(List<LogEntry> entries)
	{
		// One line per entry as level|thread|emitter|message, joined by newlines with none at the
		// end, so a correct parse of LINES equals EXPECTED exactly.
		return entries.stream().map(e -> e.getLevel() + "|" + e.getThread() + "|" + e.getEmitter() + "|" + e.getMessage())
			.collect(Collectors.joining("\n"));
	}

	static void ok(NewParserDialog p) throws Exception
	{
		// OK is clicked only once it is enabled, so the click is not lost on a disabled button;
		// the dialog must then close.
		AppHarness.waitFor("OK enabled", () -> p.okButton.isEnabled(), 5000);
		OptionsDialogTest.click(p, "OK");
		AppHarness.waitFor("the parser dialog closed", () -> !p.isShowing(), 5000);
	}

	static List<String> names(OptionsDialog d)
	{
		// Parser names in table row order, which is the priority order the move buttons change.
		return d.parsersPanel.parserTable.getRows().stream().map(s -> s.parser.getName()).collect(Collectors.toList());
	}

	static final String EXPECTED = "INFO|main|com.acme.Svc|started\nWARN|pool-1|com.acme.Db|slow query";

	@Test
	void aRegexParserIsMadeAndTried() throws Exception
	{
		OptionsDialog d = openParsers();
		NewParserDialog p = newParser(d, "Regex", "My regex");
		AppHarness.onEdt(() -> {
			// Five capturing groups: date and time, level, bracketed thread, emitter, message.
			p.regexPanel.patternField.setText("^(\\S+ \\S+) (\\w+) \\[(\\S+)\\] (\\S+) - (.*)$");
			return null;
		});
		// One field box appears per capturing group once the pattern is read, so all five must
		// exist before they are set.
		AppHarness.waitFor("five group fields", () -> p.regexPanel.tagComboBoxes.size() == 5, 5000);
		AppHarness.onEdt(() -> {
			// Entry i is the field given to group i + 1, in the order the groups occur in the
			// pattern.
			int[] fields = { 1, 4, 2, 3, 5 };
			for (int i = 0; i < fields.length; i++)
				p.regexPanel.tagComboBoxes.get(i).setSelectedItem(new FieldItem(fields[i]));
			// The second text field of the regex panel takes the date format of group 1, with a
			// comma before the milliseconds as in LINES.
			AppHarness.all(p.regexPanel, JTextField.class).get(1).setText("yyyy-MM-dd HH:mm:ss,SSS");
			return null;
		});
		assertEquals(EXPECTED, describe(tryOn(p, LINES)));
		ok(p);
		AppHarness.waitFor("the new parser listed", () -> names(d).contains("My regex"), 5000);
		OptionsDialogTest.click(d, "OK");
	}

	@Test
	void aJsonParserIsGeneratedFromTheSampleAndTried() throws Exception
	{
		OptionsDialog d = openParsers();
		NewParserDialog p = newParser(d, "JSON", "My json");
		String json = "{\"time\":\"2024-01-05 10:00:00\",\"level\":\"INFO\",\"thread\":\"main\",\"message\":\"started\"}\n"
			+ "{\"time\":\"2024-01-05 10:00:07\",\"level\":\"WARN\",\"thread\":\"pool-1\",\"message\":\"slow query\"}\n";
		// The sample must be in place before field generation, which reads it; the entries
		// returned here are not used.
		tryOn(p, json);
		OptionsDialogTest.click(p, "Generate fields from logs sample below");
		AppHarness.settle();
		// the generated rows hold the JSON keys; the user picks the entry field of each
		AppHarness.onEdt(() -> {
			List<FieldComboBox> combos = AppHarness.all(p.jsonPanel, FieldComboBox.class);
			// Each sample line has four keys (time, level, thread, message), so four rows are
			// generated.
			assertEquals(4, combos.size());
			int[] fields = { 1, 4, 2, 5 };
			for (int i = 0; i < fields.length; i++)
				combos.get(i).setSelectedItem(new FieldItem(fields[i]));
			// The date format field is found as the first text field with zero columns; its format
			// has no milliseconds, like the time values.
			AppHarness.all(p.jsonPanel, JTextField.class).stream().filter(f -> f.getColumns() == 0).findFirst().get()
				.setText("yyyy-MM-dd HH:mm:ss");
			return null;
		});
		List<LogEntry> entries = tryOn(p, json);
		// The JSON lines have no emitter key, so each entry carries the placeholder emitter.
		assertEquals("INFO|main|<AnonymousEmitter>|started\nWARN|pool-1|<AnonymousEmitter>|slow query", describe(entries));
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
			// The first text field of the Java class panel takes the fully qualified name of the
			// parser class.
			AppHarness.all(p.javaPanel, JTextField.class).get(0).setText("com.tortaria.logmx.mgr.parsers.SyslogLogFileParser");
			return null;
		});
		// One syslog-style line must give exactly one entry whose message holds the text after the
		// program tag.
		List<LogEntry> entries = tryOn(p, "Dec 12 10:00:01 myhost sshd[123]: Accepted password for bob\n");
		assertEquals(1, entries.size());
		assertTrue(entries.get(0).getMessage().contains("Accepted password for bob"), describe(entries));
		ok(p);
		AppHarness.waitFor("the new parser listed", () -> names(d).contains("My syslog"), 5000);
		OptionsDialogTest.click(d, "OK");
	}

	/**
	 * Both bounds are inclusive row indexes, so selectRows(d, 0, 1) selects the first two parsers.
	 */
	static void selectRows(OptionsDialog d, int from, int to) throws Exception
	{
		AppHarness.onEdt(() -> {
			d.parsersPanel.parserTable.setRowSelectionInterval(from, to);
			return null;
		});
	}

	/**
	 * Opens and closes the options dialog around one change: column 0 of the named parser's row
	 * takes the active flag and OK applies it. The name must already be listed.
	 */
	static void setActive(String name, boolean active) throws Exception
	{
		OptionsDialog d = openParsers();
		AppHarness.onEdt(() -> {
			d.parsersPanel.parserTable.setValueAt(active, names(d).indexOf(name), 0);
			return null;
		});
		OptionsDialogTest.click(d, "OK");
		AppHarness.waitFor("the options closed", () -> !d.isShowing(), 5000);
	}

	@Test
	void theListIsReorderedExportedCutImportedAndSwitchedOff() throws Exception
	{
		OptionsDialog d = openParsers();
		// Names read at run time, so the checks hold whatever parsers earlier tests added; the
		// list needs at least two parsers.
		List<String> before = names(d);
		selectRows(d, 0, 0);
		OptionsDialogTest.click(d, "Move parser down (less priority)");
		// Moving the first row down swaps the first two names, e.g. [A, B, C] becomes [B, A, C].
		AppHarness.waitFor("the first parser moved down", () -> names(d).get(1).equals(before.get(0))
			&& names(d).get(0).equals(before.get(1)), 5000);

		// A fresh temporary directory gives each run its own archive path.
		java.io.File export = java.nio.file.Files.createTempDirectory("logmx-export").resolve("two.zip").toFile();
		selectRows(d, 0, 1);
		OptionsDialogTest.click(d, "Export parser(s)...");
		// The boxes beside the chooser read the parsers' names, as the panel shows them
		java.awt.Window chooser = AppHarness.waitWindow("the export chooser", w -> w instanceof java.awt.Dialog
			&& !AppHarness.all(w, JFileChooser.class).isEmpty(), 10000);
		// The whole list is compared, not only the two selected rows, so the boxes must name every
		// parser in table order.
		assertEquals(names(d), AppHarness.onEdt(() -> AppHarness.all(AppHarness.all(chooser, JFileChooser.class).get(0)
			.getAccessory(), javax.swing.JCheckBox.class).stream().map(javax.swing.JCheckBox::getText).collect(Collectors.toList())));
		ToolsUi.choose(export, "Ask for each item");
		// The two items are the two rows still selected.
		ToolsUi.answer("2 items exported", "OK");
		AppHarness.waitFor("the export written", () -> export.length() > 0, 10000);

		// The same two rows are still selected, so this removes the two parsers just exported, the
		// original first two after the swap.
		OptionsDialogTest.click(d, "Delete parser(s)");
		ToolsUi.answer("Remove selected parser(s)?", "Yes");
		AppHarness.waitFor("two parsers removed", () -> names(d).size() == before.size() - 2
			&& !names(d).contains(before.get(0)) && !names(d).contains(before.get(1)), 5000);

		OptionsDialogTest.click(d, "Import parser(s)...");
		ToolsUi.choose(export, "Ask for each item");
		ToolsUi.answer("imported", "OK");
		// The import must restore the original count and both names; their positions are not
		// checked.
		AppHarness.waitFor("both parsers back", () -> names(d).size() == before.size()
			&& names(d).contains(before.get(0)) && names(d).contains(before.get(1)), 5000);
		OptionsDialogTest.click(d, "OK");
		AppHarness.waitFor("the options closed", () -> !d.isShowing(), 5000);

		// a parser switched off no longer reads its logs
		String syslog = "UNIX/Linux system logs (syslog) format parser";
		// A one-line syslog file for the off and on checks below.
		Path sys = AppHarness.log("sys.log", "Dec 12 10:00:01 myhost sshd[123]: Accepted password for bob\n");
		setActive(syslog, false);
		AppHarness.onEdt(() -> {
			window.openFile(sys.toString());
			return null;
		});
		// With the syslog parser inactive, opening the file ends in the no-parser prompt, which is
		// answered No.
		ToolsUi.answer("No suitable Log Parser found", "No");
		setActive(syslog, true);
		AppHarness.onEdt(() -> {
			window.openFile(sys.toString());
			return null;
		});
		// Active again, the parser must read the file into the second tab with its single entry.
		AppHarness.waitFor("the log read by syslog", () -> window.getTabs().size() == 2 && MainFrame.isLoaded(window.getTabs().get(1))
			&& window.getTabs().get(1).getEntries().size() == 1, 20000);
	}
}
