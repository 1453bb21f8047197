/*
 * Exercises automatic refresh against one main window started once for the whole class, so the
 * tabs opened by earlier tests stay open for later ones. Each test opens a file tab through the
 * menus or the Open dialog, or a socket stream through the toolbar's URL field. It then appends to
 * the file or writes to the socket and polls with AppHarness.waitFor until the window shows the
 * result, because loading and refreshing happen on other threads. Dialogs that block the event
 * thread are triggered with AppHarness.later and answered from the test thread.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.tortaria.logmx.StartSupport;

/**
 * Auto-refresh: appended lines shown with the refresh status, the entries limit, the
 * tail mode, and the limit of live streams in this evaluation version.
 */
class AutoRefreshTest
{
	/**
	 * Shared by every test; none of them closes its tab.
	 */
	private static MainFrame frame;

	@BeforeAll
	static void start() throws Exception
	{
		// AppHarness.start writes an empty settings file only while configFile is null, so these
		// lines must be set before it.
		AppHarness.useConfig("firstFileLoad=false", "displayWizardAtStartup=false");
		frame = AppHarness.start();
	}

	private static List<String> shown(LogTab tab)
	{
		// Messages are trimmed so that the comparisons below can use bare words such as "one".
		return tab.getVisibleEntries().stream().map(e -> e.getMessage().trim()).collect(Collectors.toList());
	}

	private static void append(Path log, String text) throws Exception
	{
		Files.write(log, text.getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
	}

	/** @return the index of the last row in view of the table of the tab */
	private static int lastRowInView(LogTab tab)
	{
		JTable table = tab.getTable();
		Rectangle view = table.getVisibleRect();
		// Takes the last pixel row inside the view (y + height - 1), since y + height is already
		// below it; for example, y 0 and height 160 with 16-pixel rows gives row 9, or -1 if no
		// row lies there.
		return table.rowAtPoint(new Point(0, view.y + view.height - 1));
	}

	@Test
	void appendedLinesAppearWithTheRefreshStatusAndTheEntriesLimit() throws Exception
	{
		Path log = AppHarness.log("app.log", "Dec 12 10:00:01 myhost sshd[1]: <INFO> one\nDec 12 10:00:02 myhost sshd[1]: <INFO> two\n");
		LogTab tab = MenuDriver.open(frame, log);
		MenuDriver.click(frame, "Tools>Auto refresh file content");
		AppHarness.waitFor("auto-refresh on", () -> tab.isAutoRefresh() && tab.getAutoRefreshToolBar().isShowing(), 5000);
		assertEquals("Disable file auto-refresh", MenuDriver.item(frame, "Tools>Disable file auto-refresh").getText());

		// a line of a new emitter too
		append(log, "Dec 12 10:00:03 myhost sshd[1]: <INFO> three\nDec 12 10:00:04 myhost cron[2]: <WARNING> four\n");
		// Comparing whole lists checks the order too, and that no line was read twice.
		AppHarness.waitFor("appended lines", () -> shown(tab).equals(Arrays.asList("one", "two", "three", "four")), 10000);
		assertTrue(tab.getStatistics().hasEntry("cron"));
		// the appended entries continue the IDs
		assertEquals(Arrays.asList(1, 2, 3, 4), tab.getEntries().stream().map(e -> e.getId()).collect(Collectors.toList()));
		// "+2" counts the two lines appended just above.
		AppHarness.waitFor("refresh status", () -> tab.getAutoRefreshToolBar().infoLabel.getText().matches("\\(\\+2 new entries, .* ago\\)"), 5000);

		// keep the last 3 entries only
		AppHarness.onEdt(() -> {
			// Changing the field on the event thread is enough; the limit applies without any
			// button.
			tab.getAutoRefreshToolBar().maxEntries.setText("3");
			return null;
		});
		// Four entries shrink to three, so the oldest ("one") goes first.
		AppHarness.waitFor("entries limit", () -> tab.getEntries().size() == 3, 10000);
		append(log, "Dec 12 10:00:05 myhost sshd[1]: <INFO> five\n");
		// The limit keeps the last three entries: "two" drops out when "five" arrives.
		AppHarness.waitFor("limited entries", () -> shown(tab).equals(Arrays.asList("three", "four", "five")), 10000);

		MenuDriver.click(frame, "Tools>Disable file auto-refresh");
		AppHarness.waitFor("auto-refresh off", () -> !tab.getAutoRefreshToolBar().isShowing(), 5000);
	}

	@Test
	void appendedLinesAppearWhileEmittersAreIgnored() throws Exception
	{
		// With emitters ignored, the tree read the paths that nothing had indexed
		com.tortaria.logmx.AppOptions.ignoreEmitters = true;
		try
		{
			Path log = AppHarness.log("plain.log", "Dec 12 10:00:01 myhost sshd[1]: <INFO> one\n");
			LogTab tab = MenuDriver.open(frame, log);
			// as the menu item does (the item keeps its first label for the test above)
			AppHarness.onEdt(() -> frame.getController().setAutoReload(tab, true));
			AppHarness.waitFor("auto-refresh on", tab::isAutoRefresh, 5000);
			append(log, "Dec 12 10:00:02 myhost cron[2]: <INFO> two\n");
			AppHarness.waitFor("appended line", () -> shown(tab).equals(Arrays.asList("one", "two")), 10000);
		}
		finally
		{
			com.tortaria.logmx.AppOptions.ignoreEmitters = false;
		}
	}

	@Test
	void tailModeShowsTheEndOfTheLogAndFollowsIt() throws Exception
	{
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 300; i++)
			text.append(String.format("Dec 12 10:%02d:%02d myhost app[1]: <INFO> line %d%n", i / 60, i % 60, i));
		Path log = AppHarness.log("big.log", text.toString());

		MenuDriver.click(frame, "File>Open logs...");
		OpenLogsDialog dialog = (OpenLogsDialog) AppHarness.waitWindow("Open dialog", w -> w instanceof OpenLogsDialog, 10000);
		SettingsTabBar tabs = AppHarness.all(dialog, SettingsTabBar.class).get(0);
		AppHarness.onEdt(() -> {
			// the "Tail" tab of the options: tail mode, reading the last 4 KB first
			tabs.dispatchEvent(new MouseEvent(tabs, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 150, 12, 1,
				false, MouseEvent.BUTTON1));
			TailSettingsPanel tail = AppHarness.all(dialog, TailSettingsPanel.class).get(0);
			// Takes the first checkbox and the first combo box of the panel, so this relies on the
			// order of its components.
			AppHarness.all(tail, JCheckBox.class).get(0).doClick();
			AppHarness.all(tail, JComboBox.class).get(0).setSelectedItem("Last 4 KB of the file");
			dialog.getFileChooser().getLocalFileChooser().getFileNameField().setText(log.toString());
			return null;
		});
		// Clicked later so the test thread is not blocked while the dialog closes and loading
		// starts.
		AppHarness.later(AppHarness.findButton(dialog, "OK")::doClick);
		AppHarness.waitFor("tail tab", () -> log.toString().equals(frame.getCurrentTab().getUrl())
			&& !frame.getCurrentTab().getEntries().isEmpty(), 30000);
		LogTab tab = frame.getCurrentTab();

		// 4 KB hold the last 80 to 90 lines
		AppHarness.waitFor("last line", () -> shown(tab).contains("line 299"), 10000);
		List<String> shown = shown(tab);
		assertTrue(shown.size() > 60 && shown.size() < 100 && !shown.contains("line 0"), shown.toString());
		// The last visible row equals the last index only when the table is scrolled to its end.
		assertEquals(shown.size() - 1, (int) AppHarness.onEdt(() -> lastRowInView(tab)));

		append(log, "Dec 12 11:00:00 myhost app[1]: <INFO> line 300\nDec 12 11:00:01 myhost app[1]: <INFO> line 301\n");
		AppHarness.waitFor("appended lines", () -> shown(tab).contains("line 301"), 10000);
		// After new lines arrive, the view must follow them down to the new last row.
		AppHarness.waitFor("end in view", () -> lastRowInView(tab) == shown(tab).size() - 1, 5000);
	}

	@Test
	void liveStreamsShowTheLast10000EntriesOnly() throws Exception
	{
		int port;
		// Port 0 lets the system choose a free port; the socket is closed so the program can
		// listen on that port.
		try (ServerSocket free = new ServerSocket(0))
		{
			port = free.getLocalPort();
		}
		int before = frame.getTabs().size();
		AppHarness.onEdt(() -> {
			frame.getToolBar().getUrlField().setText("sock://TCP:" + port + "/s=false");
			// Acts as pressing Enter in the field, which opens the stream in a new tab.
			frame.getToolBar().getUrlField().postActionEvent();
			return null;
		});
		AppHarness.waitFor("stream tab", () -> frame.getTabs().size() > before && frame.getCurrentTab().isAutoRefresh()
			&& frame.getCurrentTab().getFileManager().isLiveStream() && frame.getCurrentTab().getAutoRefreshToolBar().isShowing(), 30000);
		AutoRefreshToolBar bar = frame.getCurrentTab().getAutoRefreshToolBar();
		AbstractButton infinite = bar.getInfiniteToggle();
		// The load thread sets the live stream's entry limit once the stream is open
		Field entryLimit = AutoRefreshToolBar.class.getDeclaredField("entryLimit");
		// Read by reflection, polling until the load thread has set the stream's limit, so the
		// toggle is clicked against that limit.
		entryLimit.setAccessible(true);
		AppHarness.waitFor("entry limit", () -> {
			try
			{
				return entryLimit.getInt(bar) == 10000;
			}
			catch (IllegalAccessException e)
			{
				throw new IllegalStateException(e);
			}
		}, 10000);
		// Clicked later because the click opens a message window that blocks the event thread
		// until it is closed below.
		AppHarness.later(infinite::doClick);
		MergeTest.closeEvaluationMessage("will only show the last 10000 received entries");
		// The toggle stays off, so the 10000-entry limit is kept.
		AppHarness.waitFor("limit kept", () -> !infinite.isSelected(), 5000);
	}

	@Test
	void aLiveStreamThatNoParserFitsAsksForAParserAfterTheLineLimit() throws Exception
	{
		int port;
		try (ServerSocket free = new ServerSocket(0))
		{
			port = free.getLocalPort();
		}
		AppHarness.onEdt(() -> {
			frame.getToolBar().getUrlField().setText("sock://TCP:" + port + "/s=false");
			frame.getToolBar().getUrlField().postActionEvent();
			return null;
		});
		Socket client = null;
		// The program opens its listening socket in the background, so the connection is retried
		// every 200 ms; the 151st failure rethrows.
		for (int i = 0; client == null; i++)
		{
			try
			{
				client = new Socket("localhost", port);
			}
			catch (java.io.IOException e)
			{
				if (i == 150)
					throw e;
				Thread.sleep(200);
			}
		}
		// The socket closes only after the prompt has been answered, so the stream stays open
		// while the test waits for it.
		try (Socket sender = client)
		{
			// more lines than the 100 read before a log is said to fit no parser; the stream stays open
			StringBuilder text = new StringBuilder();
			for (int i = 0; i < 150; i++)
				text.append("just some text ").append(i).append('\n');
			sender.getOutputStream().write(text.toString().getBytes(StandardCharsets.UTF_8));
			sender.getOutputStream().flush();
			StartSupport.answer("No suitable Log Parser found", "No", 30000);
		}
	}
}
