/*
 * Opens a resource log that no parser matches and accepts building a new parser. It then picks the
 * pattern type and imports a pattern from a properties resource through the file chooser and the
 * appender table. Finally it saves and reloads the log to check the fields the new parser gives
 * for the second entry. Each step waits for the next window by its type, so the dialogs have to
 * appear in this order.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import com.tortaria.logmx.StartSupport;
import com.tortaria.logmx.business.LogEntry;

/**
 * A log that no parser fits, answered "configure a new parser": a Log4j pattern parser whose
 * pattern is imported from the application's log4j config file, then the log read again with it.
 */
class Log4jImportTest
{
	@Test
	void patternImportedFromLog4jConfigParsesTheLog() throws Exception
	{
		AppHarness.useConfig("checkForNewVersion=false");
		MainFrame window = AppHarness.start(StartSupport.resource("pattern.log"));
		StartSupport.answer("No suitable Log Parser found", "Yes", 30000);

		NewParserDialog editor = (NewParserDialog) AppHarness.waitWindow("the parser editor",
			w -> w instanceof NewParserDialog, 10000);
		AppHarness.onEdt(() -> {
			editor.log4jRadio.doClick();
			editor.nameField.setText("Imported");
			return null;
		});
		// The import button is clicked through later rather than onEdt because it opens a modal
		// file chooser, and a synchronous call on the event thread would not return until that
		// chooser closed.
		AppHarness.later(AppHarness.findButton(editor, "Import pattern from Log4j/Logback config file...")::doClick);
		Window chooser = AppHarness.waitWindow("the file chooser", w -> !AppHarness.all(w, JFileChooser.class).isEmpty(), 10000);
		AppHarness.onEdt(() -> {
			JFileChooser fc = AppHarness.all(chooser, JFileChooser.class).get(0);
			fc.setSelectedFile(new File(StartSupport.resource("log4j.properties")));
			fc.approveSelection();
			return null;
		});
		Window appenders = AppHarness.waitWindow("the appenders", w -> w instanceof Log4jImportDialog, 10000);
		AppHarness.onEdt(() -> {
			// Row 0 is the first appender listed for the config file, and pressing OK copies its
			// pattern into the editor's pattern field.
			AppHarness.all(appenders, JTable.class).get(0).setRowSelectionInterval(0, 0);
			AppHarness.findButton(appenders, "OK").doClick();
			return null;
		});
		assertEquals("%d{yyyy-MM-dd HH:mm:ss,SSS} %-5p {%t} %c - %m%n", AppHarness.onEdt(() -> editor.l4jPanel.patternField.getText()));

		AppHarness.onEdt(() -> {
			editor.okButton.doClick();
			return null;
		});
		AppHarness.waitFor("the editor closed", () -> !editor.isShowing(), 10000);
		// After the editor closes, the options dialog is still open and is closed with its own OK.
		AppHarness.clickInDialog("OK", 10000);
		AppHarness.waitFor("the options closed", () -> !OptionsDialog.getInstance().isShowing(), 10000);

		LogTab tab = window.getCurrentTab();
		// Reloading reads the file again with the newly saved parser; the wait needs a finished
		// load, a parser and exactly two entries.
		AppHarness.later(StartSupport.menuItem(window, "ReloadFileAction")::doClick);
		AppHarness.waitFor("the log read again", () -> MainFrame.isLoaded(tab) && tab.getParser() != null
			&& tab.getEntries().size() == 2, 30000);
		assertEquals("Imported", tab.getParser().getGUIName());
		assertTrue(tab.getParser() instanceof com.tortaria.logmx.mgr.parsers.Log4jPatternLogFileParser);
		LogEntry e = tab.getEntries().get(1);
		// The second entry's fields are joined with "|": a date with milliseconds, the level, the
		// emitter, the thread and the message, as the imported pattern splits them.
		assertEquals("2026-12-12 13:05:35,456|WARN|com.acme.L4|pool-2|Pattern two",
			e.getDate() + "|" + e.getLevel() + "|" + e.getEmitter() + "|" + e.getThread() + "|" + e.getMessage());
	}
}
