/*
 * Runs Tools menu actions against three generated JSON logs opened at start, one per tab: tab 0
 * holds 200 entries for the timeline, statistics and elapsed time tests, tab 1 is used by flush
 * and tab 2 by delete. jsonLog derives every field from the entry index, so the expected counts
 * and times can be worked out by hand. Tests select their tab by index and share window and the
 * three file paths.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.business.LogEntry;

/**
 * Tools menu jobs on logs of the test: timeline, statistics, elapsed time, flush and delete of a
 * local file, memory status panel.
 */
class LogToolsTest
{
	/** First entry time of the logs; entry i is 7 s later than entry i-1. */
	static final long T0 = 1704448800000L;

	static final String[] LEVELS = { "INFO", "DEBUG", "WARN", "ERROR", "INFO" };

	static MainFrame window;

	static Path main, flushed, deleted;

	/**
	 * Entry i has time T0 + 7000·i, thread th(i mod 2), level LEVELS[i mod 5], logger
	 * com.acme.Svc(i mod 3) and message "message i"; for 200 entries that makes INFO 80 (indexes 0
	 * and 4 mod 5) and the other levels 40 each, Svc0 and Svc1 67 each and Svc2 66, and each
	 * thread 100.
	 */
	static String jsonLog(int n)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++)
			sb.append("{\"timeMillis\":").append(T0 + i * 7000L).append(",\"thread\":\"th").append(i % 2)
				.append("\",\"level\":\"").append(LEVELS[i % 5]).append("\",\"loggerName\":\"com.acme.Svc").append(i % 3)
				.append("\",\"message\":\"message ").append(i).append("\"}\n");
		return sb.toString();
	}

	@BeforeAll
	static void start() throws Exception
	{
		AppHarness.useConfig("firstFileLoad=false");
		main = AppHarness.log("main.json", jsonLog(200));
		flushed = AppHarness.log("flushed.json", jsonLog(5));
		deleted = AppHarness.log("deleted.json", jsonLog(5));
		window = AppHarness.start(main.toString(), flushed.toString(), deleted.toString());
		// Waits until there are three tabs and all of them have finished loading.
		AppHarness.waitFor("three loaded tabs", () -> window.getTabs().size() == 3
			&& window.getTabs().stream().allMatch(MainFrame::isLoaded), 30000);
	}

	static LogTab select(int index) throws Exception
	{
		AppHarness.onEdt(() -> {
			window.getTabBar().select(index);
			return null;
		});
		// Waits until the selected tab is the current one, so menu actions apply to it.
		AppHarness.waitFor("tab " + index, () -> window.getCurrentTab() == window.getTabs().get(index), 5000);
		return window.getCurrentTab();
	}

	@Test
	void timelineCountsEntriesOverTimeAndAClickSelectsThatTime() throws Exception
	{
		LogTab tab = select(0);
		ToolsUi.clickMenu("Show timeline");
		AppHarness.waitFor("the timeline", () -> tab.isTimelineVisible() && tab.getHistogram() != null
			&& tab.getHistogram().isShowing(), 10000);
		HistogramPanel histogram = tab.getHistogram();
		int total = 0;
		for (int slot = 0; slot < TimelineBuilder.SLOT_COUNT; slot++)
			total += histogram.getSlotTotal(slot);
		// The slot totals must add up to 200, so every entry falls in exactly one slot.
		assertEquals(200, total);

		// a click at 60% of the width selects the first entry of that time slot
		int x = histogram.getWidth() * 6 / 10;
		// Integer division maps the click's x position proportionally onto the SLOT_COUNT slots.
		int slot = x * TimelineBuilder.SLOT_COUNT / histogram.getWidth();
		// span runs from the first to the last entry, 199 steps of 7 s, plus 1 ms, so
		// 7000·i·SLOT_COUNT / span stays below SLOT_COUNT even for the last entry.
		long span = 199 * 7000L + 1;
		int first = 0;
		// The loop finds the lowest index i whose slot, computed as 7000·i·SLOT_COUNT / span, is
		// at least the clicked slot; that entry is the one expected to be selected.
		while ((first * 7000L) * TimelineBuilder.SLOT_COUNT / span < slot)
			first++;
		AppHarness.onEdt(() -> {
			histogram.dispatchEvent(new MouseEvent(histogram, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
				x, 10, 1, false, MouseEvent.BUTTON1));
			return null;
		});
		// An effectively final copy so the lambda below can use the computed index.
		int expected = first;
		AppHarness.waitFor("entry " + expected + " selected", () -> window.getSelectedEntries().size() == 1
			&& window.getSelectedEntries().get(0).getMessage().equals("message " + expected), 5000);

		ToolsUi.clickMenu("Hide timeline");
		AppHarness.waitFor("no timeline", () -> !tab.isTimelineVisible(), 5000);
	}

	@Test
	void statisticsCountEntriesByLevelEmitterAndThread() throws Exception
	{
		select(0);
		ToolsUi.clickMenu("Statistics...");
		DetailsView stats = (DetailsView) AppHarness.waitWindow("statistics", w -> w instanceof DetailsView, 10000);
		ChartView.DistributionChart chart = AppHarness.all(stats, ChartView.class).get(0).distributionChart;
		assertEquals(Map.of("INFO", 80, "DEBUG", 40, "WARN", 40, "ERROR", 40), countsFor(chart, EntryField.LEVEL));
		assertEquals(Map.of("com.acme.Svc0", 67, "com.acme.Svc1", 67, "com.acme.Svc2", 66), countsFor(chart, EntryField.EMITTER));
		assertEquals(Map.of("th0", 100, "th1", 100), countsFor(chart, EntryField.THREAD));
		AppHarness.onEdt(() -> {
			AppHarness.findButton(stats, "Short names").doClick();
			return null;
		});
		// Short names drops the package prefix, while the counts per emitter stay the same.
		assertEquals(Map.of("Svc0", 67, "Svc1", 67, "Svc2", 66), countsFor(chart, EntryField.EMITTER));
		AppHarness.onEdt(() -> {
			stats.dispose();
			return null;
		});
	}

	private static Map<String, Integer> countsFor(ChartView.DistributionChart chart, EntryField field) throws Exception
	{
		return AppHarness.onEdt(() -> {
			// Selecting the combo item whose field index matches switches the chart to that field;
			// Map.copyOf takes an unmodifiable snapshot before the next selection changes the
			// values.
			for (int i = 0; i < chart.fieldCombo.getItemCount(); i++)
				if (chart.fieldCombo.getItemAt(i).getIndex() == field.getIndex())
					chart.fieldCombo.setSelectedIndex(i);
			return Map.copyOf(chart.values);
		});
	}

	@Test
	void elapsedTimeBetweenTwoSelectedEntries() throws Exception
	{
		LogTab tab = select(0);
		AppHarness.onEdt(() -> {
			tab.getLogTable().setRowSelectionInterval(10, 10);
			tab.getLogTable().addRowSelectionInterval(25, 25);
			return null;
		});
		// 15 steps of 7 s are 105 s, shown as 1m 45s.
		ToolsUi.clickMenu("Compute elapsed time");
		Window dialog = ToolsUi.dialogWith("Elapsed time between entries");
		// entries 10 and 25 are 15 x 7 s apart
		assertTrue(ToolsUi.text(dialog).contains("1m 45s"), ToolsUi.text(dialog));
		ToolsUi.answer("Elapsed time between entries", "OK");
	}

	@Test
	void flushEmptiesTheFileOnlyAfterConfirmation() throws Exception
	{
		LogTab tab = select(1);
		ToolsUi.clickMenu("Flush file");
		ToolsUi.answer("This operation will empty file", "No");
		// Answering No must leave the file alone, and the half-second pause gives any flush time
		// to happen before the size is checked.
		Thread.sleep(500);
		assertTrue(Files.size(flushed) > 0);

		ToolsUi.clickMenu("Flush file");
		ToolsUi.answer("This operation will empty file", "Yes");
		AppHarness.waitFor("an empty file", () -> flushed.toFile().length() == 0, 10000);
		// A flushed file keeps its tab open but leaves it with no entries.
		AppHarness.waitFor("an empty tab", () -> window.getTabs().contains(tab) && tab.getEntries().isEmpty(), 10000);
	}

	@Test
	void deleteRemovesTheFileAfterConfirmationAndClosesItsTab() throws Exception
	{
		LogTab tab = select(2);
		ToolsUi.clickMenu("Delete file");
		ToolsUi.answer("This operation will delete file", "Yes");
		AppHarness.waitFor("the file deleted", () -> !Files.exists(deleted), 10000);
		// Unlike flush, delete also removes the file's tab from the window.
		AppHarness.waitFor("its tab closed", () -> !window.getTabs().contains(tab), 10000);
	}

	@Test
	void memoryPanelHidesShowsAndFreesMemory() throws Exception
	{
		LogViewFrame panel = LogViewFrame.getInstance(window);
		assertTrue(panel.isShowing());
		ToolsUi.clickMenu("Hide memory status");
		AppHarness.waitFor("the panel hidden", () -> !panel.isShowing(), 5000);
		// Hiding the panel also stores the option as false.
		assertFalse(AppOptions.showMemStatusPanel);
		ToolsUi.clickMenu("Show memory status");
		AppHarness.waitFor("the panel shown", () -> panel.isShowing(), 5000);

		// 64 arrays of 1 << 20 bytes make 64 MiB of garbage; used memory is sampled while they are
		// still reachable, then the reference is dropped so a collection can free them.
		byte[][] garbage = new byte[64][];
		for (int i = 0; i < garbage.length; i++)
			garbage[i] = new byte[1 << 20];
		long used = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
		garbage = null;
		AppHarness.onEdt(() -> {
			// The collect button acts on a left mouse press with the button-down mask set, so a
			// press is dispatched rather than a doClick.
			panel.gcButton.dispatchEvent(new MouseEvent(panel.gcButton, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				MouseEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
			return null;
		});
		// The check passes once the panel reports at least 32 MiB (half the garbage) less than the
		// earlier sample and no alert is showing.
		AppHarness.waitFor("the collection done", () -> !panel.alertShown && panel.usedMemory < used - (32 << 20), 10000);
	}
}
