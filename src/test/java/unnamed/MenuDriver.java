package unnamed;

import java.awt.Component;
import java.awt.Window;
import java.nio.file.Path;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Test support for the window tests: finds menu items by their path ("Window>Close tab"), clicks
 * them as a user would and opens logs through the URL field of the toolbar.
 */
final class MenuDriver
{
	private MenuDriver()
	{
	}

	/** Runs on the event thread and returns the result, with checked exceptions made unchecked. */
	static <T> T edt(java.util.concurrent.Callable<T> task)
	{
		try
		{
			return AppHarness.onEdt(task);
		}
		catch (Exception e)
		{
			// The cause stays attached, and callers inside lambdas need not declare checked
			// exceptions.
			throw new IllegalStateException(e);
		}
	}

	/** Returns the item at the given path of the menu bar, or null. */
	static JMenuItem item(MainFrame frame, String path) throws Exception
	{
		return AppHarness.onEdt(() -> {
			String[] names = path.split(">");
			JMenuBar bar = frame.getJMenuBar();
			JMenuItem current = null;
			// If two top menus share a label, the last one wins. No match leaves current null, and
			// the error below names the whole path.
			for (int i = 0; i < bar.getMenuCount(); i++)
				if (bar.getMenu(i).getText().equals(names[0]))
					current = bar.getMenu(i);
			for (int k = 1; k < names.length && current != null; k++)
			{
				JMenuItem found = null;
				// A path that goes through a plain item instead of a submenu fails on this cast.
				for (Component c : ((JMenu) current).getMenuComponents())
					if (c instanceof JMenuItem && names[k].equals(((JMenuItem) c).getText()))
						found = (JMenuItem) c;
				current = found;
			}
			if (current == null)
				throw new AssertionError("No menu item " + path);
			return current;
		});
	}

	/** Refreshes the menus as the frame does on a tab change, then tells whether the item is enabled. */
	static boolean enabled(MainFrame frame, String path) throws Exception
	{
		JMenuItem item = item(frame, path);
		return AppHarness.onEdt(() -> {
			// opening the menu is what refreshes its items
			JMenu menu = (JMenu) frame.getJMenuBar().getComponent(index(frame, path));
			menu.setSelected(true);
			menu.setSelected(false);
			return item.isEnabled();
		});
	}

	private static int index(MainFrame frame, String path)
	{
		String name = path.split(">")[0];
		for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++)
			if (frame.getJMenuBar().getMenu(i).getText().equals(name))
				return i;
		throw new AssertionError(name);
	}

	/** Clicks the item later on the event thread (it may open a modal dialog), then lets it run. */
	static void click(MainFrame frame, String path) throws Exception
	{
		JMenuItem item = item(frame, path);
		if (!enabled(frame, path))
			throw new AssertionError("Disabled: " + path);
		// Queued with later rather than run through onEdt, because a click that opens a modal
		// dialog does not return until that dialog closes, and the test thread would hang waiting
		// for it.
		AppHarness.later(item::doClick);
		// The pause gives the queued click time to start before settle.
		Thread.sleep(300);
		AppHarness.settle();
	}

	/** Opens a log by typing its path in the toolbar's URL field and pressing Enter; waits for it. */
	static LogTab open(MainFrame frame, Path file) throws Exception
	{
		// Counting loaded tabs first lets the wait tell the new tab from the ones already open.
		long before = AppHarness.onEdt(() -> loaded(frame));
		AppHarness.onEdt(() -> {
			frame.getToolBar().getUrlField().setText(file.toString());
			frame.getToolBar().getUrlField().postActionEvent();
			return null;
		});
		// The count alone can rise while another load is still running, so the wait also requires
		// that nothing loads any more before it reads the current tab.
		AppHarness.waitFor("tab of " + file, () -> loaded(frame) > before && !frame.isLoading(), 30000);
		Thread.sleep(300);
		AppHarness.settle();
		return frame.getCurrentTab();
	}

	private static long loaded(MainFrame frame)
	{
		return frame.getTabsCopy().stream().filter(MainFrame::isLoaded).count();
	}

	/** Waits for a showing window of the given class, and closes it. */
	static Window closeWindow(String className) throws Exception
	{
		// Matching the simple name means classes of the same name in different packages both
		// match.
		Window w = AppHarness.waitWindow(className, x -> x.getClass().getSimpleName().equals(className), 15000);
		AppHarness.onEdt(() -> {
			w.dispose();
			return null;
		});
		return w;
	}
}
