/*
 * Builds the clipboard export options: a date-format field with a Default button, plus check boxes
 * for prefixing each field with its name and for replacing new lines with whitespace. Edits to the
 * date field run a ClipboardPanelRefresher, which asks the owning dialog to update its OK button.
 * loadSettings reads the shared AppOptions.exportSettings, and saveSettings writes into the
 * settings object it is given.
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
import javax.swing.SwingConstants;
import javax.swing.event.DocumentListener;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.util.gui.DateFormatHelper;
import com.tortaria.logmx.util.gui.GuiHelper;

public final class ClipboardOptionsPanel
extends ExportPanel
{
	/**
	 * Package-private so DefaultDateFormatListener can set its text.
	 */
	JTextField dateFormatField = new JTextField();
	private JCheckBox
	includeFieldNamesBox = new JCheckBox("Include fields name");
	private JCheckBox
	removeNewLinesBox = new JCheckBox("Remove new lines from fields");

	ClipboardOptionsPanel(ExportDialog exportDialog)
	{
		super(exportDialog);
		
		JPanel mainPanel = new JPanel(new BorderLayout(0,0));
		this.add(mainPanel,BorderLayout.NORTH);
		
		// The listener is attached in the constructor, so later setText calls from loadSettings or
		// the Default button also refresh the OK button.
		DocumentListener docListener =
			GuiHelper.asDocumentListener(new ClipboardPanelRefresher(this));
		dateFormatField.getDocument().addDocumentListener(docListener);

		new DateFormatHelper(dateFormatField);
		GuiHelper.installUndoRedo(dateFormatField);
		
		JButton defaultButton = new JButton("Default", GuiHelper.defaultButtonIcon);
		defaultButton.addActionListener(new DefaultDateFormatListener(this));

		JPanel panel = new JPanel();
		mainPanel.add(panel,BorderLayout.CENTER);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.fill = GridBagConstraints.HORIZONTAL;

		JLabel dateFormatLabel = new JLabel(" Date format: ",JLabel.RIGHT);
		
		JLabel info = GuiHelper.createDateFormatLabel(exportDialog);
		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT,0,0));
		panel2.add(info);
		panel2.add(dateFormatLabel);
		
		UiUtils.layoutGrid(panel, new Component [] {
			panel2 , dateFormatField , defaultButton
		}, 1, gbc);

		JPanel panel3 = new JPanel();
		mainPanel.add(panel3,BorderLayout.SOUTH);

		includeFieldNamesBox.setToolTipText(
				"Each log entry field is preceded by its name and the character '='");
		removeNewLinesBox.setToolTipText(
				"Replace new line characters with whitespace character in exported text");
		includeFieldNamesBox.setHorizontalAlignment(SwingConstants.LEFT);
		removeNewLinesBox.setHorizontalAlignment(SwingConstants.LEFT);
		// The check boxes get no fill and a west anchor, so they keep their natural width at the
		// left, unlike the stretched row above.
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		UiUtils.layoutGrid(panel3, new Component [] {
				includeFieldNamesBox , removeNewLinesBox }, -1, gbc);
	}

	@Override
	final ExportFormat getFormat()
	{
		return ExportFormat.CLIPBOARD;
	}

	@Override
	final boolean isInputValid()
	{
		// The text is checked after trimming, so a format of only spaces, e.g. "   ", is invalid.
		if(dateFormatField.getText().trim().length() > 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	final void loadSettings()
	{
		ExportSettings settings = AppOptions.exportSettings;
		// The date format is kept in sizeFormat, new-line removal in includeTotals and name
		// prefixing in includeFooter; saveSettings must use the same mapping.
		dateFormatField.setText(settings.sizeFormat);
		removeNewLinesBox.setSelected(settings.includeTotals);
		includeFieldNamesBox.setSelected(settings.includeFooter);
	}

	@Override
	final void saveSettings(ExportSettings settings)
	{
		settings.sizeFormat = dateFormatField.getText();
		settings.includeTotals = removeNewLinesBox.isSelected();
		settings.includeFooter = includeFieldNamesBox.isSelected();
	}

	/**
	 * Clipboard export writes no file, so there is no file name to reset.
	 */
	@Override
	final void resetFileName()
	{
	}

	@Override
	final boolean isAppendMode()
	{
		return false;
	}
}
