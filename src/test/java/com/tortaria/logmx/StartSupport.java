package com.tortaria.logmx;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.nio.file.Paths;

import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import com.tortaria.logmx.util.LookAndFeelSetup;

import unnamed.AppHarness;
import unnamed.MainFrame;

/**
 * Test support: the test logs, and the program's message dialogs found by their text and answered.
 */
public final class StartSupport
{
	/**
	 * Static helpers only.
	 */
	private StartSupport()
	{
	}

	/**
	 * Runs the program's start steps that come before its window: the starter, the look and feel,
	 * and the settings (levels, parsers...) read from the given lines.
	 */
	public static void startWithoutWindow(String... settings) throws Exception
	{
		// The settings lines are in place before the starter and loadConfig run, so both read
		// them.
		AppHarness.useConfig(settings);
		AppStarter.start2(new String[0]);
		LookAndFeelSetup.install();
		AppOptions.loadConfig(LogMX.getConfigDir());
	}

	/**
	 * Returns the path of a test log of src/test/resources/logs.
	 */
	public static String resource(String name) throws Exception
	{
		// getResource gives null for a missing name, so this then fails with NullPointerException.
		// Paths.get on the URI also needs the resources as plain files, not inside a jar.
		return Paths.get(StartSupport.class.getResource("/logs/" + name).toURI()).toString();
	}

	/**
	 * Returns the menu item of the window's menu bar whose action is of the given class.
	 */
	public static JMenuItem menuItem(MainFrame window, String actionClass)
	{
		JMenuBar bar = window.getJMenuBar();
		// Only items directly in each top menu are searched, and the first match wins; items
		// inside submenus are not reached.
		for (int i = 0; i < bar.getMenuCount(); i++)
			for (Component c : bar.getMenu(i).getMenuComponents())
				if (c instanceof JMenuItem && ((JMenuItem) c).getAction() != null
					&& ((JMenuItem) c).getAction().getClass().getSimpleName().equals(actionClass))
					return (JMenuItem) c;
		throw new AssertionError("No menu item for " + actionClass);
	}

	/**
	 * Returns the text of the labels, text components and option-pane messages of a window, each
	 * run of white space made one space.
	 */
	public static String text(Window window)
	{
		StringBuilder sb = new StringBuilder();
		for (Component c : AppHarness.all(window))
		{
			// A label without text and an option pane whose message is not a String add nothing.
			if (c instanceof JLabel && ((JLabel) c).getText() != null)
				sb.append(((JLabel) c).getText()).append('\n');
			else if (c instanceof JTextComponent)
				sb.append(((JTextComponent) c).getText()).append('\n');
			else if (c instanceof JOptionPane && ((JOptionPane) c).getMessage() instanceof String)
				sb.append(((JOptionPane) c).getMessage()).append('\n');
		}
		// Line breaks become spaces, so "No workspace\nnamed" matches the part "No workspace
		// named".
		return sb.toString().replaceAll("\\s+", " ");
	}

	/**
	 * Waits for a showing dialog whose text holds the given part, clicks its button and returns
	 * the dialog's text.
	 */
	public static String answer(String part, String button, long timeoutMillis)
	{
		Window w = AppHarness.waitWindow("a dialog saying \"" + part + "\"",
			d -> d instanceof Dialog && text(d).contains(part) && AppHarness.findButton(d, button) != null, timeoutMillis);
		String text = text(w);
		// Posted rather than run with invokeAndWait: a click that opens another modal dialog would
		// not return until that one closed.
		SwingUtilities.invokeLater(AppHarness.findButton(w, button)::doClick);
		AppHarness.waitFor("the dialog to close", () -> !w.isShowing(), 10000);
		return text;
	}
}
