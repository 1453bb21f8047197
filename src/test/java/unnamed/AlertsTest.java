/*
 * Tests the alert features end to end on one auto-refreshed syslog-style log. The setup starts a
 * loopback SMTP listener and writes settings that point mail at it and define three alerts: Mail
 * me, which mails ops and runs a shell program that writes the entry into ran; Bounce, which mails
 * the recipient the listener refuses; and Old. It then opens the log and turns on auto refresh.
 * Tests add or edit alerts through Tools > Alerts or Options > Alerts, append lines with append(),
 * and wait for the result in the alerts window, the captured mails, the ran file or the saved
 * settings. Appended lines and alert changes stay in the shared static state across tests.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.business.Alert;

import java.awt.Dialog;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.stream.Collectors;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.JCheckBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Alerts: created in Tools > Alerts, kept in Options > Alerts, fired by the lines
 * appended to an auto-refreshed log, with their actions (alerts window, mail, program, sound).
 */
class AlertsTest
{
	/**
	 * Window returned by AppHarness.start and shared by all tests.
	 */
	private static MainFrame frame;
	/**
	 * The only tab: auto refresh is on, and tests read the alerts attached to it.
	 */
	private static LogTab tab;
	/**
	 * Log file the tests append to; it starts with one INFO line.
	 */
	private static Path log;
	private static SmtpListener smtp;
	/**
	 * Target of the program action's shell redirection; its directory exists, but the file appears
	 * only once the action runs, and read() treats it as empty until then.
	 */
	private static Path ran;

	/** Reads the mails sent to it on loopback, one per connection; refuses the recipient "nobody". */
	static final class SmtpListener extends Thread
	{
		/**
		 * Bound to an ephemeral port on loopback with a backlog of 5; the setup puts its port into
		 * smtpSettings.
		 */
		final ServerSocket server;
		/**
		 * Copy-on-write because this thread adds mails while test threads stream over the list.
		 */
		final List<String> mails = new java.util.concurrent.CopyOnWriteArrayList<>();

		SmtpListener() throws IOException
		{
			this.server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
			// Daemon, so the thread blocked in accept does not keep the JVM alive after the tests.
			setDaemon(true);
			// The socket is already bound, so a client that connects before run() reaches accept
			// waits in the backlog.
			start();
		}

		@Override
		public void run()
		{
			// One connection per pass; the whole session transcript, commands and body alike,
			// becomes one entry of mails.
			while (true)
				try (Socket s = this.server.accept())
				{
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
					Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
					StringBuilder mail = new StringBuilder();
					// The greeting goes out before any line is read, as an SMTP client waits for
					// it first.
					reply(out, "220 test");
					// True between DATA and the lone dot; body lines are recorded but get no
					// reply.
					boolean data = false;
					for (String line; (line = in.readLine()) != null;)
					{
						mail.append(line).append('\n');
						if (data)
						{
							// A lone "." ends the body and is answered once with 250.
							if (line.equals("."))
							{
								data = false;
								reply(out, "250 queued");
							}
						}
						else if (line.startsWith("DATA"))
						{
							data = true;
							reply(out, "354 go on");
						}
						else if (line.startsWith("RCPT") && line.contains("nobody"))
							reply(out, "550 no such user");
						else if (line.startsWith("QUIT"))
						{
							// QUIT leaves the read loop, but the transcript is still recorded
							// below.
							reply(out, "221 bye");
							break;
						}
						else
							reply(out, "250 ok");
					}
					// Also reached when the client closes without QUIT, since readLine then
					// returns null.
					this.mails.add(mail.toString());
				}
				catch (IOException e)
				{
					// Any I/O error, on accept or inside a session, ends the thread for good, and
					// later mails are no longer captured.
					return;
				}
		}

		private static void reply(Writer out, String line) throws IOException
		{
			// Each reply ends with CRLF and is flushed, so the client sees it before it sends its
			// next command.
			out.write(line + "\r\n");
			out.flush();
		}
	}

	@BeforeAll
	static void start() throws Exception
	{
		// Started first, because its port goes into the smtpSettings value below.
		smtp = new SmtpListener();
		ran = Files.createTempDirectory("logmx-alerts").resolve("ran.txt");
		// Alerts are separated by ";" and their fields by "/@/@/"; the program field runs echo
		// with %e redirected into ran, and the mail fields give the ops recipient, the subject
		// "Alert on %f" and the body "Entry: %e".
		AppHarness.useConfig("firstFileLoad=false", "displayWizardAtStartup=false", "nbMaxAlertsInPeriod=1000",
			"smtpSettings=localhost/:/LogMX <alerts@test.example>/:/" + smtp.server.getLocalPort() + "/:/false/:/false/:/ /:/ /:/false",
			"alerts=Mail me/@/@/false/@/@/4,0,ERROR,false,true,,false,s,0/@/@/12/@/@/sh/@/@/-c \"echo %e > " + ran
				+ "\"/@/@//@/@/ops@test.example/@/@//@/@//@/@/Alert on %f/@/@/Entry: %e/@/@/"
				+ ";Bounce/@/@/false/@/@/4,0,ERROR,false,true,,false,s,0/@/@/8/@/@//@/@//@/@//@/@/nobody@test.example/@/@//@/@//@/@/x/@/@/y/@/@/"
				+ ";Old/@/@/false/@/@/4,0,ERROR,false,true,,false,s,0/@/@/2/@/@//@/@//@/@//@/@//@/@//@/@//@/@//@/@//@/@/");
		log = AppHarness.log("app.log", "Dec 12 10:00:01 myhost sshd[123]: <INFO> started\n");
		frame = AppHarness.start(log.toString());
		// Waits for exactly one tab, fully loaded, before reading the current tab.
		AppHarness.waitFor("loaded tab", () -> frame.getTabs().size() == 1 && MainFrame.isLoaded(frame.getTabs().get(0)), 30000);
		tab = frame.getCurrentTab();
		MenuDriver.click(frame, "Tools>Auto refresh file content");
		// The menu click runs later, so the setup polls for up to 5 s until the tab reports auto
		// refresh.
		AppHarness.waitFor("auto-refresh", tab::isAutoRefresh, 5000);
	}

	/**
	 * Prefixes each line with the same host and an app[7] tag, then writes them all with one
	 * APPEND.
	 */
	private static void append(String... lines) throws IOException
	{
		StringBuilder text = new StringBuilder();
		for (String line : lines)
			text.append("Dec 12 10:00:02 myhost app[7]: ").append(line).append('\n');
		Files.write(log, text.toString().getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
	}

	private static Window dialog(String title)
	{
		// Finds a dialog by exact title, waiting up to 10 s.
		return AppHarness.waitWindow(title, w -> w instanceof Dialog && title.equals(((Dialog) w).getTitle()), 10000);
	}

	private static String alertsWindowText()
	{
		// Empty until the alerts window exists, so waits on its text keep polling instead of
		// failing.
		return AlertDispatcher.hasInstance() ? AlertDispatcher.getInstance().textPane.getText() : "";
	}

	/** Ticks the named alerts in Tools > Alerts and confirms. */
	private static void activate(String... names) throws Exception
	{
		MenuDriver.click(frame, "Tools>Alerts...");
		Window d = dialog("Log file alerts");
		// Column 1 holds the alert name and column 0 its active check box; each name is ticked
		// wherever it appears.
		AppHarness.onEdt(() -> {
			AlertsTable table = AppHarness.all(d, AlertsTable.class).get(0);
			for (int row = 0; row < table.getRowCount(); row++)
				for (String name : names)
					if (name.equals(table.getValueAt(row, 1)))
						table.setValueAt(Boolean.TRUE, row, 0);
			return null;
		});
		// OK is pressed later, and the wait after it confirms that the dialog closed.
		AppHarness.later(AppHarness.findButton(d, "OK")::doClick);
		AppHarness.waitFor("alerts dialog closed", () -> !d.isShowing(), 5000);
	}

	@Test
	void alertAddedInToolsAlertsFiresOnAMatchingAppendedLine() throws Exception
	{
		MenuDriver.click(frame, "Tools>Alerts...");
		Window alerts = dialog("Log file alerts");
		AppHarness.later(AppHarness.findButton(alerts, "Add...")::doClick);
		AlertRuleEditorDialog editor = (AlertRuleEditorDialog) dialog("Alert editor");
		AppHarness.onEdt(() -> {
			// The editor's first text field is the alert name; the first field inside entryPanel
			// is the message condition.
			AppHarness.all(editor, JTextField.class).get(0).setText("Boom");
			// Message contains "boom"
			AppHarness.all(editor.entryPanel, JTextField.class).get(0).setText("boom");
			for (JCheckBox box : AppHarness.all(editor, JCheckBox.class))
				if (box.getText().equals("Window focus"))
					box.doClick();
			return null;
		});
		AppHarness.later(AppHarness.findButton(editor, "OK")::doClick);
		AppHarness.waitFor("editor closed", () -> !editor.isShowing(), 5000);
		AppHarness.later(AppHarness.findButton(alerts, "OK")::doClick);
		AppHarness.waitFor("alerts dialog closed", () -> !alerts.isShowing(), 5000);
		// Once both dialogs have closed, the new alert is on the tab and described by its message
		// condition.
		assertEquals("Message contains \"boom\"", tab.getAlerts().stream().filter(a -> a.name.equals("Boom"))
			.findFirst().get().getTargetDescription());

		// Only the second line contains "boom", so the first must not reach the alerts window.
		append("<INFO> all calm", "<INFO> it went boom");
		AppHarness.waitFor("alert line", () -> alertsWindowText().contains("it went boom"), 10000);
		assertTrue(AlertDispatcher.getInstance().isShowing());
		assertTrue(alertsWindowText().contains("Boom on \"app.log\" (actions done)"), alertsWindowText());
		assertFalse(alertsWindowText().contains("all calm"), alertsWindowText());
	}

	@Test
	void cancellingTheEditorKeepsTheTimeLimitOfTheAlert() throws Exception
	{
		MenuDriver.click(frame, "Tools>Alerts...");
		AlertsDialog alerts = (AlertsDialog) dialog("Log file alerts");
		AppHarness.later(AppHarness.findButton(alerts, "Add...")::doClick);
		AlertRuleEditorDialog editor = (AlertRuleEditorDialog) dialog("Alert editor");
		AppHarness.onEdt(() -> {
			AppHarness.all(editor, JTextField.class).get(0).setText("Recent");
			AppHarness.all(editor.entryPanel, JTextField.class).get(0).setText("recent");
			for (JCheckBox box : AppHarness.all(editor, JCheckBox.class))
				if (box.getText().equals("Window focus"))
					box.doClick();
			// Ticks the time limit, so the saved condition gets a relative time limit.
			editor.timeLimitCheck.setSelected(true);
			return null;
		});
		AppHarness.later(AppHarness.findButton(editor, "OK")::doClick);
		AppHarness.waitFor("editor closed", () -> !editor.isShowing(), 5000);
		AppHarness.onEdt(() -> {
			for (int row = 0; row < alerts.alertsTable.getRowCount(); row++)
				if ("Recent".equals(alerts.alertsTable.getValueAt(row, 1)))
					alerts.alertsTable.setRowSelectionInterval(row, row);
			return null;
		});
		AppHarness.later(AppHarness.findButton(alerts, "Edit...")::doClick);
		// The Edit editor is another instance, told apart from the first one by identity.
		Window again = AppHarness.waitWindow("second editor", w -> w instanceof AlertRuleEditorDialog && w != editor, 10000);
		AppHarness.later(AppHarness.findButton(again, "Cancel")::doClick);
		AppHarness.waitFor("second editor closed", () -> !again.isShowing(), 5000);
		AppHarness.later(AppHarness.findButton(alerts, "OK")::doClick);
		AppHarness.waitFor("alerts dialog closed", () -> !alerts.isShowing(), 5000);
		Alert recent = tab.getAlerts().stream().filter(a -> a.name.equals("Recent")).findFirst().get();
		// Cancelling the second editor must leave the positive relative time limit set by the
		// first.
		assertTrue(recent.conditions.getNodes().stream().anyMatch(f -> f.relativeMillis > 0));
	}

	@Test
	void optionsAlertsDuplicateEditAndRemoveAreKept() throws Exception
	{
		MenuDriver.click(frame, "Tools>Options");
		OptionsDialog options = (OptionsDialog) AppHarness.waitWindow("options", w -> w instanceof OptionsDialog, 10000);
		AlertsPanel panel = options.alertsPanel;
		AppHarness.onEdt(() -> {
			JTabbedPane pages = AppHarness.all(options, JTabbedPane.class).get(0);
			// Selects the Alerts page by its tab title, not by index.
			pages.setSelectedIndex(pages.indexOfTab("Alerts"));
			// Row 0 is Mail me, the first configured alert, and its copy is expected at index 1.
			panel.alertTable.getSelectionModel().setSelectionInterval(0, 0);
			AppHarness.findButton(panel, "Duplicate alert").doClick();
			return null;
		});
		assertEquals("Copy of Mail me", panel.getAlerts().get(1).name);

		// the copy is selected: edit its name
		AppHarness.later(AppHarness.findButton(panel, "Edit alert")::doClick);
		Window editor = dialog("Alert editor");
		AppHarness.onEdt(() -> {
			AppHarness.all(editor, JTextField.class).get(0).setText("Mail copy");
			return null;
		});
		AppHarness.later(AppHarness.findButton(editor, "OK")::doClick);
		AppHarness.waitFor("editor closed", () -> !editor.isShowing(), 5000);

		// remove the "Old" alert
		AppHarness.onEdt(() -> {
			// After the copy is inserted, the rows are Mail me, the copy, Bounce, Old, so Old is
			// at row 3.
			panel.alertTable.getSelectionModel().setSelectionInterval(3, 3);
			assertEquals("Old", panel.alertTable.getSelectedAlert().name);
			return null;
		});
		AppHarness.later(AppHarness.findButton(panel, "Delete alert")::doClick);
		// Deleting asks for confirmation; Yes is clicked in that dialog.
		AppHarness.clickInDialog("Yes", 10000);
		AppHarness.waitFor("removed", () -> panel.getAlerts().stream().noneMatch(a -> a.name.equals("Old")), 5000);

		AppHarness.later(AppHarness.findButton(options, "OK")::doClick);
		AppHarness.waitFor("options closed", () -> !options.isShowing(), 5000);
		List<String> names = AppOptions.alerts.stream().map(a -> a.name).collect(Collectors.toList());
		// Only the first three names are compared, as the list may hold further alerts after them.
		assertEquals(List.of("Mail me", "Mail copy", "Bounce"), names.subList(0, 3));
		assertFalse(names.contains("Old"), names.toString());
		// the edited copy keeps the conditions and actions of its original
		Alert copy = AppOptions.alerts.stream().filter(a -> a.name.equals("Mail copy")).findFirst().get();
		// The renamed copy keeps both actions of Mail me.
		assertEquals("program+mail", copy.getActionDescription());
		// The settings file is polled for up to 5 s; the ";" before the name shows the copy is
		// saved after another alert.
		AppHarness.waitFor("settings saved", () -> read(AppHarness.configFile).contains(";Mail copy/@/@/"), 5000);
		assertFalse(read(AppHarness.configFile).contains("Old/@/@/"));
	}

	@Test
	void mailAndProgramActionsGetTheEntry() throws Exception
	{
		activate("Mail me");
		append("<ERROR> disk full");

		// Polls for up to 15 s for any captured session whose text contains the appended line.
		AppHarness.waitFor("mail", () -> smtp.mails.stream().anyMatch(m -> m.contains("disk full")), 15000);
		String mail = smtp.mails.stream().filter(m -> m.contains("disk full")).findFirst().get();
		assertTrue(mail.contains("RCPT TO:<ops@test.example>"), mail);
		// %f in the subject is expected to expand to the log's full path.
		assertTrue(mail.contains("Subject: Alert on " + log), mail);
		assertTrue(mail.contains("Entry: ") && mail.contains("disk full"), mail);
		// The shell program writes the entry into ran; read() gives "" until the file exists.
		AppHarness.waitFor("program output", () -> read(ran).contains("disk full"), 10000);
	}

	@Test
	void refusedMailIsReportedAsFailedInTheAlertsWindow() throws Exception
	{
		activate("Bounce");
		append("<ERROR> nobody reads this");
		// A refused recipient must be reported as failed actions, with the 550 reply text shown.
		AppHarness.waitFor("failed alert line", () -> alertsWindowText().contains("Bounce on \"app.log\" (actions failed"), 15000);
		assertTrue(alertsWindowText().contains("550 no such user"), alertsWindowText());
	}

	@Test
	void soundTestShowsThePlaybackError() throws Exception
	{
		File wav = File.createTempFile("alert", ".wav");
		AudioFormat format = new AudioFormat(8000f, 16, 1, true, false);
		// 800 frames of 16-bit mono take 800 × 2 = 1600 bytes, which at 8000 Hz is one tenth of a
		// second.
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[1600]), format, 800), AudioFileFormat.Type.WAVE, wav);

		MenuDriver.click(frame, "Tools>Alerts...");
		Window alerts = dialog("Log file alerts");
		AppHarness.later(AppHarness.findButton(alerts, "Add...")::doClick);
		Window editor = dialog("Alert editor");
		// Waits for the editor's initialized flag before clicking its Sound check box.
		AppHarness.waitFor("editor ready", () -> ((AlertRuleEditorDialog) editor).initialized, 5000);
		AppHarness.later(() -> AppHarness.all(editor, JCheckBox.class).stream()
			.filter(b -> b.getText().equals("Sound")).findFirst().get().doClick());
		SoundAlertEditor sound = (SoundAlertEditor) dialog("Sound alert editor");
		AppHarness.onEdt(() -> {
			// Leaves soundCheckBox unticked whatever its starting state, then sets the file to
			// play.
			if (sound.soundCheckBox.isSelected())
				sound.soundCheckBox.doClick();
			sound.soundFileField.setText(wav.getPath());
			return null;
		});
		AppHarness.later(AppHarness.findButton(sound, "Test sound")::doClick);
		// Xvfb has no sound device
		Window error = AppHarness.waitWindow("playback error", w -> w instanceof Dialog && w != sound && w != editor
			&& w != alerts && ToolsUi.text(w).contains("Error while playing sound."), 15000);
		// The error text must also carry the audio system's "No line matching" message.
		assertTrue(ToolsUi.text(error).contains("No line matching"), ToolsUi.text(error));
		// Closes from the innermost dialog outwards; only the outermost one is awaited.
		AppHarness.later(AppHarness.findButton(error, "OK")::doClick);
		AppHarness.later(AppHarness.findButton(sound, "Cancel")::doClick);
		AppHarness.later(AppHarness.findButton(editor, "Cancel")::doClick);
		AppHarness.later(AppHarness.findButton(alerts, "Cancel")::doClick);
		AppHarness.waitFor("dialogs closed", () -> !alerts.isShowing(), 5000);
	}

	private static String read(Path file)
	{
		try
		{
			// ISO-8859-1 maps every byte to a char, so any content decodes; a missing file reads
			// as "".
			return Files.exists(file) ? new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1) : "";
		}
		catch (IOException e)
		{
			// Rethrown unchecked, so read can be called inside waitFor lambdas.
			throw new IllegalStateException(e);
		}
	}
}
