/*
 * Drives the main window through its menus as a user would, using one shared frame. The tests run
 * in their @Order sequence because each builds on the tabs and state the earlier ones leave. Test
 * 2 opens a.log and b.log, test 4 adds c.log and moves between the three tabs, test 6 renames and
 * closes tabs until none is left, and test 9 quits. Menu items are found, refreshed and clicked by
 * their "Menu>Item" path through MenuDriver. All reads of Swing state go through the event thread,
 * and titles and current report the open tabs and the selected one.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The main window started from LogMX.main: its menus and toolbar, the enabled state of the
 * items, the tab jobs of the Window menu and of the tab context menu, always on top, and quit.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MainWindowTest
{
	/**
	 * The one frame shared by every test. It is set once in start and never replaced, so each test
	 * sees the tabs, selection and options left by the tests ordered before it.
	 */
	private static MainFrame frame;

	/**
	 * The three small logs: a.log has two entries, while b.log and c.log have one each. a and b
	 * are opened again in test 6 and test 9 after tabs are closed.
	 */
	private static Path a, b, c;

	@BeforeAll
	static void start() throws Exception
	{
		// The config is set before start builds the frame, so the frame comes up with these
		// values.
		AppHarness.useConfig("firstFileLoad=false", "displayWizardAtStartup=false");
		// Installed before any quit. Test 9 relies on it: after the confirmed quit it waits for
		// AppHarness.exitCode to become non-null and then reads the saved config.
		AppHarness.trapExit();
		a = AppHarness.log("a.log", "<14>Dec 12 10:00:01 host sshd[1]: a1\n<11>Dec 12 10:00:02 host sshd[1]: a2\n");
		b = AppHarness.log("b.log", "<14>Dec 12 10:00:03 host cron[2]: b1\n");
		c = AppHarness.log("c.log", "<14>Dec 12 10:00:04 host kernel: c1\n");
		// Started after the logs are written but with none of them open, which is why test 2 finds
		// the log items disabled.
		frame = AppHarness.start();
	}

	@AfterAll
	static void stop()
	{
		// Resets the static AppHarness flag after the last test, because AppHarness is static
		// state that other test classes in the same JVM also use.
		AppHarness.exitTrapped = false;
	}

	/**
	 * Titles of the non-empty tabs in getTabsCopy order, each looked up in the tab bar by the
	 * tab's index. Empty tabs are skipped, so after "Close all tabs" test 6 expects an empty list.
	 */
	private static List<String> titles()
	{
		return MenuDriver.edt(() -> {
			List<String> list = new ArrayList<>();
			for (LogTab tab : frame.getTabsCopy())
				if (!tab.isEmpty())
					list.add(frame.getTabBar().getTabTitle(tab.getIndex()));
			return list;
		});
	}

	private static String current() throws Exception
	{
		// Title of the selected tab, read on the event thread by looking up its index in the tab
		// bar.
		return AppHarness.onEdt(() -> frame.getTabBar().getTabTitle(frame.getCurrentTab().getIndex()));
	}

	@Test
	@Order(1)
	void windowHasItsMenusToolbarAndLookAndFeel() throws Exception
	{
		// Menu texts in bar order, so the assertion checks both the names and their left-to-right
		// order.
		List<String> menus = AppHarness.onEdt(() -> {
			List<String> list = new ArrayList<>();
			JMenuBar bar = frame.getJMenuBar();
			for (int i = 0; i < bar.getMenuCount(); i++)
				list.add(bar.getMenu(i).getText());
			return list;
		});
		assertEquals(List.of("File", "Edit", "Filter", "Tools", "Bookmarks", "Window", "Help"), menus);
		// the default toolbar: one button per configured action (open, reload, find...)
		int buttons = AppHarness.onEdt(() -> AppHarness.all(frame.getToolBar(), AbstractButton.class).size());
		// A lower bound rather than an exact count, so the check does not depend on the exact set
		// of toolbar actions.
		assertTrue(buttons >= 8, "toolbar buttons: " + buttons);
		// The open button is found by the start of its tooltip. If no button matches, get throws
		// and the test fails.
		AbstractButton open = AppHarness.onEdt(() -> AppHarness.all(frame.getToolBar(), AbstractButton.class).stream()
			.filter(x -> x.getToolTipText() != null && x.getToolTipText().startsWith("Open logs...")).findFirst().get());
		// Clicked later on the event thread because the click opens a window; closeWindow then
		// waits for that window and disposes it.
		AppHarness.later(open::doClick);
		MenuDriver.closeWindow("OpenLogsDialog");
		// The look and feel is global to the UIManager, so this checks what the start installed,
		// compared by simple class name.
		assertEquals("MXLookAndFeel", UIManager.getLookAndFeel().getClass().getSimpleName());
	}

	@Test
	@Order(2)
	void itemsNeedingALogAreDisabledUntilOneIsOpen() throws Exception
	{
		// Each entry is a menu path with ">" between levels. Every one must be disabled while no
		// log is open and enabled once one is.
		String[] needLog = {"File>Close tab", "File>Reload file", "File>File information...", "Edit>Copy",
			"Edit>Mark/unmark this entry", "Edit>Go to entry...", "Tools>Export log entries...",
			"Window>Close tab", "Window>Next tab", "Bookmarks>Bookmark tab"};
		for (String path : needLog)
			assertFalse(MenuDriver.enabled(frame, path), path);
		assertTrue(MenuDriver.enabled(frame, "File>Open logs..."));

		MenuDriver.open(frame, a);
		// The status text may hold HTML, so tags are stripped and whitespace runs are folded to
		// one space before the substring check. a.log has two lines, hence "2 entries".
		String status = AppHarness.onEdt(() -> frame.statusBar.primaryView.getText()).replaceAll("<[^>]*>", "").replaceAll("\\s+", " ");
		assertTrue(status.contains("File loaded: 2 entries"), status);
		for (String path : needLog)
			assertTrue(MenuDriver.enabled(frame, path), path);
		// need two tabs, or a mark, or a maximized tab
		assertFalse(MenuDriver.enabled(frame, "Tools>Merge logs..."));
		assertFalse(MenuDriver.enabled(frame, "Bookmarks>Bookmark all tabs..."));
		assertFalse(MenuDriver.enabled(frame, "Edit>Go to next mark"));
		assertFalse(MenuDriver.enabled(frame, "Window>Restore tab"));
		// A second tab is what turns on Merge and Bookmark all tabs. Go to next mark and Restore
		// tab stay off until a mark or a maximize; test 5 covers the maximize.
		MenuDriver.open(frame, b);
		assertTrue(MenuDriver.enabled(frame, "Tools>Merge logs..."));
		assertTrue(MenuDriver.enabled(frame, "Bookmarks>Bookmark all tabs..."));
	}

	@Test
	@Order(3)
	void menuItemsOfOtherJobsOpenTheirDialogs() throws Exception
	{
		// Pairs of menu path and the simple class name of the window it opens. A class may appear
		// for more than one item, as OptionsDialog does.
		String[][] items = {
			{"File>Open logs...", "OpenLogsDialog"},
			{"File>Open logs wizard...", "OpenLogsWizard"},
			{"File>Configure Log Parsers...", "OptionsDialog"},
			{"File>File information...", "FileInfoWindow"},
			{"File>Export log entries...", "ExportDialog"},
			{"Edit>Find...", "FindDialog"},
			{"Edit>Find in entry details...", "FindTextDialog"},
			{"Filter>Filtering states>Filtering states...", "FilterStatesDialog"},
			{"Tools>Correlate...", "CorrelateDialog"},
			{"Tools>External applications...>Manage external applications...", "ExternalAppsDialog"},
			{"Tools>Options", "OptionsDialog"},
			{"Bookmarks>Bookmark tab", "AddBookmarkDialog"},
			{"Bookmarks>Manage bookmarks...", "BookmarksDialog"},
			{"Help>Report bug or enhancement...", "AboutDialog"},
			{"Help>First use tips...", "FirstUseTipsDialog"},
			{"Help>About...", "AboutDialog2"},
			{"Tools>Alerts...", "AlertsDialog"},
		};
		for (String[] item : items)
		{
			// Alerts is reached only after auto refresh has been switched on, just before that
			// item. It is switched off again after the loop so later tests start without it.
			if (item[0].equals("Tools>Alerts..."))
				MenuDriver.click(frame, "Tools>Auto refresh file content");
			MenuDriver.click(frame, item[0]);
			// Each window is waited for and disposed before the next item is clicked, so at most
			// one of these dialogs is open at a time.
			MenuDriver.closeWindow(item[1]);
		}
		MenuDriver.click(frame, "Tools>Disable file auto-refresh");
	}

	@Test
	@Order(4)
	void windowMenuMovesBetweenTabs() throws Exception
	{
		// c.log becomes the third tab and the selected one, after the a and b tabs opened in test
		// 2.
		MenuDriver.open(frame, c);
		assertEquals(List.of("a.log", "b.log", "c.log"), titles());
		assertEquals("c.log", current());
		MenuDriver.click(frame, "Window>Previous tab");
		assertEquals("b.log", current());
		MenuDriver.click(frame, "Window>Next tab");
		// From b.log, the first Next reaches c.log and the second wraps round to the first tab,
		// a.log.
		MenuDriver.click(frame, "Window>Next tab");
		assertEquals("a.log", current(), "next goes round");
		// A three-level path: the Select tab submenu lists the open tabs by title.
		MenuDriver.click(frame, "Window>Select tab>b.log");
		assertEquals("b.log", current());
	}

	@Test
	@Order(5)
	void maximizeAndRestoreTheTab() throws Exception
	{
		// Position of the main split divider, kept to compare after Restore. It must be positive
		// before the maximize for the check to mean anything.
		int left = AppHarness.onEdt(() -> frame.getMainSplit().getDividerLocation());
		assertTrue(left > 0);
		MenuDriver.click(frame, "Window>Maximize tab");
		// After Maximize the divider is at the edge. The check allows up to 5 pixels instead of
		// exactly 0.
		assertTrue(AppHarness.onEdt(() -> frame.getMainSplit().getDividerLocation()) <= 5, "tree hidden");
		assertTrue(MenuDriver.enabled(frame, "Window>Restore tab"));
		assertFalse(MenuDriver.enabled(frame, "Window>Maximize tab"));
		MenuDriver.click(frame, "Window>Restore tab");
		// Restore must put the divider back at exactly the saved position, not just somewhere
		// visible.
		assertEquals(left, (int) AppHarness.onEdt(() -> frame.getMainSplit().getDividerLocation()));
		assertTrue(MenuDriver.enabled(frame, "Window>Maximize tab"));

		// The same maximize-then-restore check, applied to the split between the table and the
		// entry details.
		int details = AppHarness.onEdt(() -> frame.getLogSplit().getDividerLocation());
		MenuDriver.click(frame, "Window>Maximize entry details");
		assertTrue(AppHarness.onEdt(() -> frame.getLogSplit().getDividerLocation()) <= 5, "table hidden");
		assertFalse(MenuDriver.enabled(frame, "Window>Maximize entry details"));
		MenuDriver.click(frame, "Window>Restore entry details");
		assertEquals(details, (int) AppHarness.onEdt(() -> frame.getLogSplit().getDividerLocation()));
	}

	/** Right-clicks the first tab and clicks the given item of its context menu. */
	private static void clickFirstTabMenu(String text) throws Exception
	{
		// A right-button press at (8,8), with the popup-trigger flag set, falls on the first tab
		// and opens its context menu. Every window is then searched for a showing item with
		// exactly the given text. If none matches, item is null and the later doClick fails.
		JMenuItem item = AppHarness.onEdt(() -> {
			TabBar bar = frame.getTabBar();
			bar.dispatchEvent(new MouseEvent(bar, MouseEvent.MOUSE_PRESSED, 0, 0, 8, 8, 1, true, MouseEvent.BUTTON3));
			for (Window w : Window.getWindows())
				for (JMenuItem i : AppHarness.all(w, JMenuItem.class))
					if (i.isShowing() && text.equals(i.getText()))
						return i;
			return null;
		});
		// Clicked later because the item may open a modal dialog; settle then lets the click run.
		AppHarness.later(item::doClick);
		AppHarness.settle();
	}

	@Test
	@Order(6)
	void renameAndCloseTabsFromTheirMenus() throws Exception
	{
		// Rename opens a dialog with an OK button. Its first text field receives the new name.
		clickFirstTabMenu("Rename tab...");
		Window dialog = AppHarness.waitDialogWithButton("OK", 10000);
		AppHarness.onEdt(() -> {
			AppHarness.all(dialog, JTextField.class).get(0).setText("Renamed");
			return null;
		});
		AppHarness.clickInDialog("OK", 5000);
		// Polled rather than read once, since the OK click runs later on the event thread.
		AppHarness.waitFor("renamed tab", () -> frame.getTabBar().getTabTitle(frame.getTabsCopy().get(0).getIndex())
			.equals("Renamed"), 5000);

		clickFirstTabMenu("Copy file path");
		// The first tab is still a.log even though its title is now "Renamed", so its path is what
		// the clipboard must hold.
		assertEquals(a.toString(), Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));

		// Test 4 left b.log selected, so Close tab removes it and leaves the renamed a.log and
		// c.log.
		assertEquals("b.log", current());
		MenuDriver.click(frame, "Window>Close tab");
		assertEquals(List.of("Renamed", "c.log"), titles());
		// Close others on the first tab leaves only the renamed one.
		clickFirstTabMenu("Close others");
		assertEquals(List.of("Renamed"), titles());
		MenuDriver.open(frame, b);
		MenuDriver.open(frame, c);
		// a middle click closes a tab
		AppHarness.onEdt(() -> {
			TabBar bar = frame.getTabBar();
			// A middle-button release at (8,8) closes the first tab, "Renamed", leaving the b.log
			// and c.log opened just before.
			bar.dispatchEvent(new MouseEvent(bar, MouseEvent.MOUSE_RELEASED, 0, 0, 8, 8, 1, false, MouseEvent.BUTTON2));
			return null;
		});
		assertEquals(List.of("b.log", "c.log"), titles());
		MenuDriver.click(frame, "Window>Close all tabs");
		assertEquals(List.of(), titles());
		// With no tab left, the items that need a log turn off again.
		assertFalse(MenuDriver.enabled(frame, "Window>Close tab"));
	}

	@Test
	@Order(8)
	void alwaysOnTopToggles() throws Exception
	{
		MenuDriver.click(frame, "Window>Set window always on top");
		assertTrue(AppHarness.onEdt(frame::isAlwaysOnTop));
		MenuDriver.click(frame, "Window>Unset window always on top");
		assertFalse(AppHarness.onEdt(frame::isAlwaysOnTop));
	}

	@Test
	@Order(9)
	void quitSavesTheWindowState() throws Exception
	{
		AppHarness.onEdt(() -> {
			// Known bounds, looked for in the saved config after the quit.
			frame.setBounds(10, 20, 900, 700);
			return null;
		});
		// with several logs open, quitting asks first
		MenuDriver.open(frame, a);
		MenuDriver.open(frame, b);
		MenuDriver.click(frame, "File>Quit LogMX");
		// Answering No must cancel the quit. The short sleep gives a wrongly started exit time to
		// show up before exitCode is checked to still be null.
		AppHarness.clickInDialog("No", 5000);
		Thread.sleep(500);
		assertEquals(null, AppHarness.exitCode);
		assertTrue(AppHarness.onEdt(frame::isShowing));
		MenuDriver.click(frame, "File>Quit LogMX");
		AppHarness.clickInDialog("Yes", 5000);
		// Answering Yes quits. The exit is trapped, so the test only waits for exitCode to be set.
		AppHarness.waitFor("exit", () -> AppHarness.exitCode != null, 10000);
		// The config is read as ISO-8859-1, the encoding of Java properties files, and matched as
		// plain text. Bounds are stored as [x,y,width,height].
		String saved = new String(Files.readAllBytes(AppHarness.configFile), StandardCharsets.ISO_8859_1);
		assertTrue(saved.contains("windowBounds=[10,20,900,700]"), saved);
	}
}
