/*
 * Builds the CSV card of the export dialog: a grid of output file, field separator and date
 * format, each with a browse or default button, above four option check boxes. Edits to the three
 * text inputs share one document listener so the dialog can re-check its OK button against
 * isInputValid. loadSettings fills the widgets from AppOptions.exportSettings and saveSettings
 * writes them back with the same field pairings, so a save then load restores every widget.
 */
package unnamed;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.util.gui.DateFormatHelper;
import com.tortaria.logmx.util.gui.GuiHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentListener;

/**
 * The panel shown on CSV export
 * 
 *
 */

public final class CsvExportPanel extends ExportPanel {
	CsvExportPanel(final ExportDialog parentDialog) {
		super(parentDialog);
		
		// Read field separator, date format options from configuration
		final JPanel top = new JPanel(new BorderLayout(0, 0));
		this.add(top, BorderLayout.NORTH);
		// One listener instance is shared by the separator editor, file field and date field
		// documents; it is built from CsvPanelUpdater, whose run refreshes the dialog's OK button.
		final DocumentListener listener = GuiHelper.asDocumentListener(new CsvPanelUpdater(this));
		
		this.separatorBox = new SeparatorComboBox(this);
		this.separatorBox.setEditable(true);
		// The cast holds because a JComboBox built with the no-argument constructor starts with a
		// DefaultComboBoxModel; the two entries are only suggestions, since the box is editable
		// and accepts any typed separator.
		final DefaultComboBoxModel model = (DefaultComboBoxModel)this.separatorBox.getModel();
		model.addElement(",");
		model.addElement(";");
		final Component theEditor = this.separatorBox.getEditor().getEditorComponent();
		// The editor component depends on the look and feel; only a JTextField editor gets the
		// listener, and separatorEditable records that, which isInputValid relies on.
		if (theEditor instanceof JTextField) {
			this.separatorEditable = true;
			((JTextField)theEditor).getDocument().addDocumentListener(listener);
		}
		
		this.fileField = new JTextField();
		this.fileField.getDocument().addDocumentListener(listener);
		
		this.dateFormatField = new JTextField();
		this.dateFormatField.getDocument().addDocumentListener(listener);
		new DateFormatHelper(this.dateFormatField);
		GuiHelper.installUndoRedo(this.fileField);
		GuiHelper.installUndoRedo(this.dateFormatField);
		
		final JButton dateRestoreButton = new JButton("Default", GuiHelper.defaultButtonIcon);
		dateRestoreButton.addActionListener(new DateFormatResetListener(this));

		final JButton separatorRestoreButton = new JButton("Default", GuiHelper.defaultButtonIcon);
		separatorRestoreButton.addActionListener(new EditorItemListener(this));

		final JButton exportButton = new JButton("Browse...", GuiHelper.folderIcon);
		exportButton.addActionListener(new CsvBrowseFileListener(this));
		
		final JPanel center = new JPanel();
		top.add(center, BorderLayout.CENTER);
		
		final GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		
		final JLabel fileLabel = new JLabel("CSV file to write: ", JLabel.RIGHT);
		final JLabel separatorLabel = new JLabel("Field separator: ", JLabel.RIGHT);
		final JLabel labelDate = new JLabel(" Date format: ", JLabel.RIGHT);

		final JLabel labelInfoDateIcon = GuiHelper.createDateFormatLabel(parentDialog);
		final JPanel panelLabelDate = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		panelLabelDate.add(labelInfoDateIcon);
		panelLabelDate.add(labelDate);

		final Component[][] comps = new Component[][] {
			{fileLabel, this.fileField, exportButton},
			{separatorLabel, this.separatorBox, separatorRestoreButton},
			{panelLabelDate, this.dateFormatField, dateRestoreButton}
		};
		UiUtils.layoutGrid(center, comps, 1, gbc);
		
		final JPanel panelOptions = new JPanel();
		top.add(panelOptions, BorderLayout.SOUTH);

		this.writeHeaderBox.setToolTipText("Writes a single line at the beginning of file that list fields name");
		this.appendBox.setToolTipText("If not checked, file will be flushed before export");
		this.protectSeparatorsBox.setToolTipText("Avoid issues if exported text contains specified field separator or double quotes");
		this.removeNewLinesBox.setToolTipText("Replace new line characters with whitespace character in exported text to avoid CSV format issues");

		this.writeHeaderBox.setHorizontalAlignment(SwingConstants.LEFT);
		this.appendBox.setHorizontalAlignment(SwingConstants.LEFT);
		this.protectSeparatorsBox.setHorizontalAlignment(SwingConstants.LEFT);
		this.removeNewLinesBox.setHorizontalAlignment(SwingConstants.LEFT);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		// fill is reset to NONE and anchor to WEST so the check boxes keep their natural size and
		// line up left in a two-by-two grid.
		final Component[][] options = new Component[][] {{this.writeHeaderBox, this.appendBox},
														 {this.protectSeparatorsBox, this.removeNewLinesBox}};
		UiUtils.layoutGrid(panelOptions, options, -1, gbc);
	}

	/**
	 * @see ExportPanel#getFormat()
	 */

	@Override
	final ExportFormat getFormat() {
		return ExportFormat.CSV;
	}

	/**
	 * @see ExportPanel#isInputValid()
	 */

	@Override
	final boolean isInputValid() {
		// Reads the editor rather than the selected item so text still being typed counts; an
		// empty separator fails.
		boolean validContents = !this.separatorBox.getEditor().getItem().toString().isEmpty();
		// Without a text field editor nothing listens to the separator, so its content is not
		// checked and is treated as valid.
		if (!this.separatorEditable) {
			validContents = true;
		}

		// Trimming means a file path or date format made only of spaces, such as "  ", counts as
		// empty and keeps export disabled.
		if (!validContents ||
		    this.fileField.getText().trim().length() <= 0 ||
		    this.dateFormatField.getText().trim().length() <= 0) {
			return false;
		}

		return true;
	}

	/**
	 * @see ExportPanel#loadSettings()
	 */

	@Override
	final void loadSettings() {
		final ExportSettings exportSettings = AppOptions.exportSettings;

		// Read CSV panel settings from config :
		this.separatorBox.getEditor().setItem(exportSettings.separator);
		// setText fires the date field's document listener, so loading settings also refreshes the
		// OK button.
		this.dateFormatField.setText(exportSettings.csvDateFormat);
		this.writeHeaderBox.setSelected(exportSettings.includeHeader);
		this.appendBox.setSelected(exportSettings.includeTime);
		this.protectSeparatorsBox.setSelected(exportSettings.includeLevel);
		this.removeNewLinesBox.setSelected(exportSettings.includeSource);
	}

	/**
	 * @see ExportPanel#saveSettings(ExportSettings)
	 */

	@Override
	final void saveSettings(final ExportSettings exportSettings) {
		// Store CSV panel settings into config :
		exportSettings.separator = this.separatorBox.getEditor().getItem().toString();
		// Stored exactly as typed, without trimming, so a single space is kept as the separator.
		exportSettings.csvDateFormat = this.dateFormatField.getText();
		exportSettings.includeHeader = this.writeHeaderBox.isSelected();
		exportSettings.includeTime = this.appendBox.isSelected();
		exportSettings.includeLevel = this.protectSeparatorsBox.isSelected();
		exportSettings.includeSource = this.removeNewLinesBox.isSelected();
	}

	/**
	 * @see ExportPanel#resetFileName()
	 */

	@Override
	final void resetFileName() {
		final MainFrame mainFrame = MainFrame.getInstance();
		final LogTab currentTab = mainFrame.getCurrentTab();
		final String currentLogFilePath = currentTab.getSourcePath();
		// For a regular path, C:\logs\server.log becomes server.csv, while data.csv, whose
		// extension already matches, becomes data-export.csv.
		final String filename = generateFileName(currentLogFilePath, "csv");
		this.fileField.setText(this.dialog.resolveFilePath(filename));
	}

	final String getFilePath() {
		return this.fileField.getText();
	}

	// Whether export appends to existing file
	@Override
	final boolean isAppendMode() {
		return this.appendBox.isSelected();
	}

	/**
	 * Let user choose CSV file to write
	 */
	final void browseFile() {
		// chooseExportFile returns null when the save dialog is not approved, which leaves the
		// field unchanged, and appends ".csv" whenever the CSV filter rejects the chosen file.
		final String filePath = chooseExportFile("csv", new CsvFileFilter(this));
		if (filePath != null) {
			this.fileField.setText(filePath);
		}
	}

	JComboBox<String> separatorBox = null;
	/**
	 * True only when the combo box editor is a JTextField; set once in the constructor.
	 */
	private boolean separatorEditable = false;
	/**
	 * Package-visible because SeparatorComboBox reads its preferred height.
	 */
	JTextField fileField = null;
	/**
	 * Package-visible so DateFormatResetListener can write the default pattern into it.
	 */
	JTextField dateFormatField = null;
	private JCheckBox writeHeaderBox = new JCheckBox("Write fields header");
	private JCheckBox appendBox = new JCheckBox("Append to file");
	private JCheckBox protectSeparatorsBox = new JCheckBox("Protect separators/double quotes");
	private JCheckBox removeNewLinesBox = new JCheckBox("Remove new lines from fields");
}
