/*
 * Drives the running main window through three user flows and checks that each change reaches the
 * static AppOptions lists: rearranging the toolbar, managing external applications, and adding and
 * removing search engines from the entry details' popup menu. start loads a five-entry JSON log
 * into a single tab once, and every test then shares that window and those static lists. Clicks
 * that may open a modal dialog are posted to the event thread with AppHarness.later, and the test
 * thread then waits for the next window. This is needed because a modal dialog opened from the
 * test thread would block it.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.business.ExternalApp;

/**
 * Toolbar customization, external applications and search engines, from the program's windows.
 */
class ToolbarAndAppsTest
{
	/**
	 * Assigned once in start and shared by every test, so a test sees whatever earlier tests
	 * changed in the window.
	 */
	static MainFrame window;

	@BeforeAll
	static void start() throws Exception
	{
		// The configuration is written before AppHarness.start so that the started program reads
		// it.
		AppHarness.useConfig("firstFileLoad=false");
		window = AppHarness.start(AppHarness.log("app.json", LogToolsTest.jsonLog(5)).toString());
		// Waits up to 30 s for exactly one fully loaded tab, because the search engine test reads
		// "message 0" from the details of the loaded log.
		AppHarness.waitFor("a loaded tab", () -> window.getTabs().size() == 1 && MainFrame.isLoaded(window.getTabs().get(0)), 30000);
	}

	/**
	 * Collects the tooltip texts of the buttons inside the toolbar, skipping buttons without one;
	 * callers match these texts by prefix rather than by equality.
	 */
	static List<String> toolbarTips()
	{
		List<String> tips = new ArrayList<>();
		for (AbstractButton b : AppHarness.all(window.getToolBar(), AbstractButton.class))
			if (b.getToolTipText() != null)
				tips.add(b.getToolTipText());
		return tips;
	}

	@Test
	void theToolbarIsCustomizedAndKept() throws Exception
	{
		// Precondition: Statistics... must not be on the toolbar yet, otherwise the final wait
		// could pass without the dialog having changed anything.
		assertFalse(toolbarTips().stream().anyMatch(t -> t.startsWith("Statistics...")));
		OptionsDialog d = OptionsDialogTest.openOptions();
		AppHarness.onEdt(() -> {
			// The display panel is selected first so that the Customize toolbar... button sits on
			// the visible tab when it is clicked.
			d.tabbedPane.setSelectedComponent(d.displayPanel);
			return null;
		});
		OptionsDialogTest.click(d, "Customize toolbar...");
		ToolbarCustomizationDialog c = (ToolbarCustomizationDialog) AppHarness.waitWindow("the toolbar dialog",
			w -> w instanceof ToolbarCustomizationDialog, 5000);
		@SuppressWarnings("unchecked")
		List<JList<ToolAction>> lists = (List<JList<ToolAction>>) (List<?>) AppHarness.all(c, JList.class);
		JList<ToolAction> available = lists.get(0), toolbar = lists.get(1);
		// Remembers the description of the first toolbar button, so that the final wait can check
		// that it is gone from the rebuilt toolbar.
		String removed = AppHarness.onEdt(() -> {
			toolbar.setSelectedIndex(0);
			return toolbar.getSelectedValue().getDescription();
		});
		OptionsDialogTest.click(c, "Remove button");
		// Lets the event queue drain so that the list models reflect the removal before they are
		// read.
		AppHarness.settle();
		// Scans the available list for Statistics... and skips null model elements; toolbar row 1
		// is selected as the place to add, and after Add and Move button up the test expects
		// Statistics... at row 1.
		AppHarness.onEdt(() -> {
			for (int i = 0; i < available.getModel().getSize(); i++)
				if (available.getModel().getElementAt(i) != null && "Statistics...".equals(available.getModel().getElementAt(i).getDescription()))
					available.setSelectedIndex(i);
			toolbar.setSelectedIndex(1);
			return null;
		});
		OptionsDialogTest.click(c, "Add button");
		AppHarness.settle();
		OptionsDialogTest.click(c, "Move button up");
		AppHarness.settle();
		assertEquals("Statistics...", AppHarness.onEdt(() -> toolbar.getModel().getElementAt(1).getDescription()));
		OptionsDialogTest.click(c, "OK");
		// The toolbar is rebuilt only after the dialog's OK, and the wait needs both the added
		// button present and the removed one absent.
		AppHarness.waitFor("the toolbar rebuilt", () -> toolbarTips().stream().anyMatch(t -> t.startsWith("Statistics..."))
			&& toolbarTips().stream().noneMatch(t -> t.startsWith(removed)), 5000);
		OptionsDialogTest.click(d, "OK");
		AppHarness.waitFor("the options closed", () -> !d.isShowing(), 5000);

		// Copies the saved list and then empties the static one, so that the equality after
		// restart proves the list was read back from the saved settings rather than left in
		// memory.
		List<String> kept = new ArrayList<>(AppOptions.toolbarButtons);
		AppOptions.toolbarButtons.clear();
		OptionsDialogTest.restart();
		assertEquals(kept, AppOptions.toolbarButtons);
	}

	@Test
	void externalAppsAreAddedEditedRemovedAndRunningOneEndsInTheEvaluationMessage() throws Exception
	{
		// clickMenu posts the click later, so the modal apps dialog can open while this thread
		// waits for it.
		ToolsUi.clickMenu("Manage external applications...");
		ExternalAppsDialog apps = (ExternalAppsDialog) AppHarness.waitWindow("the apps", w -> w instanceof ExternalAppsDialog, 10000);
		OptionsDialogTest.click(apps, "Add application");
		AppEditorDialog editor = (AppEditorDialog) AppHarness.waitWindow("the app editor", w -> w instanceof AppEditorDialog, 5000);
		AppHarness.onEdt(() -> {
			// The fields are set on the event thread before OK, because the editor's OK reads them
			// there.
			editor.nameField.setText("Editor");
			editor.programField.setText("/usr/bin/vi");
			return null;
		});
		OptionsDialogTest.click(editor, "OK");
		AppHarness.waitFor("the app listed", () -> apps.table.getEntries().size() == 1, 5000);

		// The wait is on the same editor object, so this step expects Edit application to reuse
		// the dialog that Add opened.
		OptionsDialogTest.click(apps, "Edit application");
		AppHarness.waitFor("the app editor", editor::isShowing, 5000);
		AppHarness.onEdt(() -> {
			editor.nameField.setText("Viewer");
			return null;
		});
		OptionsDialogTest.click(editor, "OK");
		AppHarness.waitFor("the app renamed", () -> apps.table.getEntries().get(0).name.equals("Viewer"), 5000);
		OptionsDialogTest.click(apps, "Open application");
		// Opening an application ends in a dialog whose text holds OptionsDialogTest.EVALUATION,
		// which is answered with OK.
		ToolsUi.answer(OptionsDialogTest.EVALUATION, "OK");
		OptionsDialogTest.click(apps, "OK");
		AppHarness.waitFor("the apps closed", () -> !apps.isShowing(), 5000);
		// Only the name was edited, so the program set by Add must still be stored once the apps
		// dialog is closed with OK.
		assertEquals("/usr/bin/vi", AppOptions.extApps.get(0).program);

		// The renamed application appears as a menu item titled Viewer, and clicking it leads to
		// the same dialog as Open application.
		ToolsUi.clickMenu("Viewer");
		ToolsUi.answer(OptionsDialogTest.EVALUATION, "OK");

		ToolsUi.clickMenu("Manage external applications...");
		ExternalAppsDialog again = (ExternalAppsDialog) AppHarness.waitWindow("the apps", w -> w instanceof ExternalAppsDialog, 10000);
		AppHarness.onEdt(() -> {
			// Row 0 is selected first so that the delete button has an application to act on; the
			// confirmation is then answered with Yes.
			again.selectRow(0);
			return null;
		});
		OptionsDialogTest.click(again, "Delete selected application(s)");
		ToolsUi.answer("Remove selected application(s)?", "Yes");
		AppHarness.waitFor("no app", () -> again.table.getEntries().isEmpty(), 5000);
		OptionsDialogTest.click(again, "OK");
		// AppOptions.extApps is polled because it only empties after the dialog's OK has been
		// handled on the event thread.
		AppHarness.waitFor("no app kept", () -> AppOptions.extApps.isEmpty(), 5000);
	}

	/**
	 * ActionIconLabel is a label rather than a button, so it is driven by a synthetic left
	 * MOUSE_CLICKED with a click count of 1 at (2,2), posted later so that a modal dialog it opens
	 * cannot block.
	 */
	static void clickIcon(JComponent label)
	{
		AppHarness.later(() -> label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
			0, 2, 2, 1, false, MouseEvent.BUTTON1)));
	}

	/** Right-clicks the entry details and returns an item of the menu it shows. */
	static JMenuItem popupItem(EntryDetailsPanel details, String text) throws Exception
	{
		// The menu is raised from the details text component, which is the component the
		// right-click must target.
		JComponent pane = details.getTextComponent();
		AppHarness.onEdt(() -> {
			// A MOUSE_RELEASED event with popupTrigger set to true and button 3 at (10,10) is what
			// shows the SearchPopupMenu.
			pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 10, 10, 1, true,
				MouseEvent.BUTTON3));
			return null;
		});
		// Polls every window for a showing SearchPopupMenu, because the menu appears
		// asynchronously after the event is dispatched.
		AppHarness.waitFor("the details menu", () -> java.util.Arrays.stream(java.awt.Window.getWindows())
			.flatMap(w -> AppHarness.all(w, SearchPopupMenu.class).stream()).anyMatch(m -> m.isShowing()), 5000);
		return AppHarness.onEdt(() -> {
			for (java.awt.Window w : java.awt.Window.getWindows())
				for (SearchPopupMenu m : AppHarness.all(w, SearchPopupMenu.class))
					if (m.isShowing())
					{
						// The item is found first and the menu is hidden afterwards; the caller
						// then fires the item with doClick, which does not need the menu to be
						// showing.
						JMenuItem item = ToolsUi.find(m.getSubElements(), text);
						m.setVisible(false);
						return item;
					}
			// Returns null if the menu closed between the wait and this scan.
			return null;
		});
	}

	@Test
	void searchEnginesAreEditedAndSearchingTheSelectedTextOpensTheUrlTheyBuild() throws Exception
	{
		// The test uses the first EntryDetailsPanel found in the main window.
		EntryDetailsPanel details = AppHarness.onEdt(() -> AppHarness.all(window, EntryDetailsPanel.class).get(0));
		AppHarness.waitFor("the details of an entry", () -> details.getTextComponent().getText().contains("message 0"), 10000);
		JMenuItem manage = popupItem(details, "Manage search engines...");
		AppHarness.later(manage::doClick);
		SearchEnginesDialog engines = (SearchEnginesDialog) AppHarness.waitWindow("the engines", w -> w instanceof SearchEnginesDialog, 5000);
		// Counts are taken relative to the starting size, because the engine list is shared static
		// state.
		int before = AppOptions.searchEngines.size();
		clickIcon(AppHarness.onEdt(() -> AppHarness.all(engines, com.tortaria.logmx.util.gui.ActionIconLabel.class).stream()
			.filter(l -> "New search engine".equals(l.getToolTipText())).findFirst().get()));
		// The new row is appended, so its index equals before.
		AppHarness.waitFor("a new row", () -> engines.engineTable.getEntries().size() == before + 1, 5000);
		AppHarness.onEdt(() -> {
			// Any editor opened for the new row is stopped first, so that stopping it later cannot
			// overwrite the values set just below.
			if (engines.engineTable.getCellEditor() != null)
				engines.engineTable.getCellEditor().stopCellEditing();
			engines.engineTable.setValueAt("Docs", before, 0);
			engines.engineTable.setValueAt("https://docs.example/find?q=%text", before, 1);
			// Row 0, an engine that existed before, is selected for removal; if before is 3, Docs
			// is added at row 3 and moves to row 2, which is before - 1. This assumes at least one
			// engine already existed.
			engines.engineTable.setRowSelectionInterval(0, 0);
			return null;
		});
		clickIcon(AppHarness.onEdt(() -> AppHarness.all(engines, com.tortaria.logmx.util.gui.ActionIconLabel.class).stream()
			.filter(l -> "Remove search engine".equals(l.getToolTipText())).findFirst().get()));
		AppHarness.waitFor("the first engine removed", () -> engines.engineTable.getEntries().size() == before, 5000);
		OptionsDialogTest.click(engines, "OK");
		AppHarness.waitFor("the engines closed", () -> !engines.isShowing(), 5000);
		// After OK the saved list has its original size again, with Docs as its last entry.
		assertEquals(before, AppOptions.searchEngines.size());
		assertEquals("Docs", AppOptions.searchEngines.get(before - 1).getName());

		AppHarness.onEdt(() -> {
			String text = details.getTextComponent().getText();
			// Selects the first "message 0", which is 9 characters long, so that the search uses
			// exactly that text.
			details.getTextComponent().select(text.indexOf("message 0"), text.indexOf("message 0") + 9);
			return null;
		});
		JMenuItem search = popupItem(details, "Search using Docs");
		AppHarness.later(search::doClick);
		// The Docs template replaces %text with the selected text, encoded so that the space
		// becomes '+'; the dialog showing the built address is answered with OK.
		ToolsUi.answer("https://docs.example/find?q=message+0", "OK");
	}
}
