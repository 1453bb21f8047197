package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.IntConsumer;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import com.tortaria.logmx.LogMX;
import com.tortaria.logmx.api.LogMXAPIUtils;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * Tells the user that a new version is available, with its release notes, and lets the user
 * download and install it. Installing closes the application: the updater
 * ({@link com.tortaria.logmx.LogMXUpdater}) then replaces the application files and starts it
 * again.
 */
public final class UpdateDialog extends JDialog {

	/**
	 * Downloads the update, then installs it once downloaded.
	 */
	JButton updateButton = null;

	/**
	 * State of the update (available, being downloaded, ready for install).
	 */
	JLabel messageLabel = new JLabel();

	/**
	 * Told the download progress, in percent; shows it on the event thread.
	 */
	final IntConsumer updateCallback;

	/**
	 * Builds the dialog; the caller shows it.
	 *
	 * @param owner the main window
	 * @param latest the description of the new version, as read from the update server
	 */
	public UpdateDialog(Window owner, Properties latest) {
		super(owner, "New version available", ModalityType.MODELESS);
		final UpdateDialog self = this;
		// The download thread calls this, and the label is changed on the event thread.
		this.updateCallback = percent -> SwingUtilities.invokeLater(new DownloadProgressUpdater(self, percent));

		final String notes = latest.getProperty("notes", "");
		final JEditorPane notesPane = GuiHelper.createHtmlPane();
		notesPane.setEditable(false);
		// The version is plain text and is escaped; the notes are HTML and go in as they are.
		notesPane.setText("<HTML><B>LogMX " + AppUtils.escapeHtml(latest.getProperty("version"))
				+ "</B> is available (you are using " + LogMXAPIUtils.getLogMXVersion() + ").<BR><BR>" + notes + "</HTML>");
		// Puts the caret back at the start so the pane shows the top of the notes instead of their
		// end.
		notesPane.setCaretPosition(0);
		notesPane.addHyperlinkListener(new LinkOpener(this));

		updateButton = new JButton("Update LogMX");
		updateButton.addActionListener(new FlagActionListener(this, true));
		final JButton pageButton = new JButton("Download page");
		pageButton.addActionListener(new FlagActionListener(this, false));
		final AbstractAction closeAction = new UpdateDialogCloseAction(this, "Close");

		// An archive left on disk by an earlier download makes the dialog offer install right
		// away.
		final boolean downloaded = UpdateChecker.getInstance().getDownloadedFile() != null;
		messageLabel.setText("<HTML>" + (downloaded
				? "This new version has already been downloaded and is <B>ready for install</B>."
				: "Click \"Update LogMX\" to download and install it.") + "</HTML>");

		final JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonsPanel.add(updateButton);
		buttonsPanel.add(pageButton);
		buttonsPanel.add(new JButton(closeAction));

		final JPanel southPanel = new JPanel(new BorderLayout(0, 5));
		southPanel.add(messageLabel, BorderLayout.CENTER);
		southPanel.add(buttonsPanel, BorderLayout.SOUTH);
		southPanel.setBorder(new EmptyBorder(5, 8, 0, 0));

		final JPanel content = new JPanel(new BorderLayout(0, 5));
		content.setBorder(new EmptyBorder(8, 8, 5, 8));
		content.add(new JScrollPane(notesPane), BorderLayout.CENTER);
		content.add(southPanel, BorderLayout.SOUTH);
		setContentPane(content);

		getRootPane().setDefaultButton(updateButton);
		UiUtils.bindEscapeKey(getRootPane(), closeAction);
		setSize(520, 380);
		setMinimumSize(new Dimension(400, 250));
		GuiHelper.centerWindowOn(this, owner);
	}

	/**
	 * Installs the update if it is downloaded, otherwise downloads it first (in a thread, which
	 * calls this again once done).
	 */
	final void update() {
		// A second call, made once the download is done, takes this branch and installs.
		if (UpdateChecker.getInstance().getDownloadedFile() != null) {
			install();
			return;
		}
		// Disabled while the download thread runs, so a second press can't start another download.
		updateButton.setEnabled(false);
		updateButton.setText("Downloading updates... (0%)");
		new UpdateCheckThread(this, "LogMX_UpdateDownload").start();
	}

	/**
	 * Opens the update server page in the browser.
	 */
	final void openDownloadPage() {
		AppUtils.openUrl(UpdateChecker.getServerUrl(), this);
	}

	/**
	 * Starts the updater on the downloaded archive, then closes the application so that the
	 * updater can replace its files; the updater starts the application again.
	 */
	private void install() {
		final File archive = UpdateChecker.getInstance().getDownloadedFile();
		// Any answer but the first option, including closing the question, cancels the install.
		if (MessageDialogs.askQuestion("The new version is ready for install.\n"
				+ "LogMX will now close to install it, then start again.\n\nContinue?", this) != 0) {
			return;
		}
		final List<String> cmd = new ArrayList<String>();
		// The updater runs in a separate JVM with this class path, so it can outlive this process
		// and replace its files.
		cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.add("com.tortaria.logmx.LogMXUpdater");
		// Passes this process's id so the updater waits for this process to exit before writing
		// any file.
		cmd.add(UpdaterMain.WAIT_PID_OPTION + ProcessHandle.current().pid());
		cmd.add(UpdaterMain.RELAUNCH_OPTION);
		cmd.add(LogMX.getInstallDir());
		cmd.add(archive.getAbsolutePath());
		try {
			new ProcessBuilder(cmd).inheritIO().start();
		} catch (Exception ex) {
			MessageDialogs.showError("Unable to start the updater:\n\n" + AppUtils.describeError(ex), this);
			return;
		}
		// If the user then cancels the exit, the updater already started waits up to its limit and
		// then gives up.
		dispose();
		// Saves the options and exits, unless the user cancels the exit.
		MainFrame.getInstance().saveState();
	}
}
