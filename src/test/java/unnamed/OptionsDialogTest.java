/*
 * Drives the options dialog against a frame started with one JSON log of 20 entries. The main test
 * changes a value on each tab, applies it, and checks the AppOptions fields and the saved config
 * file. It then overwrites those fields and calls restart, which reloads the config from the
 * config directory, to show the values come back. Other tests cover levels, level redirections,
 * log managers, export and import of all settings, and Cancel. The helpers open the dialog, click
 * buttons later on the event thread, fill the level and redirection editors and select nodes in
 * the level tree. The tests share one frame and one saved config, with no set order.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.Properties;

import javax.swing.JRadioButton;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.LogMX;
import com.tortaria.logmx.OpenFileAction;
import com.tortaria.logmx.business.EncodingConfig;

/**
 * Tools &gt; Options: the settings of each tab are applied, saved, and read back by the next start.
 */
class OptionsDialogTest
{
	/**
	 * The frame shared by every test; its first tab holds the JSON log.
	 */
	static MainFrame window;

	@BeforeAll
	static void start() throws Exception
	{
		AppHarness.useConfig("firstFileLoad=false");
		// The JSON log of 20 entries that countLevel later counts by level.
		window = AppHarness.start(AppHarness.log("app.json", LogToolsTest.jsonLog(20)).toString());
		AppHarness.waitFor("a loaded tab", () -> window.getTabs().size() == 1 && MainFrame.isLoaded(window.getTabs().get(0)), 30000);
	}

	static OptionsDialog openOptions() throws Exception
	{
		// Opened through the Tools menu item whose text is "Options"; the dialog is then waited
		// for by its class.
		ToolsUi.clickMenu("Options");
		return (OptionsDialog) AppHarness.waitWindow("the options", w -> w instanceof OptionsDialog, 10000);
	}

	/** Reads the settings back as the next start does (on the event thread: the window is up). */
	static void restart() throws Exception
	{
		AppHarness.onEdt(() -> {
			AppOptions.loadConfig(LogMX.getConfigDir());
			return null;
		});
	}

	@Test
	void eachTabIsAppliedSavedAndReadBackAtTheNextStart() throws Exception
	{
		OptionsDialog d = openOptions();
		// Row height before the change, compared after Apply to show the table itself was updated.
		int rowHeight = AppHarness.onEdt(() -> window.getCurrentTab().getLogTable().getRowHeight());
		AppHarness.onEdt(() -> {
			// doClick toggles the box, so the false expected after Apply assumes confirmExit was
			// true before; cancelLeavesTheOptionsAsTheyWere leaves it unchanged.
			d.generalPanel.getConfirmExitBox().doClick();
			d.generalPanel.getDropActionCombo().setSelectedIndex(2);
			d.generalPanel.getDirectoryField().setText("/tmp/logs-dir");
			d.displayPanel.getCellBordersCheckBox().doClick();
			// 3 lines per cell: AppOptions.tableRowHeight is expected to hold that count, 3, and
			// the table's pixel row height to differ from the one read before.
			d.displayPanel.getLinesPerCellCombo().setSelectedItem(3);
			d.displayPanel.getTreeFontSizeCombo().setSelectedItem(13);
			d.parsersPanel.getColumnWidthField().setValue(250);
			d.managersPanel.getReloadCheckBox().doClick();
			// Every alerts combo except the count is set to "minute", which gives the period of
			// 60000 ms asserted after Apply.
			for (javax.swing.JComboBox<?> c : AppHarness.all(d.alertsPanel, javax.swing.JComboBox.class))
				if (c != d.alertsPanel.maxAlertsCombo)
					c.setSelectedItem("minute");
			d.alertsPanel.maxAlertsCombo.setSelectedItem(50);
			d.networkPanel.getTimeoutCombo().setSelectedItem(20);
			// The radio whose text starts with "Use this encoding" selects a specific encoding
			// mode.
			for (JRadioButton b : AppHarness.all(d.encodingPanel, JRadioButton.class))
				if (b.getText().startsWith("Use this encoding"))
					b.doClick();
			return null;
		});
		AppHarness.onEdt(() -> {
			d.tabbedPane.setSelectedComponent(d.displayPanel);
			return null;
		});
		AppHarness.settle();
		AppHarness.onEdt(() -> {
			// Choosing the customFont item opens the font chooser. The last family is picked, and
			// its name is kept to match the start of the table font.
			d.displayPanel.fontCombo.setSelectedItem(DisplayOptionsPanel.customFont);
			return null;
		});
		FontChooserDialog fonts = (FontChooserDialog) AppHarness.waitWindow("the font chooser", w -> w instanceof FontChooserDialog, 5000);
		String family = AppHarness.onEdt(() -> {
			javax.swing.JComboBox<?> combo = AppHarness.all(fonts, javax.swing.JComboBox.class).get(0);
			combo.setSelectedIndex(combo.getItemCount() - 1);
			return ((java.awt.Font) combo.getSelectedItem()).getFontName();
		});
		click(fonts, "OK");
		AppHarness.waitFor("the font chooser closed", () -> !fonts.isShowing(), 5000);
		AppHarness.onEdt(() -> {
			d.tabbedPane.setSelectedComponent(d.networkPanel);
			return null;
		});
		// Settings... on the network tab opens the proxy dialog, where a manual proxy with a login
		// is entered.
		click(d, "Settings...");
		ProxySettingsDialog proxy = (ProxySettingsDialog) AppHarness.waitWindow("the proxy settings", w -> w instanceof ProxySettingsDialog, 5000);
		AppHarness.onEdt(() -> {
			proxy.manualProxyRadio.doClick();
			proxy.hostField.setText("proxy.test");
			proxy.portField.setText("3128");
			proxy.loginCheckBox.doClick();
			proxy.loginField.setText("bob");
			proxy.passwordField.setText("s3cret");
			return null;
		});
		click(proxy, "OK");
		AppHarness.waitFor("the proxy settings closed", () -> !proxy.isShowing(), 5000);
		// Read after the click but before Apply, while AppOptions still holds the old value, so
		// borders is the toggled value expected afterwards.
		boolean borders = !AppOptions.entriesTableBorders;
		AppHarness.onEdt(() -> {
			// Clicked directly on the event thread and waited for, so the assertions below already
			// see the applied values.
			AppHarness.findButton(d, "Apply").doClick();
			return null;
		});

		// applied
		assertFalse(AppOptions.confirmExit);
		// Index 2 of the drop action combo maps to the third OpenFileAction value.
		assertEquals(OpenFileAction.values()[2], AppOptions.openFileAction);
		assertEquals(borders, AppOptions.entriesTableBorders);
		assertEquals(3, AppOptions.tableRowHeight);
		assertNotEquals(rowHeight, (int) AppHarness.onEdt(() -> window.getCurrentTab().getLogTable().getRowHeight()));
		assertEquals(250, AppOptions.nbLinesToParseBeforeFail);
		assertEquals(50, AppOptions.nbMaxAlertsInPeriod);
		assertEquals(60000, AppOptions.alertsPeriodLength);
		assertEquals(20, AppOptions.cxTimeout);
		assertEquals(com.tortaria.logmx.business.EncodingMode.SPECIFIC_ENCODING, AppOptions.encodingSettings.encoding);
		assertEquals("proxy.test", AppOptions.proxySettings.getHost());
		assertTrue(AppOptions.entriesTableFont.startsWith(family), AppOptions.entriesTableFont);
		String tableFont = AppOptions.entriesTableFont;
		// Kept so the read-back check below can compare against the value that was saved.
		boolean reloadManagers = AppOptions.reloadManagers;
		click(d, "OK");
		AppHarness.waitFor("the options closed", () -> !d.isShowing(), 5000);

		// saved
		Properties saved = new Properties();
		// Loaded as a properties file to check the values written on OK.
		try (java.io.InputStream in = Files.newInputStream(AppHarness.configFile))
		{
			saved.load(in);
		}
		assertEquals("false", saved.getProperty("confirmExit"));
		assertEquals("20", saved.getProperty("cxTimeout"));

		// read back as the next start does
		AppOptions.confirmExit = true;
		// Each field is set away from its saved value, so only restart can bring the saved one
		// back.
		AppOptions.cxTimeout = 5;
		AppOptions.tableRowHeight = 1;
		AppOptions.nbLinesToParseBeforeFail = 100;
		AppOptions.alertsPeriodLength = 10000;
		AppOptions.reloadManagers = !reloadManagers;
		AppOptions.encodingSettings = EncodingConfig.DEFAULT;
		AppOptions.proxySettings = new com.tortaria.logmx.mgr.ProxySettings();
		AppOptions.entriesTableFont = "";
		restart();
		assertEquals(tableFont, AppOptions.entriesTableFont);
		assertEquals("proxy.test:3128 bob", AppOptions.proxySettings.getHost() + ":" + AppOptions.proxySettings.getPort()
			+ " " + AppOptions.proxySettings.getLogin());
		// The password is kept in encrypted form, so it is decrypted before comparing it with the
		// one typed.
		assertEquals("s3cret", new String(com.tortaria.logmx.LogFileEntry.decryptPassword(AppOptions.proxySettings.getPasswd())));
		// Opened again so the fields show what restart read back, not what was typed.
		OptionsDialog again = openOptions();
		AppHarness.onEdt(() -> {
			assertFalse(again.generalPanel.getConfirmExitBox().isSelected());
			assertEquals(2, again.generalPanel.getDropActionCombo().getSelectedIndex());
			assertEquals("/tmp/logs-dir", again.generalPanel.getDirectoryField().getText());
			assertEquals(borders, again.displayPanel.getCellBordersCheckBox().isSelected());
			assertEquals(3, again.displayPanel.getLinesPerCellCombo().getSelectedItem());
			assertEquals(13, again.displayPanel.getTreeFontSizeCombo().getSelectedItem());
			assertEquals(250, again.parsersPanel.getColumnWidthField().getValue());
			assertEquals(reloadManagers, again.managersPanel.getReloadCheckBox().isSelected());
			assertEquals(50, again.alertsPanel.maxAlertsCombo.getSelectedItem());
			// getMaxAlerts is expected to return the period, 60000, not the count of 50.
			assertEquals(60000, again.alertsPanel.getMaxAlerts());
			assertEquals(20, again.networkPanel.getTimeoutCombo().getSelectedItem());
			assertEquals(com.tortaria.logmx.business.EncodingMode.SPECIFIC_ENCODING, again.encodingPanel.getSelectedEncoding().encoding);
			return null;
		});
		click(again, "Cancel");
	}

	/**
	 * Walks the tree breadth first from the root and selects the first EntryNode the predicate
	 * accepts, so a group node is reached before the levels below it. If none matches it fails
	 * with an AssertionError.
	 */
	static void selectLevelNode(EntryTree tree, java.util.function.Predicate<EntryNode> match) throws Exception
	{
		AppHarness.onEdt(() -> {
			javax.swing.tree.TreeNode root = (javax.swing.tree.TreeNode) tree.getModel().getRoot();
			for (java.util.Enumeration<?> e = ((javax.swing.tree.DefaultMutableTreeNode) root).breadthFirstEnumeration(); e.hasMoreElements();)
			{
				Object n = e.nextElement();
				if (n instanceof EntryNode && match.test((EntryNode) n))
				{
					tree.setSelectionPath(new javax.swing.tree.TreePath(((javax.swing.tree.DefaultMutableTreeNode) n).getPath()));
					return null;
				}
			}
			throw new AssertionError("no such level node");
		});
	}

	/**
	 * Finds the button on the event thread, then clicks it later so a modal dialog it opens does
	 * not block the test. It returns without waiting for the click to run.
	 */
	static void click(java.awt.Container in, String text) throws Exception
	{
		javax.swing.AbstractButton b = AppHarness.onEdt(() -> AppHarness.findButton(in, text));
		if (b == null)
			throw new AssertionError("no button " + text);
		AppHarness.later(b::doClick);
	}

	/** Fills the level editor that the last click opened: name (if given) and background colour. */
	static void editLevel(String name, java.awt.Color color) throws Exception
	{
		// The editor opened by the previous click, waited for by class. Its first color chooser
		// sets the background.
		LevelEditDialog editor = (LevelEditDialog) AppHarness.waitWindow("the level editor", w -> w instanceof LevelEditDialog, 5000);
		AppHarness.onEdt(() -> {
			if (name != null)
				editor.nameField.setText(name);
			AppHarness.all(editor, javax.swing.JColorChooser.class).get(0).setColor(color);
			return null;
		});
		click(editor, "OK");
		AppHarness.waitFor("the editor closed", () -> !editor.isShowing(), 5000);
	}

	@Test
	void levelsAreAddedEditedMovedDeletedWithTheirColour() throws Exception
	{
		OptionsDialog d = openOptions();
		AppHarness.onEdt(() -> {
			d.tabbedPane.setSelectedComponent(d.levelsPanel);
			return null;
		});
		EntryTree tree = d.levelsPanel.getTree();
		// The new level goes into the group of level 4. After the move up, the check below expects
		// NOTICE at level 5.
		selectLevelNode(tree, n -> n.isGroup() && n.getGroupLevel() == 4);
		click(d, "Add level to selected group");
		editLevel("NOTICE", new java.awt.Color(10, 20, 30));
		selectLevelNode(tree, n -> n.getEntry() != null && n.getEntry().name.equals("NOTICE"));
		click(d, "Edit level");
		editLevel(null, new java.awt.Color(30, 40, 50));
		AppHarness.settle();
		// NOTICE is still the selected node, so it is the one moved.
		click(d, "Move level up (more priority)");
		AppHarness.settle();
		selectLevelNode(tree, n -> n.getEntry() != null && n.getEntry().name.equals("FINER"));
		click(d, "Delete level");
		// Deleting asks for confirmation before the level is removed.
		ToolsUi.answer("Remove this(these) level(s)?", "Yes");
		AppHarness.waitFor("FINER removed", () -> EntryTree.getAllEntries(false).stream().noneMatch(l -> l.name.equals("FINER")), 5000);
		click(d, "OK");
		AppHarness.waitFor("the options closed", () -> !d.isShowing(), 5000);

		// Checked twice: first as the dialog left them, then after restart has reloaded the saved
		// config. Both the live registry and the saved settings must hold the changes.
		for (int restart = 0; restart < 2; restart++)
		{
			com.tortaria.logmx.business.LogLevel notice = com.tortaria.logmx.business.LevelRegistry.getLevel("NOTICE");
			assertEquals(5, notice.level);
			assertEquals(new java.awt.Color(30, 40, 50), notice.color);
			assertTrue(com.tortaria.logmx.business.LevelRegistry.getLevelNames().stream().noneMatch("FINER"::equals));
			// read back as the next start does
			restart();
		}
	}

	/**
	 * Counts the entries of the first tab by their shown level, which a redirection changes.
	 */
	static long countLevel(String level)
	{
		return window.getTabs().get(0).getEntries().stream().filter(e -> level.equals(e.getLevel())).count();
	}

	/** Fills the redirection editor that the last click opened; a null level keeps the shown one. */
	static void editRedirection(String source, String target, boolean enabled) throws Exception
	{
		// With a source given, the first combo is set to all parsers, the second to the source
		// level and the third to the target. The enabled box is clicked only when its state
		// differs.
		java.awt.Window editor = AppHarness.waitWindow("the redirection editor", w -> w instanceof RedirectionEditDialog, 5000);
		AppHarness.onEdt(() -> {
			java.util.List<javax.swing.JComboBox> combos = AppHarness.all(editor, javax.swing.JComboBox.class);
			if (source != null)
			{
				combos.get(0).setSelectedItem("<all parsers>");
				combos.get(1).setSelectedItem(source);
				combos.get(2).setSelectedItem(target);
			}
			javax.swing.JCheckBox box = AppHarness.all(editor, javax.swing.JCheckBox.class).get(0);
			if (box.isSelected() != enabled)
				box.doClick();
			return null;
		});
		click(editor, "OK");
		AppHarness.waitFor("the editor closed", () -> !editor.isShowing(), 5000);
	}

	@Test
	void levelRedirectionsAreAddedEditedAndDeleted() throws Exception
	{
		// The log has 4 DEBUG entries. Once they are redirected to ERROR, ERROR is expected to
		// reach 8, so 4 are ERROR already.
		assertEquals(4, countLevel("DEBUG"));
		OptionsDialog d = openOptions();
		AppHarness.onEdt(() -> {
			d.tabbedPane.setSelectedComponent(d.redirectsPanel);
			return null;
		});
		click(d, "Add redirection");
		editRedirection("DEBUG", "ERROR", true);
		click(d, "OK");
		AppHarness.waitFor("DEBUG entries shown as ERROR", () -> countLevel("DEBUG") == 0 && countLevel("ERROR") == 8, 10000);

		// Only the saved redirection is read back, so the list must hold exactly one entry.
		restart();
		assertEquals(1, AppOptions.redirections.size());
		assertEquals("ERROR", AppOptions.redirections.get(0).target);

		OptionsDialog again = openOptions();
		AppHarness.onEdt(() -> {
			again.redirectsPanel.redirectionTable.setRowSelectionInterval(0, 0);
			return null;
		});
		click(again, "Edit redirection");
		// Disabling the redirection, without deleting it, must bring back the 4 DEBUG entries
		// after Apply.
		editRedirection(null, null, false);
		click(again, "Apply");
		AppHarness.waitFor("DEBUG entries back", () -> countLevel("DEBUG") == 4, 10000);
		AppHarness.onEdt(() -> {
			again.redirectsPanel.redirectionTable.setRowSelectionInterval(0, 0);
			return null;
		});
		click(again, "Delete redirection");
		ToolsUi.answer("Remove this redirection?", "Yes");
		click(again, "OK");
		AppHarness.waitFor("no redirection", () -> AppOptions.redirections.isEmpty(), 5000);
	}

	/**
	 * The exact text of the refusal, matched by ToolsUi.answer.
	 */
	static final String EVALUATION = "Feature not available in this Evaluation Version.";

	@Test
	void managersMoveButAddingEditingDuplicatingOrDeletingEndsInTheEvaluationMessage() throws Exception
	{
		ToolsUi.clickMenu("Configure Log Managers...");
		OptionsDialog d = (OptionsDialog) AppHarness.waitWindow("the options", w -> w instanceof OptionsDialog, 10000);
		// This menu item opens the same dialog, but on the managers tab; the selection is polled
		// because it may follow the window.
		AppHarness.waitFor("the managers tab", () -> d.tabbedPane.getSelectedComponent() == d.managersPanel, 5000);
		LogManagerTable table = d.managersPanel.managerTable;
		String first = table.getManagers().get(0).className;
		AppHarness.onEdt(() -> {
			table.setRowSelectionInterval(0, 0);
			return null;
		});
		click(d, "Move manager down (less priority)");
		// Moving is allowed, so the first manager must now be second.
		AppHarness.waitFor("the first manager moved down", () -> table.getManagers().get(1).className.equals(first), 5000);

		click(d, "Edit manager");
		NewManagerDialog editor = (NewManagerDialog) AppHarness.waitWindow("the manager editor", w -> w instanceof NewManagerDialog, 10000);
		click(editor, "OK");
		ToolsUi.answer(EVALUATION, "OK");

		click(d, "Add manager(s)");
		// The same NewManagerDialog instance is shown again, so the reference from the edit step
		// is reused.
		AppHarness.waitFor("the manager editor", () -> editor.isShowing(), 10000);
		click(editor, "OK");
		ToolsUi.answer(EVALUATION, "OK");

		click(d, "Duplicate manager");
		ToolsUi.answer(EVALUATION, "OK");
		click(d, "Delete manager(s)");
		// Delete first asks for confirmation, then shows the refusal.
		ToolsUi.answer("Remove selected manager(s)?", "Yes");
		ToolsUi.answer(EVALUATION, "OK");
		// The refused actions leave the order from the move unchanged.
		assertEquals(first, table.getManagers().get(1).className);
		click(d, "Cancel");
	}

	@Test
	void allSettingsAreExportedToAFileAndImportedBack() throws Exception
	{
		// A fresh temporary folder, so the export file is new and its length shows that it was
		// written.
		java.io.File export = Files.createTempDirectory("logmx-export").resolve("all.zip").toFile();
		OptionsDialog d = openOptions();
		AppHarness.onEdt(() -> {
			d.tabbedPane.setSelectedComponent(d.generalPanel);
			return null;
		});
		click(d, "Export options...");
		click(AppHarness.waitWindow("the types to export", w -> w instanceof SelectionDialog, 5000), "OK");
		// The file chooser receives the export path; no extra option is needed when exporting.
		ToolsUi.choose(export, null);
		ToolsUi.answer("exported", "OK");
		AppHarness.waitFor("the export written", () -> export.length() > 0, 10000);

		// a level removed after the export comes back with the import
		AppHarness.onEdt(() -> {
			d.tabbedPane.setSelectedComponent(d.levelsPanel);
			return null;
		});
		// FINEST is removed after the export, so only the import can bring it back; FINER was
		// removed by the level test.
		selectLevelNode(d.levelsPanel.getTree(), n -> n.getEntry() != null && n.getEntry().name.equals("FINEST"));
		click(d, "Delete level");
		ToolsUi.answer("Remove this(these) level(s)?", "Yes");
		AppHarness.settle();
		click(d, "Apply");
		AppHarness.waitFor("FINEST gone", () -> com.tortaria.logmx.business.LevelRegistry.getLevel("FINEST") == null, 5000);

		AppHarness.onEdt(() -> {
			d.tabbedPane.setSelectedComponent(d.generalPanel);
			return null;
		});
		click(d, "Import options...");
		// "Keep local items" is the choice given when the imported items meet the current ones.
		ToolsUi.choose(export, "Keep local items");
		click(AppHarness.waitWindow("the types to import", w -> w instanceof SelectionDialog, 5000), "OK");
		ToolsUi.answer("imported", "OK");
		// Both the level registry and the tree's list must hold FINEST again.
		AppHarness.waitFor("FINEST back", () -> com.tortaria.logmx.business.LevelRegistry.getLevel("FINEST") != null
			&& EntryTree.getAllEntries(false).stream().anyMatch(l -> l.name.equals("FINEST")), 5000);
		click(d, "OK");
	}

	@Test
	void cancelLeavesTheOptionsAsTheyWere() throws Exception
	{
		// Value before the dialog, which Cancel must leave in place.
		boolean confirmExit = AppOptions.confirmExit;
		OptionsDialog d = openOptions();
		AppHarness.onEdt(() -> {
			d.generalPanel.getConfirmExitBox().doClick();
			return null;
		});
		click(d, "Cancel");
		AppHarness.waitFor("the options closed", () -> !d.isShowing(), 5000);
		assertEquals(confirmExit, AppOptions.confirmExit);
		OptionsDialog again = openOptions();
		// A reopened dialog must show the unchanged value, not the click made before Cancel.
		assertEquals(confirmExit, (boolean) AppHarness.onEdt(() -> again.generalPanel.getConfirmExitBox().isSelected()));
		click(again, "Cancel");
		AppHarness.waitFor("the options closed", () -> !again.isShowing(), 5000);
	}
}
