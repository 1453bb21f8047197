/*
 * Builds the XML page of the export dialog: a target-file field with a browse button, and a
 * date-format field with a default button, laid out as a two-row grid. Every edit to either field
 * calls the dialog's updateOkButton, and isInputValid requires both fields to be non-blank.
 * loadSettings and saveSettings carry only the date format through the export settings. The file
 * path is filled by resetFileName or the chooser and read back through getFilePath.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.util.gui.DateFormatHelper;
import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * Export options for XML: target file and date format.
 */
public final class XmlExportPanel
extends ExportPanel
{
	/**
	 * Path of the XML file to write; it is read by getFilePath and checked by isInputValid, but
	 * saveSettings does not store it.
	 */
	JTextField filePathField = null;

	JTextField dateFormatField = null;

	XmlExportPanel(ExportDialog exportDialog)
	{
		super(exportDialog);

		JPanel mainPanel = new JPanel(new BorderLayout(0,0));
		this.add(mainPanel,BorderLayout.NORTH);

		// Editing either field re-checks the OK button.
		DocumentListener docListener =
			GuiHelper.asDocumentListener(() -> this.dialog.updateOkButton());

		filePathField = new JTextField();
		filePathField.getDocument().addDocumentListener(docListener);
		dateFormatField = new JTextField();
		dateFormatField.getDocument().addDocumentListener(docListener);

		new DateFormatHelper(dateFormatField);
		GuiHelper.installUndoRedo(filePathField);
		GuiHelper.installUndoRedo(dateFormatField);

		JButton defaultButton = new JButton("Default", GuiHelper.defaultButtonIcon);
		// Replaces any typed format with a fixed pattern; setText fires the document listener, so
		// the OK button is re-checked too.
		defaultButton.addActionListener(e -> dateFormatField.setText("dd MMM yyyy HH:mm:ss.SSS"));

		JButton browseButton = new JButton("Browse...", GuiHelper.folderIcon);
		browseButton.addActionListener(e -> {
			String filePath = chooseExportFile("xml", new FileNameExtensionFilter("XML files (*.xml)", "xml"));
			// A cancelled chooser keeps the current path.
			if (filePath != null)
				filePathField.setText(filePath);
		});

		JPanel panel = new JPanel();
		mainPanel.add(panel, BorderLayout.CENTER);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.fill = GridBagConstraints.HORIZONTAL;

		JLabel fileLabel = new JLabel("XML file to write: ",JLabel.RIGHT);
		JLabel dateFormatLabel = new JLabel(" Date format: ",JLabel.RIGHT);

		JLabel info = GuiHelper.createDateFormatLabel(exportDialog);
		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT,0,0));
		panel2.add(info);
		panel2.add(dateFormatLabel);

		UiUtils.layoutGrid(panel,new Component [][] {
				{fileLabel,filePathField,browseButton},
				{panel2, dateFormatField, defaultButton },
		}, 1, gbc);
	}

	@Override
	final ExportFormat getFormat()
	{
		return ExportFormat.XML;
	}

	@Override
	final boolean isInputValid()
	{
		// Trimming makes a field of only spaces count as empty, so "  " in either field gives
		// false.
		return filePathField.getText().trim().length() != 0
			&& dateFormatField.getText().trim().length() != 0;
	}

	@Override
	final void loadSettings()
	{
		// The XML date format is stored in dateFormat; saveSettings writes the same field.
		dateFormatField.setText(AppOptions.exportSettings.dateFormat);
	}

	@Override
	final void saveSettings(ExportSettings settings)
	{
		// Only the date format goes into the settings object; the file path is not kept between
		// uses.
		settings.dateFormat = dateFormatField.getText();
	}

	/**
	 * Suggests a ".xml" file name derived from the current tab's file, resolved through the
	 * dialog.
	 */
	@Override
	final void resetFileName()
	{
		LogTab tab = MainFrame.getInstance().getCurrentTab();
		String suggested = generateFileName(tab.getSourcePath(), "xml");
		// The name from generateFileName is passed through the dialog's resolveFilePath before it
		// replaces the current path.
		filePathField.setText(dialog.resolveFilePath(suggested));
	}

	final String getFilePath()
	{
		return filePathField.getText();
	}

	@Override
	final boolean isAppendMode()
	{
		return false;
	}
}
