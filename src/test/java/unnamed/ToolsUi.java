package unnamed;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.text.JTextComponent;

/**
 * Test support for the tools group: menu items of the main window and the text of dialogs.
 */
final class ToolsUi
{
	/**
	 * Static helpers only; no instances.
	 */
	private ToolsUi()
	{
	}

	/**
	 * Clicks a menu item of the main window, found by its text, as a user would (later, on the
	 * event thread, so a modal dialog it opens doesn't block the test).
	 */
	static void clickMenu(String text) throws Exception
	{
		JMenuItem item = AppHarness.onEdt(() -> find(MainFrame.getInstance().getJMenuBar().getSubElements(), text));
		if (item == null)
			throw new AssertionError("No menu item " + text);
		AppHarness.later(item::doClick);
	}

	static JMenuItem find(javax.swing.MenuElement[] elements, String text)
	{
		for (javax.swing.MenuElement e : elements)
		{
			// JMenu items are skipped so that a submenu with the same text is never returned. The
			// search goes depth first, the first match wins, and it gives null when nothing
			// matches.
			if (e instanceof JMenuItem && !(e instanceof JMenu) && text.equals(((JMenuItem) e).getText()))
				return (JMenuItem) e;
			JMenuItem inner = find(e.getSubElements(), text);
			if (inner != null)
				return inner;
		}
		return null;
	}

	/**
	 * Returns the texts of the labels and text components of a window, one a line.
	 */
	static String text(Window w)
	{
		StringBuilder sb = new StringBuilder();
		for (Component c : AppHarness.all(w))
		{
			if (c instanceof JLabel && ((JLabel) c).getText() != null)
				sb.append(((JLabel) c).getText()).append('\n');
			else if (c instanceof JTextComponent)
				sb.append(((JTextComponent) c).getText().replaceAll("<[^>]*>", "").replaceAll("\\s+", " ")).append('\n');
		}
		return sb.toString();
	}

	/**
	 * Waits for a showing dialog whose text holds the given part.
	 */
	static Window dialogWith(String part)
	{
		return AppHarness.waitWindow("a dialog saying \"" + part + "\"",
			w -> w instanceof Dialog && text(w).contains(part), 20000);
	}

	/**
	 * Waits for a dialog whose text holds the given part and clicks one of its buttons.
	 */
	static void answer(String part, String button)
	{
		Window w = dialogWith(part);
		javax.swing.AbstractButton b = AppHarness.findButton(w, button);
		if (b == null)
			throw new AssertionError("No button " + button + " in\n" + text(w));
		AppHarness.later(b::doClick);
	}

	/**
	 * Picks a file in the file chooser that the last click opened: the chooser's own approve, or,
	 * in an import dialog, the given duplicate-name mode then its Import button.
	 */
	static void choose(java.io.File file, String importMode) throws Exception
	{
		Window w = AppHarness.waitWindow("a file chooser", x -> x instanceof Dialog
			&& !AppHarness.all(x, javax.swing.JFileChooser.class).isEmpty(), 10000);
		AppHarness.onEdt(() -> {
			javax.swing.JFileChooser chooser = AppHarness.all(w, javax.swing.JFileChooser.class).get(0);
			chooser.setSelectedFile(file);
			// A chooser that hides its own buttons sits inside an import dialog. There the
			// duplicate-name mode is clicked first, then Import is posted later so a dialog it
			// opens doesn't block.
			if (chooser.getControlButtonsAreShown())
				chooser.approveSelection();
			else
			{
				AppHarness.findButton(w, importMode).doClick();
				AppHarness.later(AppHarness.findButton(w, "Import")::doClick);
			}
			return null;
		});
	}
}
