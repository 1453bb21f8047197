package unnamed;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import com.tortaria.logmx.business.LogEntry;

/**
 * Test support of the filter group: opens a log at the program's start and works its window as a
 * user would (clicks, keys), reading back the entries shown and the messages shown.
 */
final class FilterTestSupport
{
	static MainFrame window;

	/** A syslog of six entries: four levels, two hosts, three days. */
	static final String SYS_LOG = "Dec 12 10:00:01 alpha sshd[123]: <ERROR>Failed password for root\n"
		+ "Dec 12 10:00:02 alpha kernel: <WARNING>eth0 link flapping\n"
		+ "Dec 12 10:00:03 beta cron[456]: <INFO>job started\n"
		+ "Dec 12 10:00:04 beta sshd[123]: <INFO>Accepted password for bob\n"
		+ "Dec 13 10:00:05 alpha kernel: <DEBUG>debug trace 42\n"
		+ "Dec 14 10:00:06 beta cron[456]: <ERROR>job failed with code 3\n";

	private FilterTestSupport()
	{
	}

	/** Starts the program on a log with the given lines (then the other files given) and waits until they are shown. */
	static LogTab open(String name, String content, String... args) throws Exception
	{
		Path log = AppHarness.log(name, content);
		// The log comes first and the extra files follow, so all.length is the number of tabs to
		// wait for.
		String[] all = new String[args.length + 1];
		all[0] = log.toString();
		System.arraycopy(args, 0, all, 1, args.length);
		// A config set by the test before open() is kept.
		if (AppHarness.configFile == null)
			AppHarness.useConfig("firstFileLoad=false");
		window = AppHarness.start(all);
		try
		{
			AppHarness.waitFor("loaded tab", () -> window.getTabs().size() == all.length && window.getTabs().stream().allMatch(MainFrame::isLoaded), 30000);
		}
		catch (AssertionError e)
		{
			// The text of any message dialog left open is added to the failure, since such a
			// dialog is a likely reason loading stalled.
			throw new AssertionError(e.getMessage() + "; messages shown: " + closeMessages(), e);
		}
		AppHarness.settle();
		// Start-up messages are closed so they neither block later clicks nor end up in a later
		// message() result.
		closeMessages();
		return window.getCurrentTab();
	}

	/** Messages of the entries shown by the current tab. */
	static List<String> shown() throws Exception
	{
		// Settles first, so queued key and click events have been handled before the entries are
		// read.
		AppHarness.settle();
		return AppHarness.onEdt(() -> window.getCurrentTab().getVisibleEntries().stream()
			.map(LogEntry::getMessage).collect(Collectors.toList()));
	}

	/** Clicks an item of a menu of the window's menu bar (the first item whose text starts so). */
	static void menu(String menu, String... item) throws Exception
	{
		javax.swing.JMenuItem found = AppHarness.onEdt(() -> {
			javax.swing.JMenuBar bar = window.getJMenuBar();
			for (int i = 0; i < bar.getMenuCount(); i++)
				if (bar.getMenu(i) != null && menu.equals(bar.getMenu(i).getText()))
				{
					// opening the menu updates its items
					for (javax.swing.event.MenuListener l : bar.getMenu(i).getMenuListeners())
						l.menuSelected(new javax.swing.event.MenuEvent(bar.getMenu(i)));
					// Items are tried in menu order, and the first that starts with any of the
					// given texts wins. This is how filterBar() matches whichever of "Show" or
					// "Hide" the item currently says.
					for (Component c : bar.getMenu(i).getMenuComponents())
						for (String text : item)
							if (c instanceof javax.swing.JMenuItem && ((javax.swing.JMenuItem) c).getText() != null
								&& ((javax.swing.JMenuItem) c).getText().startsWith(text))
								return (javax.swing.JMenuItem) c;
				}
			return null;
		});
		if (found == null)
			throw new AssertionError("No menu item " + menu + " > " + String.join(" | ", item));
		// Clicked later so a modal dialog it opens cannot block the caller.
		AppHarness.later(found::doClick);
		AppHarness.settle();
	}

	/** A label of a panel, by (part of) its tooltip. */
	static javax.swing.JLabel label(Component root, String tooltip) throws Exception
	{
		return AppHarness.onEdt(() -> AppHarness.all(root, javax.swing.JLabel.class).stream()
			.filter(l -> l.getToolTipText() != null && l.getToolTipText().contains(tooltip)).findFirst().get());
	}

	/** Shows or hides the filter bar of the tab with its menu item (Filter > Filter entries). */
	static void filterBar(LogTab tab, boolean shown) throws Exception
	{
		// One menu item toggles the bar, so it is clicked only when the state differs.
		if (AppHarness.onEdt(tab::isFilterBarVisible) != shown)
			menu("Filter", "Filter entries", "Show filtering bar", "Hide filtering bar");
	}

	/** Shows the filter bar of the tab if hidden, and leaves one row in it (removing the others). */
	static void oneFilterRow(LogTab tab) throws Exception
	{
		filterBar(tab, true);
		// Rows are removed from the end, so row 0 always stays; the list is read again after each
		// removal.
		while (AppHarness.onEdt(() -> tab.getFilterPanel().getFilters().size()) > 1)
		{
			FilterRowPanel last = AppHarness.onEdt(() -> tab.getFilterPanel().getFilters().get(tab.getFilterPanel().getFilters().size() - 1));
			click(label(last, "Remove this filter"), 0);
			AppHarness.settle();
		}
	}

	/** A left click on a component, later on the event thread (it may open a modal dialog). */
	static void click(Component c, int modifiers)
	{
		AppHarness.later(() -> {
			long now = System.currentTimeMillis();
			// Press, release, then click at (2, 2) inside the component, with a click count of 1
			// and the left button.
			for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
				c.dispatchEvent(new MouseEvent(c, id, now, modifiers, 2, 2, 1, false, MouseEvent.BUTTON1));
		});
	}

	/** A key pressed on a component, later on the event thread. */
	static void key(Component c, int keyCode, int modifiers)
	{
		// Only KEY_PRESSED is sent, no KEY_TYPED, so no character is typed; this suits action keys
		// such as ENTER.
		AppHarness.later(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
			modifiers, keyCode, KeyEvent.CHAR_UNDEFINED)));
	}

	/** Waits for a message dialog whose text holds the given part, closes it and returns its text. */
	static String message(String part) throws Exception
	{
		StringBuilder text = new StringBuilder();
		AppHarness.waitFor("a message with \"" + part + "\"", () -> {
			// Rebuilt on each poll: a dialog closed in an earlier poll without the part is lost.
			text.setLength(0);
			text.append(closeMessages());
			return text.indexOf(part) >= 0;
		}, 15000);
		return text.toString();
	}

	/** Closes the message dialogs shown and returns their text. */
	static String closeMessages()
	{
		try
		{
			return AppHarness.onEdt(() -> {
			StringBuilder b = new StringBuilder();
			for (Window w : Window.getWindows())
			{
				List<JOptionPane> panes = AppHarness.all(w, JOptionPane.class);
				if (w.isShowing() && w instanceof JDialog && !panes.isEmpty())
				{
					for (Component c : AppHarness.all(w))
						if (c instanceof javax.swing.text.JTextComponent)
							b.append(((javax.swing.text.JTextComponent) c).getText()).append('\n');
						else if (c instanceof javax.swing.JLabel)
							b.append(((javax.swing.JLabel) c).getText()).append('\n');
					// Disposed even when its text is not the one awaited.
					w.dispose();
				}
			}
			return b.toString();
			});
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}
}
