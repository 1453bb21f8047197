/*
 * Builds the JSON export options: an output file path with a Browse button and a date format with
 * a Default button, laid out as two rows of three cells. Both fields share one document listener
 * that runs a JsonPanelRefresher, so each edit asks the dialog to update its OK button, and
 * isInputValid accepts only when both fields are non-blank after trimming. Only the date format
 * passes through ExportSettings; resetFileName suggests the path from the current tab.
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

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.util.gui.DateFormatHelper;
import com.tortaria.logmx.util.gui.GuiHelper;

public final class JsonOptionsPanel
extends ExportPanel
{
	/**
	 * Both fields are package-private so the browse and default-date listeners can write into
	 * them.
	 */
	JTextField filePathField = null;
	JTextField dateFormatField = null;

	JsonOptionsPanel(ExportDialog exportDialog)
	{
		super(exportDialog);
		
		JPanel mainPanel = new JPanel(new BorderLayout(0,0));
		this.add(mainPanel,BorderLayout.NORTH);
		
		DocumentListener docListener =
			GuiHelper.asDocumentListener(new JsonPanelRefresher(this));

		filePathField = new JTextField();
		filePathField.getDocument().addDocumentListener(docListener);
		dateFormatField = new JTextField();
		dateFormatField.getDocument().addDocumentListener(docListener);

		new DateFormatHelper(dateFormatField);
		GuiHelper.installUndoRedo(filePathField);
		GuiHelper.installUndoRedo(dateFormatField);

		JButton defaultButton = new JButton("Default", GuiHelper.defaultButtonIcon);
		defaultButton.addActionListener(new JsonDefaultDateListener(this));

		JButton browseButton = new JButton("Browse...", GuiHelper.folderIcon);
		browseButton.addActionListener(new JsonBrowseListener(this));

		JPanel panel = new JPanel();
		mainPanel.add(panel, BorderLayout.CENTER);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.fill = GridBagConstraints.HORIZONTAL;

		JLabel fileLabel = new JLabel("JSON file to write: ",JLabel.RIGHT);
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
		return ExportFormat.JSON;
	}

	@Override
	final boolean isInputValid()
	{
		// Check file path
		if (filePathField.getText().trim().length() == 0)
		{
			return false;
		}

		// Check date format
		if (dateFormatField.getText().trim().length() == 0)
		{
			return false;
		}

		// Valid data
		return true;
	}

	@Override
	final void loadSettings()
	{
		ExportSettings settings = AppOptions.exportSettings;
		// The date format is stored in durationFormat, and saveSettings writes the same field, so
		// the two must stay paired.
		dateFormatField.setText(settings.durationFormat);
	}

	@Override
	final void saveSettings(ExportSettings settings)
	{
		settings.durationFormat = dateFormatField.getText();
	}

	@Override
	final void resetFileName()
	{
		// The suggestion is built from the current tab's source path with a json extension, then
		// passed through the dialog's resolveFilePath.
		LogTab tab = MainFrame.getInstance().getCurrentTab();
		String suggested = generateFileName(tab.getSourcePath(), "json");
		filePathField.setText(dialog.resolveFilePath(suggested));
	}

	/**
	 * Returns the path as typed; only its trimmed length is checked.
	 */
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
