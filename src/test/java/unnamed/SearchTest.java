/*
 * Exercises text search on a tab of the system log opened next to a second one-line log. Each
 * search goes through find, which presses Ctrl+F on the current table, fills the find dialog on
 * the event thread with fixed defaults (wrap on, not case sensitive, not whole word, all-files
 * scope) and clicks Next. Tests then read the table selection, the status label, the tab's search
 * session or a shown message. The tests share one table and the dialog left by find; matches uses
 * that dialog, so a find must come first. Result tabs are closed again so only the two logs stay
 * open.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Searching: Edit > Find (Ctrl+F), find next/previous with wrap, results in a new tab, regular
 * expressions (the evaluation message), and find in entry details.
 */
class SearchTest
{
	/**
	 * Set once in start and shared by every test.
	 */
	static MainFrame window;
	static LogTab tab;
	static SortableLogTable table;

	@BeforeAll
	static void start() throws Exception
	{
		// A second log is opened too so all-tabs searches have another tab to look in; the tab
		// returned here is replaced below.
		tab = FilterTestSupport.open("sys.log", FilterTestSupport.SYS_LOG,
			AppHarness.log("other.log", "Dec 15 11:00:01 gamma ntpd[9]: <INFO>job of the other log\n").toString());
		window = FilterTestSupport.window;
		// The first tab is selected and awaited so that tab and table belong to the system log,
		// whichever tab the opening left current.
		AppHarness.onEdt(() -> { window.getTabBar().select(0); return null; });
		AppHarness.waitFor("the first tab selected", () -> window.getCurrentTab() == window.getTabs().get(0), 5000);
		tab = window.getCurrentTab();
		table = tab.getTable();
	}

	/** Opens the find dialog with Ctrl+F on the table, types the text and sets the options. */
	static FindDialog find(String text, boolean regex, String display) throws Exception
	{
		return find(text, regex, display, false);
	}

	static FindDialog find(String text, boolean regex, String display, boolean allTabs) throws Exception
	{
		// The key is sent only once the Find item of the second menu bar menu is enabled.
		AppHarness.waitFor("Edit > Find enabled", () -> java.util.Arrays.stream(window.getJMenuBar().getMenu(1).getMenuComponents())
			.anyMatch(c -> c instanceof javax.swing.JMenuItem && "Find...".equals(((javax.swing.JMenuItem) c).getText()) && c.isEnabled()), 5000);
		FilterTestSupport.key(window.getCurrentTable(), KeyEvent.VK_F, KeyEvent.CTRL_DOWN_MASK);
		AppHarness.waitFor("the find dialog", () -> SearchManager.getSearchDialog() != null && SearchManager.getSearchDialog().isShowing(), 5000);
		FindDialog dialog = SearchManager.getSearchDialog();
		AppHarness.onEdt(() -> {
			((JTextField) AppHarness.all(dialog, JComboBox.class).get(0).getEditor().getEditorComponent()).setText(text);
			dialog.regexpEnabled.setSelected(regex);
			dialog.wrapSearch.setSelected(true);
			dialog.useSelection.setSelected(true);
			dialog.searchAllTabs.setSelected(allTabs);
			dialog.caseSensitive.setSelected(false);
			dialog.wholeWord.setSelected(false);
			dialog.scopeAllFiles.setSelected(true);
			// The radio button whose label equals display picks how results are shown, e.g. "As
			// 'found'" or "In new file tab"; no match leaves the current choice.
			for (JRadioButton b : AppHarness.all(dialog, JRadioButton.class))
				if (b.getText().equals(display))
					b.setSelected(true);
			return null;
		});
		// The Next click is queued on the event thread, and settle lets the search run before the
		// dialog is returned.
		AppHarness.later(dialog.nextButton::doClick);
		AppHarness.settle();
		return dialog;
	}

	static int selectedRow() throws Exception
	{
		// Settles first so a queued search has moved the selection before it is read; -1 means no
		// row is selected.
		AppHarness.settle();
		return AppHarness.onEdt(table::getSelectedRow);
	}

	static String status() throws Exception
	{
		return AppHarness.onEdt(() -> window.getSearchLabel().getText());
	}

	@Test
	void findNextAndPreviousGoRound() throws Exception
	{
		FindDialog dialog = find("password", false, "As 'found'");
		// The two matches are rows 0 and 3; the status gives the current match and the total.
		assertEquals(0, selectedRow());
		assertEquals("Text search: [1 / 2]", status());
		AppHarness.later(dialog.nextButton::doClick);
		assertEquals(3, selectedRow());
		assertEquals("Text search: [2 / 2]", status());
		// Edit > Find next, past the last match: back to the first
		AppHarness.later(() -> window.getToolsMenu().getFindNextAction().actionPerformed(null));
		assertEquals(0, selectedRow());
		// Find previous from the first match wraps back to the last, row 3.
		AppHarness.later(() -> window.getToolsMenu().getFindPrevAction().actionPerformed(null));
		assertEquals(3, selectedRow());
		AppHarness.onEdt(() -> { dialog.setVisible(false); return null; });
	}

	/** Runs a search shown in a new tab, returns the entries of that tab and closes it. */
	static java.util.List<String> resultTab(String text, boolean allTabs, String title) throws Exception
	{
		find(text, false, "In new file tab", allTabs);
		// The results tab counts as ready once it is current, of search result type and loaded.
		AppHarness.waitFor("the results tab", () -> window.getCurrentTab().getType() == TabType.TYPE_SEARCH_RESULT
			&& MainFrame.isLoaded(window.getCurrentTab()), 10000);
		// The title is "search:" followed by the file name, or "*" when all tabs were searched.
		assertEquals(title, AppHarness.onEdt(() -> window.getTabBar().getTabTitle(window.getCurrentTab().getIndex())));
		java.util.List<String> shown = FilterTestSupport.shown();
		FilterTestSupport.menu("File", "Close tab");
		// Null slots are skipped, so a count of two means only the two logs are left.
		AppHarness.waitFor("the results tab closed", () -> window.getTabs().stream().filter(t -> t != null).count() == 2, 5000);
		AppHarness.onEdt(() -> { window.getTabBar().select(0); return null; });
		return shown;
	}

	@Test
	void resultsInANewTab() throws Exception
	{
		// In one tab only the system log's two job lines match; across all tabs the other log's
		// line follows them.
		assertEquals(java.util.Arrays.asList("job started", "job failed with code 3"), resultTab("job", false, "search:sys.log"));
		assertEquals(java.util.Arrays.asList("job started", "job failed with code 3", "job of the other log"), resultTab("job", true, "search:*"));
	}

	/** Runs a search with the options given and returns the number of matches (0: not found shown). */
	static int matches(String text, boolean caseSensitive, boolean wholeWord, boolean selectedOnly) throws Exception
	{
		FindDialog dialog = SearchManager.getSearchDialog();
		AppHarness.onEdt(() -> {
			dialog.caseSensitive.setSelected(caseSensitive);
			dialog.wholeWord.setSelected(wholeWord);
			(selectedOnly ? dialog.scopeSelected : dialog.scopeAllFiles).setSelected(true);
			((JTextField) AppHarness.all(dialog, JComboBox.class).get(0).getEditor().getEditorComponent()).setText(text);
			return null;
		});
		AppHarness.later(dialog.nextButton::doClick);
		AppHarness.settle();
		// A null search session counts as zero matches, and then the not-found message must have
		// been shown.
		int count = AppHarness.onEdt(() -> tab.getSearchSession() == null ? 0 : tab.getSearchSession().getMatches().size());
		if (count == 0)
			FilterTestSupport.message("\"" + text + "\" not found in [");
		return count;
	}

	@Test
	void caseWholeWordAndScopeOptions() throws Exception
	{
		FindDialog dialog = find("job", false, "As 'found'");
		// Case sensitive, "job" matches both lines and "Job" none; without case, "JOB" matches
		// both.
		assertEquals(2, matches("job", true, false, false));
		assertEquals(0, matches("Job", true, false, false));
		assertEquals(2, matches("JOB", false, false, false));
		// Whole word rejects "pass" inside "password" but accepts "password" itself.
		assertEquals(0, matches("pass", false, true, false));
		assertEquals(2, matches("password", false, true, false));
		// With only row 3 selected, the selected-entries scope keeps one of the two password
		// matches.
		AppHarness.onEdt(() -> { table.setRowSelectionInterval(3, 3); return null; });
		assertEquals(1, matches("password", false, false, true));
		AppHarness.onEdt(() -> { dialog.setVisible(false); return null; });
	}

	@Test
	void searchInAllTabsWithWrapEndsWhenNoTabHasTheText() throws Exception
	{
		// Wrap across all tabs must still stop with the not-found message when no tab holds the
		// text.
		FindDialog dialog = find("nowhere at all", false, "As 'found'", true);
		FilterTestSupport.message("\"nowhere at all\" not found in [");
		AppHarness.onEdt(() -> { dialog.setVisible(false); return null; });
	}

	@Test
	void regexSearchEndsInTheEvaluationMessage() throws Exception
	{
		FindDialog dialog = find("pass.*", true, "As 'found'");
		// A regular expression search is refused in this edition with the evaluation message.
		assertTrue(FilterTestSupport.message("Evaluation Version").contains("Feature not available in this Evaluation Version"));
		AppHarness.onEdt(() -> { dialog.setVisible(false); return null; });
	}

	@Test
	void findInEntryDetails() throws Exception
	{
		// Row 0 is selected first so the details panel shows that entry's text to search.
		AppHarness.onEdt(() -> { table.setRowSelectionInterval(0, 0); return null; });
		AppHarness.settle();
		FilterTestSupport.menu("Edit", "Find in entry details");
		FindTextDialog dialog = (FindTextDialog) AppHarness.waitWindow("find in details", w -> w instanceof FindTextDialog, 5000);
		AppHarness.onEdt(() -> { dialog.searchField.setText("root"); return null; });
		AppHarness.later(dialog.nextButton::doClick);
		AppHarness.settle();
		// A hit is shown by selecting the found text in the details panel.
		assertEquals("root", AppHarness.onEdt(() -> window.getDetailsPanel().getTextComponent().getSelectedText()));
		AppHarness.onEdt(() -> { dialog.searchField.setText("nowhere"); return null; });
		AppHarness.later(dialog.nextButton::doClick);
		AppHarness.settle();
		// A miss is reported in the dialog's status label.
		assertEquals("Text not found", AppHarness.onEdt(() -> dialog.statusLabel.getText()));
		AppHarness.onEdt(() -> { dialog.dispose(); return null; });
	}
}
