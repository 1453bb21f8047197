package unnamed;

import com.tortaria.logmx.LogMX;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Test support: starts the program through {@link LogMX#main} as a user would (each test class runs
 * in its own JVM), with its settings in a temporary file, and drives its windows from the test.
 */
public final class AppHarness
{
	/** The temporary settings file of this JVM (-Dconfig.file). */
	public static Path configFile;

	/** Exit code caught by {@link #trapExit()}, or null. */
	public static volatile Integer exitCode = null;

	/** While true, System.exit is turned into an exception (see {@link #trapExit()}). */
	public static volatile boolean exitTrapped = true;

	private AppHarness()
	{
	}

	/**
	 * Points the settings at a new temporary file (empty, or with the given lines), unless a test
	 * already did.
	 */
	public static Path useConfig(String... lines) throws IOException
	{
		// One file per JVM: later calls rewrite it instead of creating another.
		if (configFile == null)
			configFile = Files.createTempFile("logmx-test", ".properties");
		// Lines are joined with "\n", and no lines leave the file empty.
		Files.write(configFile, String.join("\n", lines).getBytes(StandardCharsets.ISO_8859_1));
		// Must be set before start(), which reads the settings from this property.
		System.setProperty("config.file", configFile.toString());
		return configFile;
	}

	/**
	 * Starts the program with the given command line and waits for its window.
	 */
	public static MainFrame start(String... args) throws Exception
	{
		// By default the program starts with empty settings.
		if (configFile == null)
			useConfig();
		// main runs on its own daemon thread, so the test goes on while it runs and the thread
		// does not keep the JVM alive. Its exceptions are only printed.
		Thread main = new Thread(() -> {
			try
			{
				LogMX.main(args);
			}
			catch (Throwable e)
			{
				e.printStackTrace();
			}
		}, "test-main");
		main.setDaemon(true);
		main.start();
		// Allows 30 s for the main window to show.
		waitFor("main window", () -> MainFrame.getInstance() != null && MainFrame.getInstance().isShowing(), 30000);
		return MainFrame.getInstance();
	}

	/**
	 * Waits until the condition holds, failing after the timeout.
	 */
	public static void waitFor(String what, BooleanSupplier condition, long timeoutMillis)
	{
		// Polls every 100 ms until the deadline. A timeout of 0 or less fails without testing the
		// condition.
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end)
		{
			try
			{
				// A RuntimeException from the condition counts as "not yet". Errors such as
				// AssertionError end the wait at once.
				if (condition.getAsBoolean())
					return;
				Thread.sleep(100);
			}
			catch (InterruptedException e)
			{
				throw new IllegalStateException(e);
			}
			catch (RuntimeException e)
			{
				// not ready yet
			}
		}
		throw new AssertionError("Timed out waiting for " + what);
	}

	/**
	 * Runs on the event thread and returns the result.
	 */
	public static <T> T onEdt(Callable<T> task) throws Exception
	{
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> error = new AtomicReference<>();
		// invokeAndWait cannot be called from the event thread itself. Exceptions are rethrown on
		// the caller's thread, while Errors reach it wrapped in InvocationTargetException.
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				result.set(task.call());
			}
			catch (Exception e)
			{
				error.set(e);
			}
		});
		if (error.get() != null)
			throw error.get();
		return result.get();
	}

	/**
	 * Runs later on the event thread (for actions that open a modal dialog).
	 */
	public static void later(Runnable task)
	{
		// Returns at once, so a modal dialog's event loop does not block the test thread.
		SwingUtilities.invokeLater(task);
	}

	/**
	 * Waits until the event queue has run everything queued so far.
	 */
	public static void settle() throws Exception
	{
		// The empty task runs only after everything queued before it.
		SwingUtilities.invokeAndWait(() -> { });
	}

	/**
	 * Returns the first showing window that matches, waiting for it.
	 */
	public static Window waitWindow(String what, Predicate<Window> match, long timeoutMillis)
	{
		AtomicReference<Window> found = new AtomicReference<>();
		waitFor(what, () -> {
			// getWindows also lists hidden and disposed windows, hence the isShowing check.
			for (Window w : Window.getWindows())
				if (w.isShowing() && match.test(w))
				{
					found.set(w);
					return true;
				}
			return false;
		}, timeoutMillis);
		// An option pane resets its value when the event thread handles its "shown" event, which
		// may come after isShowing(): a button pressed before that would be undone.
		try
		{
			Thread.sleep(200);
			settle();
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
		return found.get();
	}

	/**
	 * Waits for a showing dialog holding a button with the given text.
	 */
	public static Window waitDialogWithButton(String buttonText, long timeoutMillis)
	{
		return waitWindow("a dialog with button \"" + buttonText + "\"",
			w -> w instanceof Dialog && findButton(w, buttonText) != null, timeoutMillis);
	}

	/**
	 * Clicks a button of a showing dialog (waiting for the dialog).
	 */
	public static void clickInDialog(String buttonText, long timeoutMillis)
	{
		Window w = waitDialogWithButton(buttonText, timeoutMillis);
		AbstractButton b = findButton(w, buttonText);
		// Queued, so a click that opens or closes a modal dialog does not block the caller.
		SwingUtilities.invokeLater(b::doClick);
	}

	/**
	 * Finds a button by its text (or tooltip) in a component tree.
	 */
	public static AbstractButton findButton(Container root, String text)
	{
		// Returns the first showing match in tree order, root first, or null if there is none.
		for (Component c : all(root))
			if (c instanceof AbstractButton && c.isShowing()
				&& (text.equals(((AbstractButton) c).getText()) || text.equals(((AbstractButton) c).getToolTipText())))
				return (AbstractButton) c;
		return null;
	}

	/**
	 * Returns every component of a tree, the root first.
	 */
	public static List<Component> all(Component root)
	{
		List<Component> list = new ArrayList<>();
		list.add(root);
		if (root instanceof Container)
			for (Component c : ((Container) root).getComponents())
				list.addAll(all(c));
		return list;
	}

	/**
	 * Returns every component of the given type in a tree.
	 */
	public static <T> List<T> all(Component root, Class<T> type)
	{
		List<T> list = new ArrayList<>();
		for (Component c : all(root))
			if (type.isInstance(c))
				list.add(type.cast(c));
		return list;
	}

	/**
	 * Writes a log file in a temporary folder.
	 */
	public static Path log(String name, String content) throws IOException
	{
		// A new folder per file, so several tests can use the same file name.
		Path dir = Files.createTempDirectory("logmx-logs");
		Path file = dir.resolve(name);
		Files.write(file, content.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/**
	 * Turns System.exit into an exception that records its code (the program's quit and its
	 * console modes end the JVM), until {@link #exitTrapped} is set back to false.
	 */
	@SuppressWarnings("removal")
	public static void trapExit()
	{
		// On recent JDKs setSecurityManager throws unless java.security.manager=allow is set.
		// checkPermission allows everything, so only exit behaves differently.
		System.setSecurityManager(new SecurityManager()
		{
			@Override
			public void checkPermission(Permission perm)
			{
			}

			@Override
			public void checkExit(int status)
			{
				if (!exitTrapped)
					return;
				exitCode = status;
				// Thrown from System.exit in the calling thread, which then goes on instead of
				// ending the JVM.
				throw new SecurityException("exit " + status);
			}
		});
	}
}
