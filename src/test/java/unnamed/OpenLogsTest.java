/*
 * End-to-end UI tests that start the application once, with the startup wizard and first file load
 * turned off, then open logs through its menus, dialogs, toolbar field and drop target the way a
 * user would. Every test shares the one MainFrame held in a static field, so tabs opened by one
 * test can still be open in the next. Helpers write small syslog files, click components with
 * synthetic mouse events, fill the local file chooser, and wait for a finished tab of a given
 * path. Swing work runs through AppHarness.onEdt when a value is needed and AppHarness.later for
 * clicks whose effect the test then waits for.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.OpenFileAction;
import com.tortaria.logmx.mgr.managers.LocalFileManager;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseEvent;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The ways a user opens a log, from the program's start: the Open dialog, the wizard, the recent
 * logs, the URL field, a dropped file, reload and file information.
 */
class OpenLogsTest
{
	/**
	 * Shared by every test and never reset, so checks on tabs look for a given path or compare
	 * against a count taken first.
	 */
	private static MainFrame frame;

	@BeforeAll
	static void start() throws Exception
	{
		// The options are given before start so the frame comes up with them.
		AppHarness.useConfig("displayWizardAtStartup=false", "firstFileLoad=false");
		frame = AppHarness.start();
	}

	/**
	 * Writes one syslog line per message with priority 14 and the message index as the last
	 * seconds digit, so messages "a", "b", "c" get 10:00:00, 10:00:01 and 10:00:02.
	 */
	private static Path syslog(String name, String... messages) throws Exception
	{
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < messages.length; i++)
			text.append("<14>Dec 12 10:00:0").append(i).append(" host app[1]: ").append(messages[i]).append('\n');
		return AppHarness.log(name, text.toString());
	}

	/** Waits for a loaded tab of the given file, once nothing loads any more. */
	private static LogTab loadedTab(Path file)
	{
		// A one-element array lets the lambda store the match, since it cannot assign a local
		// variable.
		LogTab[] found = new LogTab[1];
		AppHarness.waitFor("loaded tab of " + file, () -> {
			// When several loaded tabs share the path, the last one in tab order is kept.
			for (LogTab tab : frame.getTabsCopy())
				if (file.toString().equals(tab.getUrl()) && MainFrame.isLoaded(tab))
					found[0] = tab;
			// Also waits until the frame loads nothing, so a load started by an earlier step
			// cannot still change the tabs.
			return found[0] != null && !frame.isLoading();
		}, 30000);
		return found[0];
	}

	private static List<String> messages(LogTab tab)
	{
		// Messages come in the tab's entry order, which the assertions compare as lists.
		return tab.getEntries().stream().map(e -> e.getMessage()).collect(Collectors.toList());
	}

	private static void click(Component c, int x, int y, int count, int id) throws Exception
	{
		AppHarness.onEdt(() -> {
			// Plain left-button event at component coordinates with no modifiers; the id picks a
			// press or a click and count sets the click count.
			c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, count, false, MouseEvent.BUTTON1));
			return null;
		});
	}

	/** Types the file name in the local file chooser of the Open dialog and presses OK. */
	private static void chooseFile(OpenLogsDialog dialog, Path file) throws Exception
	{
		AppHarness.onEdt(() -> {
			// The file name field belongs to the local chooser, so the step fails early if another
			// manager is selected.
			assertTrue(dialog.getFileChooser().isLocalSelected());
			dialog.getFileChooser().getLocalFileChooser().getFileNameField().setText(file.toString());
			return null;
		});
		// OK is pressed in a later step, after the text has been set on the event thread.
		AppHarness.later(AppHarness.findButton(dialog, "OK")::doClick);
	}

	@Test
	void openDialogOpensTheChosenFileWithTheChosenEncoding() throws Exception
	{
		Path latin = AppHarness.log("latin.log", "");
		// Written in ISO-8859-1, é and è take one byte each, so the expected text only comes back
		// if the file is read with that encoding.
		Files.write(latin, "<14>Dec 12 10:00:00 host app[1]: caf\u00e9 cr\u00e8me\n".getBytes(StandardCharsets.ISO_8859_1));

		MenuDriver.click(frame, "File>Open logs...");
		OpenLogsDialog dialog = (OpenLogsDialog) AppHarness.waitWindow("Open dialog", w -> w instanceof OpenLogsDialog, 10000);
		// Encoding tab of the options, then "Use this encoding: ISO-8859-1"
		SettingsTabBar tabs = AppHarness.all(dialog, SettingsTabBar.class).get(0);
		click(tabs, 280, 12, 1, MouseEvent.MOUSE_PRESSED);
		EncodingChooser chooser = AppHarness.all(dialog, EncodingChooser.class).get(0);
		// Waiting for the encoding panel to show confirms the press on the tab bar switched tabs.
		AppHarness.waitFor("encoding panel", chooser::isShowing, 5000);
		AppHarness.onEdt(() -> {
			for (JRadioButton radio : AppHarness.all(chooser, JRadioButton.class))
				if (radio.getText().startsWith("Use this encoding"))
					radio.doClick();
			// A new entry carrying the charset name is passed as the selection, not one taken from
			// the combo's own items.
			AppHarness.all(chooser, EncodingComboBox.class).get(0).setSelectedItem(
				new SelectableEntry(null, "ISO-8859-1", true, null));
			return null;
		});
		chooseFile(dialog, latin);

		LogTab tab = loadedTab(latin);
		assertEquals(Collections.singletonList("caf\u00e9 cr\u00e8me"), messages(tab));
		// The tab is titled with the file name alone, not the full path.
		assertEquals("latin.log", AppHarness.onEdt(() -> frame.getTabBar().getTabTitle(tab.getIndex())));
	}

	@Test
	void wizardLeadsStepByStepToTheOpenDialogOfItsManager() throws Exception
	{
		Path log = syslog("wizard.log", "from the wizard");
		MenuDriver.click(frame, "File>Open logs wizard...");
		OpenLogsWizard wizard = (OpenLogsWizard) AppHarness.waitWindow("wizard", w -> w instanceof OpenLogsWizard, 10000);
		// The three choices are taken in order; each one must enable Next before the wizard goes
		// on.
		for (String choice : new String[] {"On this computer", "single file", "Syslog"})
		{
			WizardItem item = null;
			for (WizardItem candidate : AppHarness.all(wizard, WizardItem.class))
				for (JLabel label : AppHarness.all(candidate, JLabel.class))
					if (candidate.isShowing() && label.getText() != null && label.getText().replaceAll("<[^>]*>", "").contains(choice))
						item = candidate;
			assertNotNull(item, choice);
			click(item, 5, 5, 1, MouseEvent.MOUSE_CLICKED);
			AbstractButton next = AppHarness.findButton(wizard, "Next >");
			assertTrue(next.isEnabled(), choice);
			AppHarness.onEdt(() -> {
				next.doClick();
				return null;
			});
		}
		// The button text includes the surrounding spaces.
		AbstractButton finish = AppHarness.findButton(wizard, " Finish ");
		assertNotNull(finish);
		AppHarness.later(finish::doClick);

		OpenLogsDialog dialog = (OpenLogsDialog) AppHarness.waitWindow("Open dialog", w -> w instanceof OpenLogsDialog, 10000);
		assertFalse(wizard.isShowing());
		// The dialog opened by the wizard must have the local file manager selected, which
		// chooseFile also needs.
		assertTrue(AppHarness.onEdt(() -> dialog.getFileChooser().getSelectedManager() instanceof LocalFileManager));
		chooseFile(dialog, log);
		assertEquals(Collections.singletonList("from the wizard"), messages(loadedTab(log)));
	}

	@Test
	void recentLogsMenuReopensAClosedLog() throws Exception
	{
		Path log = syslog("recent.log", "seen before");
		MenuDriver.open(frame, log);
		MenuDriver.click(frame, "File>Close tab");
		// The recent list is read only once no open tab has this path.
		AppHarness.waitFor("tab closed", () -> frame.getTabsCopy().stream().noneMatch(t -> log.toString().equals(t.getUrl())), 10000);

		javax.swing.JMenu menu = (javax.swing.JMenu) MenuDriver.item(frame, "File>Open recent logs");
		JMenuItem recent = AppHarness.onEdt(() -> {
			// Recent items are matched on the end of their text, the file name.
			for (Component c : menu.getMenuComponents())
				if (c instanceof RecentLogItem && ((RecentLogItem) c).getText().endsWith("recent.log"))
					return (JMenuItem) c;
			return null;
		});
		assertNotNull(recent, "recent.log in File > Open recent logs");
		AppHarness.later(recent::doClick);
		assertEquals(Collections.singletonList("seen before"), messages(loadedTab(log)));
	}

	@Test
	void urlFieldOpensTheTypedPath() throws Exception
	{
		Path log = syslog("typed.log", "typed in the field");
		AppHarness.onEdt(() -> {
			UrlTextField field = frame.getToolBar().getUrlField();
			// Spaces around the path are typed on purpose; the last assertion checks the field
			// then shows the bare path.
			field.setText("  " + log + " ");
			field.postActionEvent();
			return null;
		});
		LogTab tab = loadedTab(log);
		assertEquals(Collections.singletonList("typed in the field"), messages(tab));
		assertEquals(log.toString(), AppHarness.onEdt(() -> frame.getToolBar().getUrlField().getText()));
	}

	/** Drops the given files on the toolbar, as the window's drop target gets them. */
	private static void drop(java.io.File... files)
	{
		DropTarget target = frame.getToolBar().getDropTarget();
		// Offers only the Java file list flavor and returns the files for any flavor asked.
		Transferable data = new Transferable()
		{
			@Override
			public DataFlavor[] getTransferDataFlavors()
			{
				return new DataFlavor[] {DataFlavor.javaFileListFlavor};
			}

			@Override
			public boolean isDataFlavorSupported(DataFlavor flavor)
			{
				return DataFlavor.javaFileListFlavor.equals(flavor);
			}

			@Override
			public Object getTransferData(DataFlavor flavor)
			{
				return List.of(files);
			}
		};
		// A drop event whose data is the file list (no native drag under the test display)
		DropTargetDropEvent drop = new DropTargetDropEvent(target.getDropTargetContext(), new Point(5, 5),
			DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY_OR_MOVE)
		{
			// The event hands out the prepared data directly, as there is no real drag to read it
			// from.
			@Override
			public Transferable getTransferable()
			{
				return data;
			}
		};
		// The drop runs in a later step so the caller can wait for a window it opens.
		AppHarness.later(() -> target.drop(drop));
	}

	@Test
	void droppedFileOnALoadedWindowAsksThenOpensInANewTabAndRemembers() throws Exception
	{
		MenuDriver.open(frame, syslog("first.log", "already open"));
		Path dropped = syslog("dropped.log", "dropped here");
		// ASK makes the drop put up a question; the final assertion checks that the ticked box
		// changed this option to NEW_TAB.
		AppOptions.openFileAction = OpenFileAction.ASK;

		drop(dropped.toFile());

		Window ask = AppHarness.waitWindow("drop question", w -> w instanceof com.tortaria.logmx.util.gui.ChoiceDialog, 10000);
		AppHarness.onEdt(() -> {
			for (JRadioButton radio : AppHarness.all(ask, JRadioButton.class))
				radio.setSelected(radio.getText().equals("Open file in a new tab"));
			// The dialog's first check box is ticked, which the final assertion ties to storing
			// the choice.
			AppHarness.all(ask, JCheckBox.class).get(0).setSelected(true);
			return null;
		});
		AppHarness.later(AppHarness.findButton(ask, "OK")::doClick);

		assertEquals(Collections.singletonList("dropped here"), messages(loadedTab(dropped)));
		assertEquals(OpenFileAction.NEW_TAB, AppOptions.openFileAction);
	}

	@Test
	void droppedFolderIsRefusedWithAMessage() throws Exception
	{
		Path folder = Files.createTempDirectory("logmx-dropped");
		// The count is taken first because earlier tests may have left tabs open.
		int tabs = frame.getTabsCopy().size();
		drop(folder.toFile());
		// Any dialog holding a JOptionPane counts as the error window.
		Window error = AppHarness.waitWindow("error", w -> w instanceof JDialog && !AppHarness.all(w, JOptionPane.class).isEmpty(), 10000);
		// The option pane's message is a text component here, so its text is read through it.
		String message = AppHarness.onEdt(() -> ((JTextComponent) AppHarness.all(error, JOptionPane.class).get(0).getMessage()).getText());
		assertTrue(message.startsWith("You have dropped folder \"" + folder + "\""), message);
		AppHarness.later(AppHarness.findButton(error, "OK")::doClick);
		AppHarness.waitFor("error closed", () -> !error.isShowing(), 10000);
		// Settling before the count makes sure no tab appears after the error closes.
		AppHarness.settle();
		assertEquals(tabs, frame.getTabsCopy().size());
	}

	@Test
	void openDialogEntersATypedFolderAndTurnsAPatternIntoAFilter() throws Exception
	{
		Path log = syslog("in-folder.log", "x");
		MenuDriver.click(frame, "File>Open logs...");
		OpenLogsDialog dialog = (OpenLogsDialog) AppHarness.waitWindow("Open dialog", w -> w instanceof OpenLogsDialog, 10000);
		FileChooser chooser = AppHarness.onEdt(() -> dialog.getFileChooser().getLocalFileChooser());

		// Confirming a folder path enters that folder instead of opening a log.
		chooseFile(dialog, log.getParent());
		AppHarness.waitFor("folder entered", () -> log.getParent().toFile().equals(chooser.getCurrentDirectory()), 10000);
		// A typed pattern becomes the chooser's filter, described by the pattern as typed; the
		// upper-case pattern accepting a ".log" file shows the match ignores case.
		chooseFile(dialog, Paths.get("*.LOG"));
		AppHarness.waitFor("filter set", () -> "*.LOG".equals(chooser.getFileFilter().getDescription()), 10000);
		assertTrue(chooser.getFileFilter().accept(log.toFile()));
		// Neither a folder nor a pattern closes the dialog.
		assertTrue(dialog.isShowing());

		AppHarness.later(AppHarness.findButton(dialog, "Cancel")::doClick);
		AppHarness.waitFor("dialog closed", () -> !dialog.isShowing(), 10000);
		AppHarness.settle();
		assertTrue(frame.getTabsCopy().stream().noneMatch(t -> log.toString().equals(t.getUrl())));
	}

	@Test
	void reloadRereadsTheFile() throws Exception
	{
		Path log = syslog("growing.log", "one");
		MenuDriver.open(frame, log);
		// Appends a second entry to the already open file.
		Files.write(log, "<14>Dec 12 10:00:09 host app[1]: two\n".getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);

		MenuDriver.click(frame, "File>Reload file");
		// Waits for two entries, so a reload that kept the old content would time out here.
		AppHarness.waitFor("reloaded", () -> !frame.isLoading() && frame.getCurrentTab().getEntries().size() == 2, 30000);
		assertEquals(List.of("one", "two"), messages(frame.getCurrentTab()));
	}

	@Test
	void reloadOfADeletedFileOffersToCloseItsTab() throws Exception
	{
		Path log = syslog("gone.log", "soon deleted");
		// The returned tab is kept to check later that this very tab was closed.
		LogTab tab = MenuDriver.open(frame, log);
		Files.delete(log);

		MenuDriver.click(frame, "File>Reload file");
		// The question window is found by its Yes button.
		Window question = AppHarness.waitWindow("question", w -> w instanceof JDialog && AppHarness.findButton(w, "Yes") != null, 10000);
		AppHarness.later(AppHarness.findButton(question, "Yes")::doClick);
		AppHarness.waitFor("tab closed", () -> !frame.getTabsCopy().contains(tab), 10000);
	}

	@Test
	void fileInformationShowsSourceParserEncodingAndSizes() throws Exception
	{
		// Three messages give three entries, which the check for "3" expects among the shown
		// values.
		Path log = syslog("info.log", "a", "b", "c");
		MenuDriver.open(frame, log);
		MenuDriver.click(frame, "File>File information...");
		Window info = AppHarness.waitWindow("file information", w -> w instanceof FileInfoWindow, 10000);
		List<String> values = AppHarness.onEdt(() -> AppHarness.all(info, ReadOnlyTextField.class).stream()
			.map(JTextField::getText).collect(Collectors.toList()));
		AppHarness.onEdt(() -> {
			info.dispose();
			return null;
		});

		assertTrue(values.contains(log.toString()), values.toString());
		// The size is expected twice, in the form "N bytes (N bytes)".
		assertTrue(values.contains(Files.size(log) + " bytes (" + Files.size(log) + " bytes)"), values.toString());
		assertTrue(values.contains("Local file manager"), values.toString());
		assertTrue(values.stream().anyMatch(v -> v.startsWith("UTF-8")), values.toString());
		assertTrue(values.stream().anyMatch(v -> v.contains("SyslogParser")), values.toString());
		assertTrue(values.contains("3"), values.toString());
	}

	@Test
	void aForcedParserThatFindsNoEntryOpensTheWholeLogAsRawText() throws Exception
	{
		// more lines than the cache of the lines that auto-detection tries (100)
		StringBuilder text = new StringBuilder();
		// 150 lines, so the end of the file lies beyond the first 100.
		for (int i = 1; i <= 150; i++)
			text.append("plain line ").append(i).append('\n');
		Path log = AppHarness.log("plain.log", text.toString());

		MenuDriver.click(frame, "File>Open logs...");
		OpenLogsDialog dialog = (OpenLogsDialog) AppHarness.waitWindow("Open dialog", w -> w instanceof OpenLogsDialog, 10000);
		// The force-parser check box is read from the panel's field directly.
		JCheckBox forceParser = AppHarness.onEdt(() -> AppHarness.all(dialog, LogParserPanel.class).get(0).forceParserCheck);
		AppHarness.onEdt(() -> {
			forceParser.doClick();
			return null;
		});
		chooseFile(dialog, log);
		// Answers No to the question raised when the forced parser finds no entries.
		com.tortaria.logmx.StartSupport.answer("didn't find any log entries", "No", 30000);
		// the next logs opened detect their parser again
		AppHarness.onEdt(() -> {
			forceParser.doClick();
			return null;
		});

		LogTab tab = loadedTab(log);
		// The raw text must end with the file's last two lines, showing the whole file was read
		// and not just the first 100 lines.
		assertTrue(tab.getReader().getTextBuffer().toString().endsWith("plain line 149\nplain line 150\n"));
	}
}
