package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tortaria.logmx.AppOptions;

import java.awt.Component;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Bookmarks and workspaces from the window: bookmark the current tab and all tabs into a new
 * workspace, open a bookmark from the Bookmarks menu, manage bookmarks and folders, open a
 * workspace from File › Workspaces, and, after quitting, a second program started with
 * {@code workspace:NAME bookmark:NAME} on its command line opens them from the saved settings.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class BookmarksTest
{
	private static MainFrame frame;

	private static Path a, b, c;

	/** The log of the bookmark "Current". */
	private static Path current;

	@BeforeAll
	static void start() throws Exception
	{
		// These settings keep the startup wizard and the exit confirmation from opening. That way
		// only the dialogs the tests open themselves come up.
		AppHarness.useConfig("displayWizardAtStartup=false", "firstFileLoad=false", "confirmExit=false");
		// Quit in the last test would otherwise end this JVM. With the trap set, its code lands in
		// exitCode instead.
		AppHarness.trapExit();
		a = AppHarness.log("a.log", "<14>Dec 12 10:00:01 host app[1]: from a\n");
		b = AppHarness.log("b.log", "<14>Dec 12 10:00:02 host app[1]: from b\n");
		c = AppHarness.log("c.log", "<14>Dec 12 10:00:03 host app[1]: from c\n");
		// Only a and b are opened here. c is reached later through the bookmark editor and the
		// second program.
		frame = AppHarness.start(a.toString(), b.toString());
		// Bookmarking reads the current tab's URL, so both tabs must have finished loading first.
		AppHarness.waitFor("two loaded tabs", () -> frame.getTabsCopy().size() == 2
			&& frame.getTabsCopy().stream().allMatch(MainFrame::isLoaded) && !frame.isLoading(), 30000);
	}

	@AfterAll
	static void stop()
	{
		// Clears the trap set in start().
		AppHarness.exitTrapped = false;
	}

	/**
	 * Answers the next option pane (input, question or message) with the given text, or with its
	 * preset choice, and returns its message.
	 */
	private static String answer(String text) throws Exception
	{
		Window input = AppHarness.waitWindow("input dialog", w -> w instanceof JDialog
			&& !AppHarness.all(w, JOptionPane.class).isEmpty(), 10000);
		String message = AppHarness.onEdt(() -> {
			// With null, the preset value is kept. A question or message pane has no text field,
			// so get(0) is only reached when there is text to type.
			if (text != null)
				AppHarness.all(input, JTextField.class).get(0).setText(text);
			Object shown = AppHarness.all(input, JOptionPane.class).get(0).getMessage();
			return shown instanceof JTextComponent ? ((JTextComponent) shown).getText() : String.valueOf(shown);
		});
		// Input and message panes confirm with "OK", and a question confirms with "Yes". The click
		// goes through later(), so this thread does not block on it.
		AppHarness.later(AppHarness.findButton(input, AppHarness.findButton(input, "OK") != null ? "OK" : "Yes")::doClick);
		AppHarness.waitFor("input closed", () -> !input.isShowing(), 10000);
		AppHarness.settle();
		return message;
	}

	/**
	 * Opens the bookmark dialog from an item of the Bookmarks menu, types the name (if given) or
	 * picks the workspace, and presses OK.
	 */
	private static Window bookmark(String item, String name, Object workspace) throws Exception
	{
		MenuDriver.click(frame, "Bookmarks>" + item);
		Window add = AppHarness.waitWindow("bookmark dialog", w -> w instanceof AddBookmarkDialog, 10000);
		AppHarness.onEdt(() -> {
			if (name != null)
				AppHarness.all(add, JTextField.class).get(0).setText(name);
			else
				AppHarness.all(add, JComboBox.class).get(0).setSelectedItem(workspace);
			return null;
		});
		// This does not wait for the dialog to close, because a name clash keeps it open. Callers
		// wait themselves.
		AppHarness.later(AppHarness.findButton(add, "OK")::doClick);
		return add;
	}

	private static List<String> names(List<BookmarkNode> nodes)
	{
		return nodes.stream().map(BookmarkNode::getName).collect(Collectors.toList());
	}

	private static long tabsOf(Path file)
	{
		// Counts loaded tabs of this file. Tests compare before and after counts, since earlier
		// tests may have left tabs of the same file open.
		return frame.getTabsCopy().stream().filter(t -> file.toString().equals(t.getUrl()) && MainFrame.isLoaded(t)).count();
	}

	@Test
	@Order(1)
	void currentTabAndAllTabsAreBookmarkedAllTabsIntoANewWorkspace() throws Exception
	{
		Window add = bookmark("Bookmark tab", "Current", null);
		AppHarness.waitFor("bookmark added", () -> !add.isShowing(), 10000);
		AppHarness.settle();
		// Which of a and b is the current tab is not set by the test, so it is read here.
		current = Paths.get(frame.getCurrentTab().getUrl());

		bookmark("Bookmark all tabs...", null, AddBookmarkDialog.NEW_WORKSPACE);
		answer("Dev");

		// The single bookmark comes first, then one bookmark per tab, named by its path, in tab
		// order.
		assertEquals(List.of("Current", a.toString(), b.toString()), names(AppOptions.bookmarkNodes));
		assertEquals(current.toString(), AppOptions.bookmarkNodes.get(0).getBookmark().getPath());
		assertEquals(1, AppOptions.workspaces.size());
		assertEquals("Dev", AppOptions.workspaces.get(0).getName());
		assertEquals(List.of(a.toString(), b.toString()), AppOptions.workspaces.get(0).getElements().stream()
			.map(e -> e.getPath()).collect(Collectors.toList()));
	}

	@Test
	@Order(2)
	void nameClashesAreRefusedOrNumbered() throws Exception
	{
		// a single bookmark may not take an existing name: the dialog stays open
		Window add = bookmark("Bookmark tab", "Current", null);
		// The clash message appears over the still-open bookmark dialog; answer(null) only
		// confirms it.
		assertTrue(answer(null).startsWith("A bookmark named \"Current\" already exists"));
		assertTrue(add.isShowing());
		AppHarness.later(AppHarness.findButton(add, "Cancel")::doClick);
		AppHarness.waitFor("bookmark dialog closed", () -> !add.isShowing(), 10000);
		AppHarness.settle();

		// nor may a new workspace: then nothing is saved
		bookmark("Bookmark all tabs...", null, AddBookmarkDialog.NEW_WORKSPACE);
		answer("Dev");
		assertTrue(answer(null).startsWith("A workspace named \"Dev\" already exists"));
		// The refused workspace added no bookmarks either.
		assertEquals(3, AppOptions.bookmarkNodes.size());
		assertEquals(1, AppOptions.workspaces.size());

		// bookmarks of several tabs are numbered instead
		bookmark("Bookmark all tabs...", null, null);
		// Names already taken get a suffix, e.g. "<path of a.log>" becomes "<path of a.log> (2)".
		AppHarness.waitFor("numbered bookmarks", () -> AppOptions.bookmarkNodes.size() == 5, 10000);
		assertEquals(List.of(a + " (2)", b + " (2)"), names(AppOptions.bookmarkNodes.subList(3, 5)));
	}

	@Test
	@Order(3)
	void bookmarksMenuOpensABookmark() throws Exception
	{
		long before = tabsOf(current);
		JMenu open = (JMenu) MenuDriver.item(frame, "Bookmarks>Open bookmark");
		JMenuItem item = AppHarness.onEdt(() -> {
			for (Component c : open.getMenuComponents())
				if (c instanceof JMenuItem && ((JMenuItem) c).getText().startsWith("Current  ("))
					return (JMenuItem) c;
			return null;
		});
		assertNotNull(item);
		AppHarness.later(item::doClick);
		// Opening the bookmark adds a tab even though that file is already open.
		AppHarness.waitFor("bookmarked log opened", () -> tabsOf(current) == before + 1 && !frame.isLoading(), 30000);
	}

	@Test
	@Order(4)
	void manageBookmarksRenamesMovesDeletesAndFilesIntoFolders() throws Exception
	{
		MenuDriver.click(frame, "Bookmarks>Manage bookmarks...");
		BookmarksDialog dialog = (BookmarksDialog) AppHarness.waitWindow("manage bookmarks", w -> w instanceof BookmarksDialog, 10000);
		JTree tree = AppHarness.all(dialog, JTree.class).get(0);

		// rename "Current", then move it below the bookmark of a.log
		select(tree, 0);
		AppHarness.later(AppHarness.findButton(dialog, "Rename...")::doClick);
		answer("Main");
		// After this the order is a, Main, b, a (2), b (2), so b.log is at row 2.
		AppHarness.later(AppHarness.findButton(dialog, "Move down")::doClick);
		AppHarness.settle();
		// delete the bookmark of b.log (now third)
		select(tree, 2);
		AppHarness.later(AppHarness.findButton(dialog, "Delete")::doClick);
		answer(null);
		// a folder holding a new bookmark of c.log, made in the bookmark editor
		AppHarness.later(AppHarness.findButton(dialog, "New folder...")::doClick);
		answer("Prod");
		AppHarness.later(AppHarness.findButton(dialog, "Add bookmark...")::doClick);
		BookmarkEditorDialog editor = (BookmarkEditorDialog) AppHarness.waitWindow("bookmark editor", w -> w instanceof BookmarkEditorDialog, 10000);
		AppHarness.onEdt(() -> {
			editor.nameField.setText("Night");
			AppHarness.all(editor, ManagerSelectorPanel.class).get(0).getLocalFileChooser().getFileNameField().setText(c.toString());
			return null;
		});
		// OK is only enabled once both the name and the file are filled in.
		AppHarness.waitFor("editor OK enabled", () -> AppHarness.findButton(editor, "OK").isEnabled(), 10000);
		AppHarness.later(AppHarness.findButton(editor, "OK")::doClick);
		AppHarness.waitFor("editor closed", () -> !editor.isShowing(), 10000);
		AppHarness.settle();
		AppHarness.later(AppHarness.findButton(dialog, "OK")::doClick);
		AppHarness.waitFor("manager closed", () -> !dialog.isShowing(), 10000);
		AppHarness.settle();

		// "Night" is not among these: it sits inside Prod, as checked next.
		assertEquals(List.of(a.toString(), "Main", a + " (2)", b + " (2)", "Prod"), names(AppOptions.bookmarkNodes));
		BookmarkNode folder = AppOptions.bookmarkNodes.get(4);
		assertEquals(List.of("Night"), names(folder.getChildren()));
		assertEquals(c.toString(), folder.getChildren().get(0).getBookmark().getPath());
		// the Bookmarks menu shows the folder as a submenu
		JMenu open = (JMenu) MenuDriver.item(frame, "Bookmarks>Open bookmark");
		assertTrue(AppHarness.onEdt(() -> open.getMenuComponent(4) instanceof JMenu && ((JMenu) open.getMenuComponent(4)).getText().equals("Prod")));
	}

	private static void select(JTree tree, int row) throws Exception
	{
		AppHarness.onEdt(() -> {
			tree.setSelectionRow(row);
			assertTrue(tree.getPathForRow(row).getLastPathComponent() instanceof DefaultMutableTreeNode);
			return null;
		});
	}

	@Test
	@Order(5)
	void workspacesMenuOpensTheLogsOfTheChosenWorkspace() throws Exception
	{
		long beforeA = tabsOf(a), beforeB = tabsOf(b);
		MenuDriver.click(frame, "File>Workspaces...");
		// The only workspace is "Dev", so the preset choice is confirmed.
		answer(null);
		AppHarness.waitFor("workspace opened", () -> tabsOf(a) == beforeA + 1 && tabsOf(b) == beforeB + 1 && !frame.isLoading(), 30000);
	}

	@Test
	@Order(6)
	void bothSurviveARestartAndOpenFromTheCommandLine() throws Exception
	{
		// Quit saves the settings file (exit is trapped)
		MenuDriver.click(frame, "File>Quit LogMX");
		AppHarness.waitFor("exit", () -> AppHarness.exitCode != null, 10000);

		// A second program, started on the saved settings with workspace:Dev bookmark:Night
		String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
		Process second = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
			"-Dconfig.file=" + AppHarness.configFile, "-Dexpected.tabs=3", BookmarksTest.class.getName(),
			"workspace:Dev", "bookmark:Night").redirectErrorStream(true).start();
		List<String> tabs = new ArrayList<>();
		StringBuilder output = new StringBuilder();
		// All output is read before waitFor. If it were not, a full pipe could stall the child and
		// the wait would time out.
		try (BufferedReader out = new BufferedReader(new InputStreamReader(second.getInputStream(), StandardCharsets.UTF_8)))
		{
			for (String line; (line = out.readLine()) != null;)
			{
				output.append(line).append('\n');
				if (line.startsWith("TAB "))
					tabs.add(line.substring(4));
			}
		}
		assertTrue(second.waitFor(60, TimeUnit.SECONDS), output.toString());
		// Dev's logs come first, in workspace order, then the bookmark's log.
		assertEquals(List.of(a.toString(), b.toString(), c.toString()), tabs, output.toString());
	}

	/**
	 * The second program of {@link #bothSurviveARestartAndOpenFromTheCommandLine()}: starts on the
	 * given settings file and command line, prints the URL of each loaded tab, and ends.
	 */
	public static void main(String[] args) throws Exception
	{
		// Points the second program at the settings file the first one saved on quit.
		AppHarness.configFile = new File(System.getProperty("config.file")).toPath();
		MainFrame second = AppHarness.start(args);
		int expected = Integer.getInteger("expected.tabs");
		AppHarness.waitFor("loaded tabs", () -> second.getTabsCopy().stream().filter(MainFrame::isLoaded).count() == expected
			&& !second.isLoading(), 30000);
		for (LogTab tab : second.getTabsCopy())
			System.out.println("TAB " + tab.getUrl());
		System.out.flush();
		// halt ends the JVM at once, even with Swing threads still running. No shutdown hooks run.
		Runtime.getRuntime().halt(0);
	}
}
