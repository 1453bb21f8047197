package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * Export options for the program's own log file format, the one it can open again: target file
 * and whether the entries are appended to it.
 */
public final class LogmxExportPanel
extends ExportPanel
{
	JTextField filePathField = null;

	private JCheckBox appendBox = new JCheckBox("Append to file");

	LogmxExportPanel(ExportDialog exportDialog)
	{
		super(exportDialog);

		JPanel mainPanel = new JPanel(new BorderLayout(0,0));
		this.add(mainPanel,BorderLayout.NORTH);

		filePathField = new JTextField();
		// Editing the path re-checks the OK button.
		filePathField.getDocument().addDocumentListener(
			GuiHelper.asDocumentListener(() -> this.dialog.updateOkButton()));
		GuiHelper.installUndoRedo(filePathField);

		JButton browseButton = new JButton("Browse...", GuiHelper.folderIcon);
		browseButton.addActionListener(e -> {
			// The chooser offers only .log files, the same extension resetFileName suggests.
			String filePath = chooseExportFile("log", new FileNameExtensionFilter("Log files (*.log)", "log"));
			// A cancelled chooser keeps the current path.
			if (filePath != null)
				filePathField.setText(filePath);
		});

		JPanel panel = new JPanel();
		mainPanel.add(panel, BorderLayout.CENTER);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.fill = GridBagConstraints.HORIZONTAL;

		JLabel fileLabel = new JLabel("File to write: ",JLabel.RIGHT);
		UiUtils.layoutGrid(panel,new Component [][] {
				{fileLabel,filePathField,browseButton},
		}, 1, gbc);

		JPanel panel3 = new JPanel();
		mainPanel.add(panel3,BorderLayout.SOUTH);
		// Unchecked means the target file is emptied before export. isAppendMode reports the same
		// box.
		appendBox.setToolTipText("If not checked, file will be flushed before export");
		// These are changed only after the path row is laid out, so just the checkbox row is
		// left-aligned and not stretched.
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		UiUtils.layoutGrid(panel3, new Component [] { appendBox }, -1, gbc);
	}

	@Override
	final ExportFormat getFormat()
	{
		return ExportFormat.LOGMX_FILE;
	}

	/**
	 * The file path must contain non-whitespace text.
	 */
	@Override
	final boolean isInputValid()
	{
		// A path of only spaces is rejected. " a.log " passes, and getFilePath then returns the
		// text with its spaces.
		return filePathField.getText().trim().length() != 0;
	}

	@Override
	final void loadSettings()
	{
		// The append choice is stored in exportHidden; saveSettings writes the same field.
		appendBox.setSelected(AppOptions.exportSettings.exportHidden);
	}

	@Override
	final void saveSettings(ExportSettings settings)
	{
		// This writes into the settings object it is given, while loadSettings reads the global
		// AppOptions.exportSettings.
		settings.exportHidden = appendBox.isSelected();
	}

	/**
	 * Suggests a ".log" file name derived from the current tab's file, resolved through the
	 * dialog.
	 */
	@Override
	final void resetFileName()
	{
		LogTab tab = MainFrame.getInstance().getCurrentTab();
		String suggested = generateFileName(tab.getSourcePath(), "log");
		// The field shows the path after the dialog resolves it, not the raw suggestion.
		filePathField.setText(dialog.resolveFilePath(suggested));
	}

	final String getFilePath()
	{
		return filePathField.getText();
	}

	@Override
	final boolean isAppendMode()
	{
		return appendBox.isSelected();
	}
}
