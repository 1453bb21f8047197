/*
 * Drives the Help menu through the running application: each test opens a dialog from the menu,
 * reads its text through ToolsUi or AppHarness, and checks the version, license, system, tips or
 * report content it shows. The static start runs once before every test and has to leave the
 * application past its evaluation period, because the about test expects the expired wording.
 * Component reads and writes are wrapped in AppHarness.onEdt or posted with AppHarness.later.
 * Synthetic mouse events are dispatched to the controls that are driven by mouse listeners rather
 * than by doClick.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Help menu: about with the evaluation state and the system information, first use tips, and the
 * bug report. The evaluation period of this run began 40 days ago.
 */
class HelpMenuTest
{
	@BeforeAll
	static void start() throws Exception
	{
		// 86400000 ms is one day, so this is the epoch time 40 days before now.
		long fortyDaysAgo = System.currentTimeMillis() - 40 * 86400000L;
		// Turning off the first file load and the startup wizard keeps their dialogs from opening
		// in front of the menus; the first value is recomputed from the clock on every run through
		// fortyDaysAgo.
		AppHarness.useConfig("firstFileLoad=false", "displayWizardAtStartup=false", "first=" + (1965871551216L - fortyDaysAgo));
		AppHarness.start();
		// The expired-evaluation message appears during start and must be dismissed before any
		// test can reach the menus.
		ToolsUi.answer("Your 30-day evaluation period is over.", "OK");
	}

	/**
	 * Posts one mouse event of the given id at (2, 2) with click count 1 and the left button,
	 * delivered on the event thread through AppHarness.later.
	 */
	static void press(JComponent c, int id)
	{
		AppHarness.later(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, 2, 2, 1, false,
			MouseEvent.BUTTON1)));
	}

	@Test
	void aboutShowsTheVersionTheEvaluationStateAndTheSystemInformation() throws Exception
	{
		File license = LicenseStore.getLicenseFile();
		// A license file holding only a type line is written before the about box opens, and the
		// prompt answered next confirms that the file was found.
		Files.write(license.toPath(), "type=Professional\n".getBytes(StandardCharsets.UTF_8));
		try
		{
			ToolsUi.clickMenu("About...");
			ToolsUi.answer("a license file is present", "OK");
		}
		finally
		{
			// The wait in finally keeps the file in place until the about box shows its Version
			// text, so the license is deleted only after the dialog has filled in, even when the
			// click or the answer throws.
			AppHarness.waitFor("the about box", () -> ToolsUi.text(AppHarness.waitWindow("the about box",
				w -> w instanceof AboutDialog2, 10000)).contains("Version:"), 10000);
			license.delete();
		}
		Window about = AppHarness.waitWindow("the about box", w -> w instanceof AboutDialog2, 10000);
		String text = ToolsUi.text(about);
		// The dialog text is passed as the failure message, so a mismatch prints everything the
		// about box showed.
		assertTrue(text.contains("Version: v8.4.0") && text.contains("License type: Free Evaluation Version")
			&& text.contains("License date: Evaluation period is over") && text.contains("Licensed to: N/A"), text);

		// The first ActionIconLabel in the about box opens the system information window, and it
		// is sent MOUSE_CLICKED because it listens for mouse events.
		press(AppHarness.onEdt(() -> AppHarness.all(about, com.tortaria.logmx.util.gui.ActionIconLabel.class).get(0)),
			MouseEvent.MOUSE_CLICKED);
		Window info = AppHarness.waitWindow("the system information", w -> w instanceof SystemInfoWindow, 5000);
		String system = AppHarness.onEdt(() -> AppHarness.all(info, JTextArea.class).get(0).getText());
		// The expected Java version is read from this JVM's own properties, so the check holds on
		// any runtime the test runs on.
		assertTrue(system.startsWith("LogMX version: v8.4.0\nJava: " + System.getProperty("java.version")), system);
		assertTrue(system.contains("  os.name = " + System.getProperty("os.name")), system);
		// The info window is disposed on the event thread before the about box is closed, so it
		// does not stay open into later tests.
		AppHarness.onEdt(() -> {
			info.dispose();
			return null;
		});
		OptionsDialogTest.click(about, "Close");
	}

	@Test
	void firstUseTipsArePagedThrough() throws Exception
	{
		ToolsUi.clickMenu("First use tips...");
		// The expected title keeps the two spaces before the (1/2) page counter exactly as the
		// dialog shows it.
		Window tips = ToolsUi.dialogWith("First use tips  (1/2)");
		OptionsDialogTest.click(tips, "Next >");
		// The page text is polled for up to 5 s instead of being read right after the click.
		AppHarness.waitFor("the second tip", () -> ToolsUi.text(tips).contains("First use tips  (2/2)"), 5000);
		OptionsDialogTest.click(tips, "< Back");
		AppHarness.waitFor("the first tip", () -> ToolsUi.text(tips).contains("First use tips  (1/2)"), 5000);
		OptionsDialogTest.click(tips, "Close");
		AppHarness.waitFor("the tips closed", () -> !tips.isShowing(), 5000);
	}

	@Test
	void aBugReportIsBuiltFromTheDescriptionAndTheHealthData() throws Exception
	{
		ToolsUi.clickMenu("Report bug or enhancement...");
		AboutDialog report = (AboutDialog) AppHarness.waitWindow("the report", w -> w instanceof AboutDialog, 5000);
		// Sending with an empty description is refused with a prompt, which checks that validation
		// before the fields are filled in.
		OptionsDialogTest.click(report, "Send");
		ToolsUi.answer("Please describe the bug.", "OK");

		AppHarness.onEdt(() -> {
			// In the order AppHarness.all returns them, the first text field holds the e-mail and
			// the first text area holds the description.
			AppHarness.all(report, JTextField.class).get(0).setText("me@example.test");
			AppHarness.all(report, JTextArea.class).get(0).setText("The timeline is empty");
			return null;
		});
		// String.valueOf turns a label with null text into "null", so contains does not throw; the
		// data label is sent MOUSE_PRESSED, not a click.
		press(AppHarness.onEdt(() -> AppHarness.all(report, javax.swing.JLabel.class).stream()
			.filter(l -> String.valueOf(l.getText()).contains("Show available data...")).findFirst().get()), MouseEvent.MOUSE_PRESSED);
		Window health = AppHarness.waitWindow("the health data", w -> w instanceof HealthReportDialog, 5000);
		// Opening the health data raises a prompt about the java.util.logging.config.file
		// property, which must be answered before the dialog's text can be read.
		ToolsUi.answer("java.util.logging.config.file", "OK");
		assertTrue(ToolsUi.text(health).contains("Logs enabled:\n(disabled)"), ToolsUi.text(health));
		OptionsDialogTest.click(health, "Close");
		AppHarness.waitFor("the health data closed", () -> !health.isShowing(), 5000);

		// buildReportFile is called directly on the event thread instead of pressing Send again,
		// so the zip it returns can be opened here.
		File zip = AppHarness.onEdt(report::buildReportFile);
		// A TreeMap keeps the names sorted, so the key list compares with an alphabetical list
		// whatever order the zip stores its entries in.
		Map<String, String> entries = new TreeMap<>();
		try (ZipFile z = new ZipFile(zip))
		{
			for (ZipEntry e : java.util.Collections.list(z.entries()))
				entries.put(e.getName(), new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
		}
		// try-with-resources has already closed the ZipFile by this point, so the file can be
		// deleted.
		zip.delete();
		assertEquals(java.util.List.of("health.txt", "report.txt", "system.txt"), new java.util.ArrayList<>(entries.keySet()));
		// The report is a Type line, an E-mail line, a blank line, then the description with a
		// trailing newline.
		assertEquals("Type: bug\nE-mail: me@example.test\n\nThe timeline is empty\n", entries.get("report.txt"));
		assertTrue(entries.get("system.txt").startsWith("LogMX version: v8.4.0"));
		// The archive writes the value on the same line as its label, while the health dialog
		// above showed it on the next line in parentheses.
		assertTrue(entries.get("health.txt").startsWith("Logs enabled: disabled"), entries.get("health.txt"));
		OptionsDialogTest.click(report, "Close");
	}
}
