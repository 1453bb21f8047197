package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import com.tortaria.logmx.AppStarter;
import com.tortaria.logmx.LogMX;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.gui.GuiHelper;
import com.tortaria.logmx.util.log.StdStreamRedirector;

/**
 * The "Report bug or enhancement" dialog: the user describes the problem or the wish, and the
 * report is sent to the vendor with {@link BugReportUploader}. The report is a zip file holding
 * the description, the system and software information, and, when asked, the health report data
 * (the logs of the application: their settings, and the log file when there is one).
 */
public final class AboutDialog extends JDialog implements ProgressListener {

	private final JRadioButton bugRadio = new JRadioButton("Bug", true);

	private final JRadioButton enhancementRadio = new JRadioButton("Enhancement");

	private final JTextField emailField = new JTextField(30);

	private final JTextArea descriptionArea = new JTextArea(10, 50);

	private final JCheckBox healthBox = new JCheckBox("Attach health report data (LogMX logs)", true);

	private final JProgressBar progressBar = new JProgressBar(0, 100);

	private final JButton sendButton = new JButton("Send");

	/**
	 * Builds the dialog; {@link #show()} shows it.
	 *
	 * @param owner the main window
	 */
	public AboutDialog(MainFrame owner) {
		// Modal: showing the dialog blocks its caller until it is closed.
		super(owner, "Report bug or enhancement", true);

		final ButtonGroup group = new ButtonGroup();
		group.add(bugRadio);
		group.add(enhancementRadio);
		final JPanel typePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		typePanel.add(new JLabel("Type: "));
		typePanel.add(bugRadio);
		typePanel.add(enhancementRadio);

		final JPanel emailPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		emailPanel.add(new JLabel("Your e-mail (optional): "));
		emailPanel.add(emailField);

		final JPanel topPanel = new JPanel(new GridLayout(2, 1, 0, 5));
		topPanel.add(typePanel);
		topPanel.add(emailPanel);

		descriptionArea.setLineWrap(true);
		descriptionArea.setWrapStyleWord(true);
		GuiHelper.installUndoRedo(descriptionArea);
		final JPanel descriptionPanel = new JPanel(new BorderLayout(0, 3));
		descriptionPanel.add(new JLabel("Description:"), BorderLayout.NORTH);
		descriptionPanel.add(new JScrollPane(descriptionArea), BorderLayout.CENTER);

		final JLabel showDataLabel = GuiHelper.createLinkLabel("Show available data...",
				"Show the health report data that can be attached", new Runnable() {
					@Override
					public void run() {
						// Shows the data only; no report file is built.
						new HealthReportDialog(AboutDialog.this).showReport(buildHealthReport());
					}
				});
		final JPanel healthPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		healthPanel.add(healthBox);
		healthPanel.add(showDataLabel);

		progressBar.setStringPainted(true);
		progressBar.setVisible(false);

		sendButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				send();
			}
		});
		final AbstractAction closeAction = new AbstractAction("Close") {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		};
		final JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonsPanel.add(sendButton);
		buttonsPanel.add(new JButton(closeAction));

		final JPanel southPanel = new JPanel(new BorderLayout(0, 5));
		southPanel.add(healthPanel, BorderLayout.NORTH);
		southPanel.add(progressBar, BorderLayout.CENTER);
		southPanel.add(buttonsPanel, BorderLayout.SOUTH);

		final JPanel content = new JPanel(new BorderLayout(0, 8));
		content.setBorder(new EmptyBorder(8, 8, 3, 8));
		content.add(topPanel, BorderLayout.NORTH);
		content.add(descriptionPanel, BorderLayout.CENTER);
		content.add(southPanel, BorderLayout.SOUTH);
		setContentPane(content);
		// Escape closes the dialog like the Close button.
		UiUtils.bindEscapeKey(getRootPane(), closeAction);

		setSize(600, 450);
		GuiHelper.centerWindowOn(this, owner);
	}

	/**
	 * Collects the health report data: the state of the application logs.
	 *
	 * @return the health report
	 */
	static HealthReport buildHealthReport() {
		final HealthReport report = new HealthReport();
		final AppStarter starter = AppStarter.getInstance();
		// The check fields hold the logging state, labelled in buildReportFile(): osCheck enabled,
		// javaCheck global level, memoryCheck internal level, diskCheck log file, networkCheck and
		// configCheck standard out and err. Logging counts as enabled only when the starter exists
		// and says a configuration was set.
		final boolean enabled = starter != null && starter.getLoggingConfigSet();
		set(report.osCheck, enabled ? CheckStatus.OK : CheckStatus.KO, enabled ? "enabled" : "disabled");

		// A null level on the root logger means none is set, shown as a warning.
		final Level globalLevel = Logger.getLogger("").getLevel();
		set(report.javaCheck, globalLevel == null ? CheckStatus.WARNING : CheckStatus.OK,
				globalLevel == null ? "not set" : globalLevel.getName());

		// A null level means this logger inherits the level of its parents.
		final Level internalLevel = Logger.getLogger("com.tortaria.logmx").getLevel();
		set(report.memoryCheck, internalLevel == null ? CheckStatus.WARNING : CheckStatus.OK,
				internalLevel == null ? "inherited" : internalLevel.getName());

		final File logFile = getLogFile();
		set(report.diskCheck, logFile == null ? CheckStatus.KO : CheckStatus.OK,
				logFile == null ? "no log file" : logFile.getAbsolutePath());

		final boolean redirected = StdStreamRedirector.isRedirected();
		// A null status gives an empty message.
		final String status = StdStreamRedirector.getStatus() == null ? "" : StdStreamRedirector.getStatus();
		set(report.networkCheck, redirected ? CheckStatus.OK : CheckStatus.WARNING, redirected ? "logged" : status);
		set(report.configCheck, redirected ? CheckStatus.OK : CheckStatus.WARNING, redirected ? "logged" : status);

		// Only the first failing condition gets advice: without logging, the log file is not
		// considered.
		if (!enabled) {
			report.summary = "Start LogMX with the Java system property \"java.util.logging.config.file\"\n"
					+ "set to a logging configuration file, with a FileHandler writing to a file.";
		} else if (logFile == null) {
			report.summary = "Add a java.util.logging.FileHandler to the logging configuration file,\n"
					+ "with a \"java.util.logging.FileHandler.pattern\" naming a file.";
		}
		return report;
	}

	private static void set(CheckResult result, CheckStatus status, String message) {
		result.status = status;
		result.message = message;
	}

	/**
	 * @return the file the application logs are written to, or null if there is none
	 */
	static File getLogFile() {
		// Without a FileHandler pattern there is no log file.
		final String pattern = LogManager.getLogManager().getProperty("java.util.logging.FileHandler.pattern");
		if (pattern == null) {
			return null;
		}
		// Expands the FileHandler tokens for the first file: %h home, %t temporary folder, %g and
		// %u as 0, %% as %; e.g. "%t/app%g.log" names "app0.log" in the temporary folder.
		final String path = pattern.replace("%h", System.getProperty("user.home"))
				.replace("%t", System.getProperty("java.io.tmpdir")).replace("%g", "0").replace("%u", "0")
				.replace("%%", "%").replace('/', File.separatorChar);
		final File file = new File(path);
		// Only an existing regular file is returned; a pattern naming a missing file gives null.
		return file.isFile() ? file : null;
	}

	/**
	 * Builds the report file, then sends it in a thread.
	 */
	private void send() {
		// A blank description stops sending before any file is written.
		if (descriptionArea.getText().trim().length() == 0) {
			MessageDialogs.showWarning("Please describe the " + (bugRadio.isSelected() ? "bug" : "enhancement") + ".", this);
			return;
		}
		final File reportFile;
		try {
			// Built on the calling thread, before the upload thread starts, since it reads the
			// dialog fields.
			reportFile = buildReportFile();
		} catch (Exception ex) {
			MessageDialogs.showError("Unable to build the report:\n\n" + AppUtils.describeError(ex), this);
			return;
		}
		// Disabled until the upload ends, so one report is sent at a time.
		sendButton.setEnabled(false);
		progressBar.setValue(0);
		progressBar.setVisible(true);
		final AboutDialog self = this;
		new Thread("LogMX_BugReportUpload") {
			@Override
			public void run() {
				try {
					new BugReportUploader(self, self).uploadReport(reportFile.getAbsolutePath());
				} catch (Exception ex) {
					MessageDialogs.showError("Unable to send the report:\n\n" + AppUtils.describeError(ex), self);
				} finally {
					// The temporary file is deleted whether the upload succeeds or fails.
					reportFile.delete();
					// The button is re-enabled on the event dispatch thread.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							sendButton.setEnabled(true);
						}
					});
				}
			}
		}.start();
	}

	/**
	 * Writes the report: a zip file with the description, the system information and, if asked,
	 * the log file.
	 *
	 * @return the report file, in the temporary folder
	 */
	final File buildReportFile() throws Exception {
		// Created in the temporary folder; send() deletes it after the upload.
		final File file = File.createTempFile("logmx-report-", ".zip");
		// Closing the zip writes its central directory, so the file is returned only once
		// complete.
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(file))) {
			final StringBuilder text = new StringBuilder();
			text.append("Type: ").append(bugRadio.isSelected() ? "bug" : "enhancement").append('\n');
			text.append("E-mail: ").append(emailField.getText().trim()).append('\n');
			// A blank line separates the header from the description.
			text.append("\n").append(descriptionArea.getText()).append('\n');
			putText(zos, "report.txt", text.toString());
			putText(zos, "system.txt", SystemInfoWindow.describeSystem());
			if (healthBox.isSelected()) {
				// Built again here, so the attached data is current when the report is written.
				final HealthReport health = buildHealthReport();
				putText(zos, "health.txt", "Logs enabled: " + health.osCheck.message + "\nLogs level (global): "
						+ health.javaCheck.message + "\nLogs level (internal): " + health.memoryCheck.message
						+ "\nLogs file: " + health.diskCheck.message + "\nStandard out: " + health.networkCheck.message
						+ "\nStandard err: " + health.configCheck.message + "\nConfig directory: " + LogMX.getConfigDir()
						+ "\n");
				final File logFile = getLogFile();
				if (logFile != null) {
					// Stored under "logs/" with its own file name.
					zos.putNextEntry(new ZipEntry("logs/" + logFile.getName()));
					try (InputStream in = new FileInputStream(logFile)) {
						final byte[] buf = new byte[8192];
						int read;
						// read() returns -1 at the end; with a non-empty buffer it returns at
						// least one byte otherwise.
						while ((read = in.read(buf)) > 0) {
							zos.write(buf, 0, read);
						}
					}
					zos.closeEntry();
				}
			}
		}
		return file;
	}

	private static void putText(ZipOutputStream zos, String name, String text) throws Exception {
		zos.putNextEntry(new ZipEntry(name));
		// UTF-8, so any characters typed in the description are kept.
		zos.write(text.getBytes(AppUtils.getUtf8Charset()));
		zos.closeEntry();
	}

	/**
	 * Shows the upload progress.
	 */
	@Override
	public final void onProgress(final int percent) {
		// May be called from any thread; the bar is updated on the event dispatch thread.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				progressBar.setValue(percent);
			}
		});
	}
}
