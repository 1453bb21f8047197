package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JRadioButton;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Merged views, merge of the open tabs, folder sources, and the evaluation limits on them.
 */
class MergeTest
{
	/**
	 * The frame shared by every test. Merge tabs opened by one test stay open for the others.
	 */
	private static MainFrame frame;
	private static Path a;
	private static Path b;

	@BeforeAll
	static void start() throws Exception
	{
		AppHarness.useConfig("firstFileLoad=false", "displayWizardAtStartup=false");
		// a's entries are at 10:00:01 and 10:00:05, and b's at 10:00:03 and 10:00:07. Ordering by
		// date therefore gives a1 b1 a2 b2, while appending gives a1 a2 b1 b2.
		a = AppHarness.log("a.log", "Dec 12 10:00:01 myhost sshd[1]: <INFO> a1\nDec 12 10:00:05 myhost sshd[1]: <INFO> a2\n");
		// b sits in the same folder as a, which lets mergedViewDialog point the chooser at a
		// single folder for both files.
		b = a.resolveSibling("b.log");
		Files.write(b, "Dec 12 10:00:03 myhost cron[9]: <INFO> b1\nDec 12 10:00:07 myhost cron[9]: <INFO> b2\n"
			.getBytes(StandardCharsets.UTF_8));
		frame = AppHarness.start(a.toString(), b.toString());
		// Both tabs must be loaded before any test runs, otherwise a merge could read a
		// half-loaded log.
		AppHarness.waitFor("two loaded tabs", () -> frame.getTabs().size() == 2
			&& frame.getTabs().stream().allMatch(MainFrame::isLoaded), 30000);
	}

	private static List<String> shown(LogTab tab)
	{
		// Messages are trimmed so the trailing line breaks of the log do not affect the
		// comparisons.
		return tab.getVisibleEntries().stream().map(e -> e.getMessage().trim()).collect(Collectors.toList());
	}

	/** Types the URL in the URL field of the toolbar and presses Enter. */
	private static void openUrl(String url) throws Exception
	{
		AppHarness.onEdt(() -> {
			frame.getToolBar().getUrlField().setText(url);
			frame.getToolBar().getUrlField().postActionEvent();
			return null;
		});
	}

	/** Waits for a new loaded tab of the given type, selected, once nothing loads any more. */
	private static LogTab newTab(int before, TabType type)
	{
		// All four conditions are needed. A larger tab count can be seen before loading ends, or
		// before the new tab is the selected one.
		AppHarness.waitFor("new tab", () -> frame.getTabs().size() > before && !frame.isLoading()
			&& frame.getCurrentTab().getType() == type && MainFrame.isLoaded(frame.getCurrentTab()), 30000);
		return frame.getCurrentTab();
	}

	private static String text(Window w)
	{
		// Text of every text component in the window, with HTML tags turned into spaces and
		// whitespace folded, so a phrase matches across markup and line breaks.
		return AppHarness.all(w, JTextComponent.class).stream().map(JTextComponent::getText).collect(Collectors.joining(" "))
			.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
	}

	/** Waits for the evaluation message holding the given text, and closes it. */
	static void closeEvaluationMessage(String detail) throws Exception
	{
		// Matched case-insensitively on the evaluation phrase and exactly on the detail, so each
		// caller names which feature was refused.
		Window pro = AppHarness.waitWindow("evaluation message", w -> w instanceof Dialog
			&& text(w).toLowerCase().contains("evaluation version") && text(w).contains(detail), 10000);
		// Clicked later because the message is a dialog that may be modal.
		AppHarness.later(AppHarness.findButton(pro, "OK")::doClick);
		AppHarness.waitFor("message closed", () -> !pro.isShowing(), 5000);
	}

	/** Opens File > Open several logs in a merged view, with both logs in its list. */
	private static OpenLogsDialog mergedViewDialog() throws Exception
	{
		MenuDriver.click(frame, "File>Open several logs in a merged view...");
		OpenLogsDialog dialog = (OpenLogsDialog) AppHarness.waitWindow("merge dialog", w -> w instanceof OpenLogsDialog, 10000);
		AppHarness.onEdt(() -> {
			JFileChooser chooser = AppHarness.all(dialog, JFileChooser.class).get(0);
			chooser.setCurrentDirectory(a.getParent().toFile());
			chooser.setSelectedFiles(new File[] { a.toFile(), b.toFile() });
			return null;
		});
		// The add button is polled because it becomes enabled only once the chooser's selection
		// reaches the dialog.
		AppHarness.waitFor("files chosen", () -> AppHarness.findButton(dialog,
			"Add the currently selected file(s) to the list of files to merge").isEnabled(), 5000);
		AppHarness.onEdt(() -> {
			AppHarness.findButton(dialog, "Add the currently selected file(s) to the list of files to merge").doClick();
			return null;
		});
		return dialog;
	}

	@Test
	void mergedViewInterlacesTheEntriesByDate() throws Exception
	{
		int before = frame.getTabs().size();
		OpenLogsDialog dialog = mergedViewDialog();
		AppHarness.onEdt(() -> {
			// The interlace box is clicked only when it is not already ticked, since doClick
			// toggles it.
			for (JCheckBox box : AppHarness.all(dialog, JCheckBox.class))
				if (box.getText().startsWith("Interlace") && !box.isSelected())
					box.doClick();
			return null;
		});
		AppHarness.later(AppHarness.findButton(dialog, "OK")::doClick);

		LogTab merged = newTab(before, TabType.TYPE_FILE_MERGE);
		// Interlaced by time: a1 at :01, b1 at :03, a2 at :05, b2 at :07.
		assertEquals(Arrays.asList("a1", "b1", "a2", "b2"), shown(merged));
	}

	@Test
	void toolsMergeAppendsTheOpenTabs() throws Exception
	{
		// the tab of a.log is the current one
		AppHarness.onEdt(() -> {
			// The first tab must be current for the merge to start from the a.log tab.
			frame.getTabBar().select(0);
			return null;
		});
		int before = frame.getTabs().size();
		MenuDriver.click(frame, "Tools>Merge logs...");
		Window choice = AppHarness.waitDialogWithButton("OK", 10000);
		AppHarness.onEdt(() -> {
			for (JRadioButton radio : AppHarness.all(choice, JRadioButton.class))
				if (radio.getText().equals("Append files"))
					radio.doClick();
			return null;
		});
		AppHarness.later(AppHarness.findButton(choice, "OK")::doClick);

		LogTab merged = newTab(before, TabType.TYPE_FILE_MERGE);
		List<String> shown = shown(merged);
		// the file tabs only (a merge tab opened by another test is not merged again)
		assertEquals(Arrays.asList("a1", "a2", "b1", "b2"), shown.subList(0, 4));
	}

	@Test
	void tailOnMergedFilesEndsInTheEvaluationMessage() throws Exception
	{
		OpenLogsDialog dialog = mergedViewDialog();
		SettingsTabBar tabs = AppHarness.all(dialog, SettingsTabBar.class).get(0);
		// The press position depends on where the tab bar draws its "Tail" tab.
		AppHarness.onEdt(() -> {
			// the "Tail" tab of the options
			tabs.dispatchEvent(new MouseEvent(tabs, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 150, 12, 1,
				false, MouseEvent.BUTTON1));
			return null;
		});
		JCheckBox tail = AppHarness.onEdt(() -> AppHarness.all(dialog, JCheckBox.class).stream()
			.filter(c -> c.getText().startsWith("Tail mode")).findFirst().get());
		AppHarness.later(tail::doClick);
		closeEvaluationMessage("Tail mode on merged files");
		// Once the message is closed, the refused tail box is expected to be unticked again.
		AppHarness.waitFor("tail mode cleared", () -> !tail.isSelected(), 5000);
		AppHarness.later(AppHarness.findButton(dialog, "Cancel")::doClick);
		AppHarness.waitFor("dialog closed", () -> !dialog.isShowing(), 5000);
	}

	@Test
	void correlateAndAutoRefreshOfAMergeEndInTheEvaluationMessage() throws Exception
	{
		AppHarness.onEdt(() -> {
			frame.getTabBar().select(0);
			return null;
		});
		MenuDriver.click(frame, "Tools>Correlate...");
		Window correlate = AppHarness.waitWindow("Correlate", w -> w instanceof CorrelateDialog, 10000);
		// OK on the correlate dialog is what raises the message, so it is clicked later.
		AppHarness.later(AppHarness.findButton(correlate, "OK")::doClick);
		closeEvaluationMessage("Feature not available");

		int before = frame.getTabs().size();
		openUrl("merge://" + a + ";" + b);
		newTab(before, TabType.TYPE_FILE_MERGE);
		MenuDriver.click(frame, "Tools>Auto refresh file content");
		closeEvaluationMessage("Auto-refresh feature unavailable");
	}

	@Test
	void folderSourcePicksUpANewFile() throws Exception
	{
		Path dir = Files.createTempDirectory("logmx-folder");
		Files.write(dir.resolve("one.log"), "Dec 12 10:00:01 myhost sshd[1]: <INFO> first\n".getBytes(StandardCharsets.UTF_8));
		int before = frame.getTabs().size();
		openUrl("dir://" + dir);
		LogTab folder = newTab(before, TabType.TYPE_DIRECTORY);
		assertEquals(Arrays.asList("first"), shown(folder));
		// the files seen by the first look of the folder watcher are the ones it started with
		AppHarness.waitFor("folder watched", () -> !((DirectoryWatcher) folder.getListener()).firstRun, 10000);

		// Written only after the watcher's first pass, so it is a new file rather than a starting
		// one, and its entry has to be picked up.
		Files.write(dir.resolve("two.log"), "Dec 12 10:00:02 myhost ntpd[7]: <WARNING> second\n".getBytes(StandardCharsets.UTF_8));
		// Polled for up to 15 seconds because the folder is checked in later passes, not on every
		// write.
		AppHarness.waitFor("entry of the new file", () -> shown(folder).equals(Arrays.asList("first", "second")), 15000);

		// a folder opened with auto-refresh
		openUrl("dir://" + dir + "?a=true");
		closeEvaluationMessage("Auto-refresh feature unavailable");
	}
}
