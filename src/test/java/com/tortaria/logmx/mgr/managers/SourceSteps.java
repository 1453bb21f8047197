package com.tortaria.logmx.mgr.managers;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.Window;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.mgr.ManagerInfo;

import unnamed.AppHarness;
import unnamed.FileBrowserPanel;
import unnamed.LogTab;
import unnamed.MainFrame;
import unnamed.ManagerConfigPanel;
import unnamed.UrlTextField;

/**
 * Test support for the sources: what a user does to open a URL and answer the dialogs it brings.
 */
final class SourceSteps
{
	/** Settings that keep the start wizard and the first-use tips away */
	static final String QUIET = "displayWizardAtStartup=false\nfirstFileLoad=false";

	private SourceSteps()
	{
	}

	/**
	 * Types the URL in the toolbar's URL field and presses Enter, once the previous load is over.
	 */
	static void openUrl(String url) throws Exception
	{
		// Each URL is started only after the previous load ends, so that loads of different tests
		// do not overlap.
		AppHarness.waitFor("the end of the previous load", () -> !MainFrame.getInstance().isLoading(), 30000);
		AppHarness.onEdt(() -> {
			UrlTextField field = AppHarness.all(MainFrame.getInstance(), UrlTextField.class).get(0);
			field.setText(url);
			// Fires the field's action listeners as Enter would.
			field.postActionEvent();
			return null;
		});
	}

	/**
	 * @return a port free now
	 */
	static int freePort() throws Exception
	{
		// Port 0 lets the system pick the port; it is released on close, so another process may
		// take it before the caller binds it.
		try (ServerSocket s = new ServerSocket(0))
		{
			return s.getLocalPort();
		}
	}

	/**
	 * Waits for the password prompt, types the password and presses OK.
	 */
	static void answerPassword(String password)
	{
		answerPassword(password, false);
	}

	/**
	 * Waits for the password prompt, types the password, ticks "Save password" if asked, and
	 * presses OK.
	 */
	static void answerPassword(String password, boolean save)
	{
		// A prompt is told from other dialogs by having both a password field and an OK button.
		Window w = AppHarness.waitWindow("password prompt", d -> d instanceof JDialog
			&& !AppHarness.all(d, JPasswordField.class).isEmpty() && AppHarness.findButton(d, "OK") != null, 30000);
		AppHarness.later(() -> {
			AppHarness.all(w, JPasswordField.class).get(0).setText(password);
			// The first checkbox is set either way, so save=false unticks it.
			AppHarness.all(w, JCheckBox.class).get(0).setSelected(save);
			AppHarness.findButton(w, "OK").doClick();
		});
		AppHarness.waitFor("prompt closed", () -> !w.isShowing(), 10000);
	}

	/**
	 * Waits for a tab of the given URL whose content is loaded (the Open dialog's browser gives
	 * folders as absolute paths, which doubles the slash after the host).
	 */
	static LogTab loadedTab(String url)
	{
		LogTab[] found = new LogTab[1];
		AppHarness.waitFor("loaded tab " + url, () -> {
			for (LogTab t : MainFrame.getInstance().getTabsCopy())
				if (t.getUrl() != null && url.equals(t.getUrl().replaceAll("(?<=[^:/])//+", "/")) && MainFrame.isLoaded(t))
					found[0] = t;
			return found[0] != null;
		}, 30000);
		return found[0];
	}

	/**
	 * @return the messages of the entries of a tab, in order
	 */
	static List<String> messages(LogTab tab) throws Exception
	{
		return AppHarness.onEdt(() -> tab.getEntries().stream().map(LogEntry::getMessage).collect(Collectors.toList()));
	}

	/**
	 * Waits for a dialog showing the given text, closes it with its button, and returns its text.
	 */
	static String closeMessage(String part, String button)
	{
		// Matches any dialog whose labels or text components contain the part.
		Window w = AppHarness.waitWindow("message \"" + part + "\"", d -> d instanceof JDialog && text(d).contains(part),
			30000);
		String text = text(w);
		click(w, button);
		return text;
	}

	/**
	 * @return the texts shown in a window (labels and text components)
	 */
	static String text(Window w)
	{
		StringBuilder sb = new StringBuilder();
		for (Component c : AppHarness.all(w))
			if (c instanceof JLabel)
				sb.append(((JLabel) c).getText()).append('\n');
			else if (c instanceof JTextComponent && !(c instanceof JPasswordField))
				sb.append(((JTextComponent) c).getText()).append('\n');
		return sb.toString();
	}

	/**
	 * Presses a button of the given window (later, on the event thread).
	 */
	static void click(Window w, String button)
	{
		// A disabled button ignores doClick, so the click waits until it is enabled.
		AppHarness.waitFor("button " + button, () -> AppHarness.findButton(w, button).isEnabled(), 10000);
		AppHarness.later(() -> AppHarness.findButton(w, button).doClick());
	}

	/**
	 * Opens File > Open logs..., chooses the manager of the given protocol and fills its form:
	 * pairs of a parameter name (the label before the field) and its value.
	 */
	static Window openDialog(String protocol, String... fields) throws Exception
	{
		AppHarness.waitFor("the end of the previous load", () -> !MainFrame.getInstance().isLoading(), 30000);
		chooseMenu("File", "Open logs...");
		Window d = AppHarness.waitDialogWithButton("Cancel", 30000);
		AppHarness.onEdt(() -> {
			// The first combo box lists the managers as ManagerInfo items; with no protocol match
			// the selection stays as it was.
			JComboBox<?> managers = AppHarness.all(d, JComboBox.class).get(0);
			for (int i = 0; i < managers.getItemCount(); i++)
				if (((ManagerInfo) managers.getItemAt(i)).getManager().getProtocolName().equals(protocol))
					managers.setSelectedIndex(i);
			return null;
		});
		// fields holds name/value pairs; an odd length throws on the last name.
		for (int i = 0; i < fields.length; i += 2)
			fill(d, fields[i], fields[i + 1]);
		return d;
	}

	/**
	 * Types a value in the field of the Open dialog's form that follows the given label.
	 */
	static void fill(Window open, String label, String value) throws Exception
	{
		AppHarness.onEdt(() -> {
			for (JLabel l : AppHarness.all(form(open), JLabel.class))
				if ((label + ":").equals(l.getText().trim()))
				{
					Component[] row = l.getParent().getComponents();
					// The field is the component right after the label in the same parent; it may
					// be a container, so its first text field gets the value.
					Component field = row[Arrays.asList(row).indexOf(l) + 1];
					AppHarness.all(field, JTextField.class).get(0).setText(value);
					return null;
				}
			// Reached only when no label of the form matches.
			throw new AssertionError("No field " + label);
		});
	}

	/**
	 * @return the form of the manager chosen in the Open dialog
	 */
	static ManagerConfigPanel form(Window open)
	{
		// The first form that is showing is taken as the chosen manager's.
		return AppHarness.all(open, ManagerConfigPanel.class).stream().filter(Component::isShowing).findFirst().get();
	}

	/**
	 * @return the names listed by the file browser of the Open dialog
	 */
	static List<String> browsed(Window open) throws Exception
	{
		return AppHarness.onEdt(() -> {
			// The first table of the first file browser; column 0 holds the names.
			JTable table = AppHarness.all(AppHarness.all(form(open), FileBrowserPanel.class).get(0), JTable.class).get(0);
			List<String> names = new ArrayList<>();
			for (int r = 0; r < table.getRowCount(); r++)
				names.add(String.valueOf(table.getValueAt(r, 0)));
			return names;
		});
	}

	/**
	 * Clicks (once or twice) a name in the file browser of the Open dialog.
	 */
	static void clickBrowsed(Window open, String name, int clicks) throws Exception
	{
		AppHarness.onEdt(() -> {
			JTable table = AppHarness.all(AppHarness.all(form(open), FileBrowserPanel.class).get(0), JTable.class).get(0);
			for (int r = 0; r < table.getRowCount(); r++)
				if (name.equals(table.getValueAt(r, 0)))
				{
					// Selected first, then a click is sent 2 pixels inside the name cell; clicks
					// is the click count, so 2 makes a double click. Every row with the name is
					// clicked.
					table.setRowSelectionInterval(r, r);
					Rectangle cell = table.getCellRect(r, 0, true);
					table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
						cell.x + 2, cell.y + 2, clicks, false, MouseEvent.BUTTON1));
				}
			return null;
		});
	}

	/**
	 * Chooses a menu item of the main window (on the event thread, later: it may open a modal dialog).
	 */
	static void chooseMenu(String menu, String item) throws Exception
	{
		// The menus are enabled again at the end of a load
		AppHarness.waitFor("the end of the previous load", () -> !MainFrame.getInstance().isLoading(), 30000);
		// Items match by text prefix, and the first match wins.
		JMenuItem target = AppHarness.onEdt(() -> {
			for (int i = 0; i < MainFrame.getInstance().getJMenuBar().getMenuCount(); i++)
			{
				JMenu m = MainFrame.getInstance().getJMenuBar().getMenu(i);
				if (m != null && menu.equals(m.getText()))
					for (int j = 0; j < m.getItemCount(); j++)
						if (m.getItem(j) != null && m.getItem(j).getText().startsWith(item))
							return m.getItem(j);
			}
			return null;
		});
		if (target == null)
			throw new AssertionError("No menu item " + menu + " > " + item);
		AppHarness.later(target::doClick);
	}
}
