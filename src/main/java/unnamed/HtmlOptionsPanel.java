/*
 * Builds the HTML export options: an output file path with a Browse button, a date format with a
 * Default button, and check boxes for level colours and forced emitter wrapping. Both text fields
 * share one document listener that runs an HtmlPanelRefresher, so each edit asks the dialog to
 * update its OK button, and isInputValid accepts only when both fields are non-blank. loadSettings
 * and saveSettings move the date format and check boxes between the controls and ExportSettings;
 * the file path is not stored there and is suggested by resetFileName instead.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.util.gui.DateFormatHelper;
import com.tortaria.logmx.util.gui.GuiHelper;

public final class HtmlOptionsPanel
extends ExportPanel
{
	/**
	 * Package-private so HtmlBrowseListener can write the chosen path into it.
	 */
	JTextField filePathField = null;

	JTextField dateFormatField = null;

	private JCheckBox
	useLevelColorsBox = new JCheckBox("Use LogMX log level colors");
	private JCheckBox
	forceWrapBox = new JCheckBox("Force Emitter word-wrap");

	HtmlOptionsPanel(ExportDialog exportDialog)
	{
		super(exportDialog);
		
		JPanel mainPanel = new JPanel(new BorderLayout(0,0));
		this.add(mainPanel,BorderLayout.NORTH);

		DocumentListener docListener =
			GuiHelper.asDocumentListener(new HtmlPanelRefresher(this));

		filePathField = new JTextField();
		filePathField.getDocument().addDocumentListener(docListener);
		dateFormatField = new JTextField();
		dateFormatField.getDocument().addDocumentListener(docListener);

		new DateFormatHelper(dateFormatField);
		GuiHelper.installUndoRedo(filePathField);
		GuiHelper.installUndoRedo(dateFormatField);

		JButton defaultButton = new JButton("Default", GuiHelper.defaultButtonIcon);
		defaultButton.addActionListener(new HtmlDefaultDateListener(this));

		JButton browseButton = new JButton("Browse...", GuiHelper.folderIcon);
		browseButton.addActionListener(new HtmlBrowseListener(this));

		JPanel panel = new JPanel();
		mainPanel.add(panel, BorderLayout.CENTER);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.fill = GridBagConstraints.HORIZONTAL;

		JLabel fileLabel = new JLabel("HTML file to write: ",JLabel.RIGHT);
		JLabel dateFormatLabel = new JLabel(" Date format: ",JLabel.RIGHT);

		JLabel info = GuiHelper.createDateFormatLabel(exportDialog);
		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT,0,0));
		panel2.add(info);
		panel2.add(dateFormatLabel);
		UiUtils.layoutGrid(panel,new Component [][] {
				{fileLabel,filePathField,browseButton},
				{panel2, dateFormatField, defaultButton },
		}, 1, gbc);

		JPanel panel3 = new JPanel();
		mainPanel.add(panel3,BorderLayout.SOUTH);

		forceWrapBox.setToolTipText(
				"If log entry emitter is too long, wrap it in several lines, even if it doesn't contain white-space");
		// These are switched after the first grid, so the check boxes keep their natural width at
		// the left while the rows above stay stretched.
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		UiUtils.layoutGrid(panel3, new Component [] {
			useLevelColorsBox, forceWrapBox }, -1, gbc);
	}

	@Override
	final ExportFormat getFormat()
	{
		return ExportFormat.HTML;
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
		// The date format is kept in timeFormat, level colours in quoteValues and forced wrap in
		// trimValues; saveSettings must keep the same mapping.
		dateFormatField.setText(settings.timeFormat);
		useLevelColorsBox.setSelected(settings.quoteValues);
		forceWrapBox.setSelected(settings.trimValues);
	}

	@Override
	final void saveSettings(ExportSettings settings)
	{
		settings.timeFormat = dateFormatField.getText();
		settings.quoteValues = useLevelColorsBox.isSelected();
		settings.trimValues = forceWrapBox.isSelected();
	}

	@Override
	final void resetFileName()
	{
		// The suggestion is built from the current tab's source path with an html extension and
		// passed through the dialog's resolveFilePath before it fills the field.
		LogTab tab = MainFrame.getInstance().getCurrentTab();
		String suggested = generateFileName(tab.getSourcePath(), "html");
		filePathField.setText(dialog.resolveFilePath(suggested));
	}

	/**
	 * Returns the text as typed; validation only checks that its trimmed form is non-empty.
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
