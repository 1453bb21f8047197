package unnamed;

import com.tortaria.logmx.mgr.LogFileManager;
import com.tortaria.logmx.mgr.ManagerRegistry;
import com.tortaria.logmx.mgr.managers.LocalDirectoryManager;
import com.tortaria.logmx.mgr.managers.SocketManager;

import java.awt.BorderLayout;
import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

/**
 * A panel to make use of in export dialog box
 *  
 *
 */

public abstract class ExportPanel extends JPanel {

	/**
	 * Prevent derived classes instantiate from different package
	 * @param theExportDialog
	 */

	ExportPanel(final ExportDialog theExportDialog) {
		// Package-private constructor, so only classes in this package can subclass.
		super(new BorderLayout());
		this.dialog = theExportDialog;
	}

	abstract boolean isInputValid();
	abstract void loadSettings();
	abstract void saveSettings(ExportSettings exportSettings);
	abstract void resetFileName();
	abstract ExportFormat getFormat();
	abstract boolean isAppendMode();

	//////////////////
	// PACKAGE METHODS
	//////////////////

	/**
	 * Call file chooser to provide path_to_export_file/file.csv
	 * @param theExtension only letters, no dot, e.g. csv, txt, html ...
	 * @return a path to an export file to export or null if user has cancelled file selection
	 */

	final String chooseExportFile(final String theExtension,
	                              final FileFilter theFileFilter) {
		// Opens in the application's current directory.
		final JFileChooser chooser = new FileChooser(LogViewActions.getCurrentDirectory(true));
		chooser.setDialogTitle("Specify " + theExtension.toUpperCase() + " file to generate...");
		chooser.setAcceptAllFileFilterUsed(true);
		chooser.setFileFilter(theFileFilter);
		// Any choice other than approve, including cancel or error, returns null.
		final int choice = chooser.showSaveDialog(this.dialog);
		if (choice != JFileChooser.APPROVE_OPTION) { // User did not select any file
			return null;
		}
		final File selectedFile = chooser.getSelectedFile();
		String selectedFilePath = selectedFile.getAbsolutePath();
		// A path the filter rejects gets the extension appended, so "out" becomes "out.csv";
		// "out.txt" becomes "out.txt.csv" unless all-files is in effect.
		if (!theFileFilter.accept(selectedFile)) { // Filter does not accept typed file path (no file extension)
			selectedFilePath += "." + theExtension; // Append file extension to selected file
		}
		return selectedFilePath;
	}

	/**
	 * Generate relevant export file name from source log path and file extension
	 * @param theLogSourcePath
	 * @param theFileExtension
	 * @return generated file name
	 */

	static String generateFileName(final String theLogSourcePath,
								   final String theFileExtension) {
		// Handle merge view, directory and socket sources as special cases
		if (ManagerRegistry.matchesProtocol(theLogSourcePath, "merge")) {
			final MainFrame mainFrame = MainFrame.getInstance();
			final String tabLabel = mainFrame.getTabBar().getTabTitle(mainFrame.getCurrentTab().getId());
			// Falls back to "Merge.<ext>" when the tab has no title.
			return (tabLabel != null) ? tabLabel + "." + theFileExtension : "Merge." + theFileExtension;
		}
		else if (ManagerRegistry.matchesProtocol(theLogSourcePath, "dir")) {
			final MainFrame mainFrame = MainFrame.getInstance();
			final LogTab currentTab = mainFrame.getCurrentTab();
			// A missing manager or a manager of another kind falls back to a fixed name.
			if (currentTab.getManager() == null ||
				!(currentTab.getManager() instanceof LocalDirectoryManager)) {
				return "Directory." + theFileExtension;
			}
			final String directory = ((LocalDirectoryManager)currentTab.getManager()).getDirectory();
			final String label = new File(directory).getName();
			return label + "." + theFileExtension;
		}
		else if (ManagerRegistry.matchesProtocol(theLogSourcePath, "sock")) {
			final MainFrame mainFrame = MainFrame.getInstance();
			final LogTab currentTab = mainFrame.getCurrentTab();
			final LogFileManager logSourceManager = currentTab.getManager();
			// A missing manager or a manager of another kind falls back to a fixed name.
			if (logSourceManager == null ||
				!(logSourceManager instanceof SocketManager)) {
				return "Socket." + theFileExtension;
			}
			final SocketManager socketManager = (SocketManager)logSourceManager;
			return socketManager.describeConnection() + "." + theFileExtension;
		}

		// Log source entry is a regular path
		String filename = theLogSourcePath.replaceAll("\\\\", "/");
		int idx = filename.lastIndexOf('/');
		if (idx != -1) {
			filename = filename.substring(idx + 1);
		}

		// Replace existing extension with provided one
		final Matcher m = Pattern.compile("(.*)\\.(.*)$").matcher(filename);
		if (m.matches()) {
			String result = m.group(1) + "." + theFileExtension;
			// Keeps the export from overwriting its own source: "app.csv" exported to CSV becomes
			// "app-export.csv".
			if (result.equals(filename)) {
				// Original log source file name extension is same as provided one,
				// append 'export' text just before it
				result = m.group(1) + "-export" + "." + theFileExtension;
			}
			filename = result;
		}
		else {
			// No extension in file name
			filename += "." + theFileExtension;
		}
		return filename;
	}

	/*
	 * Parent dialog
	 */

	ExportDialog dialog;
}
