/*
 * Works through one parsed syslog tab in the fixed order set by @Order, because the tests share
 * the frame, table and log fields, and several of them depend on state left by earlier ones, such
 * as reset sorting, marks and the emitters tree settings. Helpers read the table on the event
 * thread through MenuDriver.edt or AppHarness.onEdt. Clicks are synthetic mouse events placed
 * inside the bounds of cells, header cells, list rows and tree rows. Five entries are written at
 * start, and the last test appends two more to check auto refresh.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.business.LevelRegistry;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.business.PackageNode;

/**
 * The log tab of a parsed syslog file, started from LogMX.main: entries table, entry details,
 * copy, marks, go to entry, level list, emitters tree and columns.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LogTabTest
{
	private static MainFrame frame;

	private static SortableLogTable table;

	private static Path log;

	@BeforeAll
	static void start() throws Exception
	{
		AppHarness.useConfig("firstFileLoad=false");
		// The priorities 15, 14, 14, 11 and 12 are facility 1 (value 8) plus severities 7, 6, 6, 3
		// and 4 in standard syslog encoding, which the level sort later shows as DEBUG, INFO,
		// INFO, ERROR and WARNING.
		log = AppHarness.log("app.log", "<15>Dec 12 10:00:01 host kernel: eth0 link up\n"
			+ "<14>Dec 12 10:00:02 host com.app.Web[1]: GET /index\n"
			+ "<14>Dec 12 10:00:03 host com.app.Db[2]: query done\n"
			+ "<11>Dec 12 10:00:04 host com.app.Web[1]: error: connection reset\n"
			+ "<12>Dec 12 10:00:05 host kernel: warning: disk almost full\n");
		frame = AppHarness.start(log.toString());
		AppHarness.waitFor("loaded tab", () -> MainFrame.isLoaded(frame.getCurrentTab()), 30000);
		// Lets pending UI work finish before the table is captured for every test.
		AppHarness.settle();
		table = frame.getCurrentTable();
	}

	/** The values of a column (by its name), in row order. */
	private static List<Object> column(String name)
	{
		return MenuDriver.edt(() -> {
			// Looking the column up by header name follows the current column order, so moved
			// columns still work; rows are view rows, so any sorting or filtering applies.
			int col = table.getColumnModel().getColumnIndex(name);
			List<Object> values = new ArrayList<>();
			for (int row = 0; row < table.getRowCount(); row++)
				values.add(table.getValueAt(row, col));
			return values;
		});
	}

	private static List<Object> ids()
	{
		return column("ID");
	}

	private static void select(int row, String columnName) throws Exception
	{
		AppHarness.onEdt(() -> {
			// With toggle and extend both false, the selection is replaced by this single cell, as
			// a plain click would do.
			table.changeSelection(row, table.getColumnModel().getColumnIndex(columnName), false, false);
			return null;
		});
		AppHarness.settle();
	}

	private static int selectedId()
	{
		// Model column -1 yields the whole LogEntry, and the view row is converted to a model row
		// first, so the ID is right even while the table is sorted.
		return MenuDriver.edt(() -> ((LogEntry) table.getModel().getValueAt(
			table.convertRowIndexToModel(table.getSelectedRow()), -1)).getId());
	}

	private static String clipboard() throws Exception
	{
		// Reads the system clipboard as plain text; non-text content makes getData throw.
		return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
	}

	private static void clickHeader(String name, int button, boolean popup) throws Exception
	{
		AppHarness.onEdt(() -> {
			JTableHeader header = table.getTableHeader();
			Rectangle r = header.getHeaderRect(table.getColumnModel().getColumnIndex(name));
			// A popup request sends a press flagged as the popup trigger and then a release, since
			// platforms differ on which of the two events opens a popup; a plain click sends only
			// MOUSE_CLICKED, 5 px inside the header cell.
			int id = popup ? MouseEvent.MOUSE_PRESSED : MouseEvent.MOUSE_CLICKED;
			header.dispatchEvent(new MouseEvent(header, id, 0, 0, r.x + 5, r.y + 5, 1, popup, button));
			if (popup)
				header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_RELEASED, 0, 0, r.x + 5, r.y + 5, 1, false, button));
			return null;
		});
		Thread.sleep(300);
		AppHarness.settle();
	}

	@Test
	@Order(1)
	void tableShowsOneRowPerEntryColouredByLevelAndSortsByAColumn() throws Exception
	{
		assertEquals(List.of(1, 2, 3, 4, 5), ids());
		assertEquals(List.of("kernel", "com.app.Web", "com.app.Db", "com.app.Web", "kernel"), column("Emitter"));
		assertEquals("query done", column("Message").get(2));
		assertEquals("host", column("Host").get(0));
		Color error = AppHarness.onEdt(() -> {
			table.clearSelection();
			// The selection is cleared first because a selected row is painted in the selection
			// colour; row 3 is the entry with priority 11, the ERROR one.
			return table.prepareRenderer(table.getCellRenderer(3, 1), 3, 1).getBackground();
		});
		assertEquals(LevelRegistry.getLevel("ERROR").color, error);

		// The first header click sorts ascending, the second descending, and the third restores
		// file order, so later tests start from rows in file order.
		clickHeader("Level", MouseEvent.BUTTON1, false);
		assertEquals(List.of("DEBUG", "ERROR", "INFO", "INFO", "WARNING"), column("Level"));
		clickHeader("Level", MouseEvent.BUTTON1, false);
		assertEquals(List.of("WARNING", "INFO", "INFO", "ERROR", "DEBUG"), column("Level"));
		clickHeader("Level", MouseEvent.BUTTON1, false);
		assertEquals(List.of(1, 2, 3, 4, 5), ids(), "third click: file order");
	}

	@Test
	@Order(2)
	void selectedEntryShowsItsDetailsWithWordWrapAndCopy() throws Exception
	{
		// With file order restored, view row 3 is entry 4, the "connection reset" line.
		select(3, "Message");
		EntryDetailsPanel details = frame.getDetailsPanel();
		String text = AppHarness.onEdt(() -> details.getTextComponent().getText());
		assertTrue(text.contains("[Message] error: connection reset"), text);
		assertTrue(text.contains("[Emitter] com.app.Web"), text);

		// The stored value is read first, so the check works whichever way word wrap was set
		// before the click.
		boolean wrap = AppOptions.entryDetailsWordWrap;
		EntryDetailsBar bar = AppHarness.all(details, EntryDetailsBar.class).get(0);
		AppHarness.onEdt(() -> {
			bar.wordWrapButton.doClick();
			return null;
		});
		assertEquals(!wrap, AppOptions.entryDetailsWordWrap);
		AppHarness.onEdt(() -> {
			AppHarness.findButton(bar, "Copy entry details to clipboard").doClick();
			return null;
		});
		// The copy button puts exactly the full details text on the clipboard.
		assertEquals(text, clipboard());
	}

	@Test
	@Order(3)
	void copySelectedEntriesAndOneField() throws Exception
	{
		AppHarness.onEdt(() -> {
			// Rows 1 and 2 are entries 2 and 3, and the copy yields one line for each.
			table.setRowSelectionInterval(1, 2);
			return null;
		});
		MenuDriver.click(frame, "Edit>Copy");
		String copied = clipboard();
		assertTrue(copied.contains("GET /index") && copied.contains("query done"), copied);
		assertEquals(2, copied.split("\n").length, copied);

		// Copy this field takes only the selected cell, here the emitter of entry 3.
		select(2, "Emitter");
		MenuDriver.click(frame, "Edit>Copy this field");
		assertEquals("com.app.Db", clipboard());
	}

	@Test
	@Order(4)
	void markEntriesAndGoFromMarkToMark() throws Exception
	{
		// With no marks yet, going to the next mark is disabled.
		assertFalse(MenuDriver.enabled(frame, "Edit>Go to next mark"));
		select(1, "Message");
		MenuDriver.click(frame, "Edit>Mark/unmark this entry");
		select(3, "Message");
		MenuDriver.click(frame, "Edit>Mark/unmark this entry");
		// Entries 2 and 4 are now marked, and the selection starts on entry 1, before both marks.
		select(0, "Message");
		MenuDriver.click(frame, "Edit>Go to next mark");
		assertEquals(2, selectedId());
		MenuDriver.click(frame, "Edit>Go to next mark");
		assertEquals(4, selectedId());
		MenuDriver.click(frame, "Edit>Go to next mark");
		assertEquals(2, selectedId(), "goes round");
		MenuDriver.click(frame, "Edit>Go to previous mark");
		assertEquals(4, selectedId(), "goes round backwards");
		// Going back from entry 2 landed on entry 4, so this toggle unmarks 4 and leaves entry 2
		// as the only mark.
		MenuDriver.click(frame, "Edit>Mark/unmark this entry");
		MenuDriver.click(frame, "Edit>Go to next mark");
		assertEquals(2, selectedId(), "4 unmarked");
		MenuDriver.click(frame, "Edit>Go to next mark");
		assertEquals(2, selectedId(), "the only mark");
		MenuDriver.click(frame, "Edit>Unmark all entries");
		assertFalse(MenuDriver.enabled(frame, "Edit>Go to next mark"));
	}

	/**
	 * Fills the first text field of the next dialog that has an OK button, confirms it, and waits
	 * for it to close, so a dialog that follows is not mistaken for this one.
	 */
	private static void answer(String text) throws Exception
	{
		Window dialog = AppHarness.waitDialogWithButton("OK", 10000);
		AppHarness.onEdt(() -> {
			AppHarness.all(dialog, JTextField.class).get(0).setText(text);
			return null;
		});
		AppHarness.clickInDialog("OK", 5000);
		AppHarness.waitFor("dialog closed", () -> !dialog.isShowing(), 5000);
	}

	@Test
	@Order(5)
	void goToEntryByItsIdAsksAgainForAnUnknownId() throws Exception
	{
		MenuDriver.click(frame, "Edit>Go to entry...");
		answer("99");
		// 99 is outside the IDs, so an error dialog states the valid range [1 ~ 5]; after it
		// closes the input is asked for again, which is why the second answer needs no menu click.
		Window error = AppHarness.waitDialogWithButton("OK", 10000);
		assertTrue(AppHarness.all(error, javax.swing.text.JTextComponent.class).stream()
			.anyMatch(t -> t.getText().contains("[1 ~ 5]")), "valid range told");
		AppHarness.clickInDialog("OK", 5000);
		AppHarness.waitFor("error closed", () -> !error.isShowing(), 5000);
		answer("3");
		AppHarness.waitFor("entry 3 selected", () -> selectedId() == 3, 5000);
	}

	@Test
	@Order(6)
	void levelListShowsTheChosenLevelAndMoreCritical() throws Exception
	{
		// The recentFilesList field holds the level rows, and the WARN row index is searched by
		// text rather than assumed.
		RecentFilesList levels = frame.recentFilesList;
		int warn = AppHarness.onEdt(() -> {
			for (int i = 0; i < levels.getModel().getSize(); i++)
				if (levels.getModel().getElementAt(i).toString().contains("WARN"))
					return i;
			return -1;
		});
		// A click at x=60 on WARN keeps WARN and anything more critical, leaving entries 4 (error)
		// and 5 (warning); row 0 brings every level back.
		clickLevel(levels, warn);
		AppHarness.waitFor("warnings and errors", () -> ids().equals(List.of(4, 5)), 5000);
		clickLevel(levels, 0);
		AppHarness.waitFor("all levels", () -> ids().size() == 5, 5000);
		// the check box of a level hides that level only
		clickLevel(levels, warn - 1, 5);
		// The row just above WARN is INFO, and x=5 hits its check box, so only the two INFO
		// entries, 2 and 3, drop out.
		AppHarness.waitFor("no info", () -> ids().equals(List.of(1, 4, 5)), 5000);
		clickLevel(levels, warn - 1, 5);
		AppHarness.waitFor("all levels", () -> ids().size() == 5, 5000);
	}

	private static void clickLevel(RecentFilesList levels, int row) throws Exception
	{
		clickLevel(levels, row, 60);
	}

	private static void clickLevel(RecentFilesList levels, int row, int x) throws Exception
	{
		AppHarness.onEdt(() -> {
			Rectangle r = levels.getCellBounds(row, row);
			levels.dispatchEvent(new MouseEvent(levels, MouseEvent.MOUSE_RELEASED, 0, 0, r.x + x, r.y + 5, 1, false,
				MouseEvent.BUTTON1));
			return null;
		});
	}

	/** Right-clicks the header of a column and clicks an item of its menu (path: "submenu>item"). */
	private static void headerMenu(String column, String path) throws Exception
	{
		// Every window is scanned for a showing menu item whose text is the first path part; for a
		// two-part path that item is treated as a JMenu and its children are searched for the
		// second part.
		clickHeader(column, MouseEvent.BUTTON3, true);
		javax.swing.JMenuItem item = AppHarness.onEdt(() -> {
			String[] names = path.split(">");
			for (Window w : Window.getWindows())
				for (javax.swing.JMenuItem i : AppHarness.all(w, javax.swing.JMenuItem.class))
					if (i.isShowing() && names[0].equals(i.getText()))
					{
						if (names.length == 1)
							return i;
						for (java.awt.Component c : ((javax.swing.JMenu) i).getMenuComponents())
							if (c instanceof javax.swing.JMenuItem && names[1].equals(((javax.swing.JMenuItem) c).getText()))
								return (javax.swing.JMenuItem) c;
					}
			return null;
		});
		// The item is clicked through later because some items open modal dialogs that would block
		// a synchronous call on the event thread.
		AppHarness.later(item::doClick);
		AppHarness.settle();
	}

	@Test
	@Order(7)
	void headerMenuHidesColumnsAndKeepsThemInProfiles() throws Exception
	{
		assertTrue(AppHarness.onEdt(() -> headerNames().contains("Thread")));
		// The Thread item in the header menu toggles the Thread column, so choosing it here hides
		// the column.
		headerMenu("Thread", "Thread");
		assertFalse(AppHarness.onEdt(() -> headerNames().contains("Thread")));

		headerMenu("Message", "Save columns size & state as>New profile...");
		Window dialog = AppHarness.waitDialogWithButton("OK", 10000);
		AppHarness.onEdt(() -> {
			AppHarness.all(dialog, JTextField.class).get(0).setText("NoThread");
			return null;
		});
		AppHarness.clickInDialog("OK", 5000);
		AppHarness.waitFor("profile saved", () -> AppOptions.findColumnsProfile("NoThread") != null, 5000);

		// Showing Thread again and then loading the NoThread profile hides it once more, which
		// shows that the profile stored the hidden state.
		headerMenu("Message", "Thread");
		assertTrue(AppHarness.onEdt(() -> headerNames().contains("Thread")));
		headerMenu("Message", "Load columns size & state>NoThread");
		assertFalse(AppHarness.onEdt(() -> headerNames().contains("Thread")));

		headerMenu("Message", "Columns settings...");
		// closeWindow returns the ProfilesDialog that the Columns settings item opened.
		ProfilesDialog profiles = (ProfilesDialog) MenuDriver.closeWindow("ProfilesDialog");
		assertTrue(AppHarness.onEdt(() -> profiles.profilesTable.getProfiles().stream()
			.anyMatch(p -> p.getName().equals("NoThread"))));
	}

	private static List<String> headerNames()
	{
		List<String> names = new ArrayList<>();
		// Lists view column names, so hidden columns are absent; callers run this on the event
		// thread.
		for (int i = 0; i < table.getColumnCount(); i++)
			names.add(table.getColumnName(i));
		return names;
	}

	/** The emitters tree, depth first: one dotted path per node. */
	private static List<String> tree()
	{
		return MenuDriver.edt(() -> {
			List<String> paths = new ArrayList<>();
			java.util.Enumeration<?> nodes = ((javax.swing.tree.DefaultMutableTreeNode) frame.getCurrentTab()
				.getTreeView().getModel().getRoot()).preorderEnumeration();
			// The first node of a preorder enumeration is the root itself, so it is skipped and
			// only package nodes are listed.
			nodes.nextElement();
			while (nodes.hasMoreElements())
				paths.add(PackageNode.getDottedPath((PackageNode) nodes.nextElement()));
			return paths;
		});
	}

	private static void toolbarClick(java.util.function.Function<TreeToolbar, javax.swing.AbstractButton> button)
		throws Exception
	{
		// The function picks which button field of the first TreeToolbar in the frame to click.
		TreeToolbar bar = AppHarness.all(frame.getContentPane(), TreeToolbar.class).get(0);
		AppHarness.onEdt(() -> {
			button.apply(bar).doClick();
			return null;
		});
		AppHarness.settle();
	}

	@Test
	@Order(8)
	void emittersTreeFoldsSortsAndHidesAnEmitterWithItsChildren() throws Exception
	{
		// Folding merges a chain of single children, so "com" with only "app" under it shows as
		// "com.app"; unfolded, "com" and "com.app" are separate nodes, and unsorted follows first
		// appearance in the file, kernel and then Web before Db.
		assertEquals(List.of("com.app", "com.app.Db", "com.app.Web", "kernel"), tree(), "folded and sorted");
		toolbarClick(bar -> bar.foldButton);
		assertEquals(List.of("com", "com.app", "com.app.Db", "com.app.Web", "kernel"), tree(), "unfolded");
		toolbarClick(bar -> bar.sortButton);
		assertEquals(List.of("kernel", "com", "com.app", "com.app.Web", "com.app.Db"), tree(), "in file order");
		toolbarClick(bar -> bar.sortButton);
		// Both toggles are restored so the tree is back in its default folded, sorted view for the
		// next test.
		toolbarClick(bar -> bar.foldButton);
		assertEquals(List.of("com.app", "com.app.Db", "com.app.Web", "kernel"), tree());

		// a click on the icon of "com.app" hides the entries of its emitters, a second one shows them
		clickTreeIcon("com.app");
		// Hiding com.app removes the Web and Db entries and leaves kernel entries 1 and 5.
		AppHarness.waitFor("kernel entries only", () -> ids().equals(List.of(1, 5)), 5000);
		clickTreeIcon("com.app");
		AppHarness.waitFor("all entries", () -> ids().size() == 5, 5000);
	}

	private static void clickTreeIcon(String path) throws Exception
	{
		AppHarness.onEdt(() -> {
			PackageTree tree = frame.getCurrentTab().getTreeView();
			// Sends MOUSE_PRESSED 2 px inside the bounds of each row whose dotted path equals
			// path.
			for (int row = 0; row < tree.getRowCount(); row++)
				if (PackageNode.getDottedPath((PackageNode) tree.getPathForRow(row).getLastPathComponent()).equals(path))
				{
					Rectangle r = tree.getRowBounds(row);
					tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, 0, r.x + 2, r.y + 2, 1, false,
						MouseEvent.BUTTON1));
				}
			return null;
		});
		AppHarness.settle();
	}

	@Test
	@Order(9)
	void newEmittersJoinTheirFoldedPackage() throws Exception
	{
		// Auto refresh is switched on so the appended lines are picked up without reopening the
		// file.
		MenuDriver.click(frame, "Tools>Auto refresh file content");
		// Adding com.app.Job and com.ui gives "com" two children, app and ui, so folding can no
		// longer merge it and the tree shows com, com.app with three classes, com.ui and kernel.
		java.nio.file.Files.write(log, ("<14>Dec 12 10:00:06 host com.app.Job[3]: started\n"
			+ "<14>Dec 12 10:00:07 host com.ui[4]: shown\n").getBytes(), java.nio.file.StandardOpenOption.APPEND);
		// Up to 20 s are allowed for the refresh to notice the appended lines.
		AppHarness.waitFor("appended entries", () -> ids().size() == 7, 20000);
		AppHarness.waitFor("tree", () -> tree().equals(List.of("com", "com.app", "com.app.Db", "com.app.Job",
			"com.app.Web", "com.ui", "kernel")), 5000);
	}
}
