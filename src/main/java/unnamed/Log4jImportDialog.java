/*
 * A modal dialog that lets the user pick one Log4j/Logback pattern to import, either from a table
 * of appender configs or by selecting text in the raw config content. Which constructor is used
 * decides the mode: passing text selects text mode. OK starts disabled and is enabled by
 * onCaretMoved in text mode, or by updateOkForEntry and onEntryActivated in table mode.
 * ImportOkListener sets okPressed and disposes the dialog. The modal showAndGet then returns the
 * selected text or pattern, or null on cancel.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import com.tortaria.logmx.util.gui.GuiHelper;
import com.tortaria.logmx.util.MessageDialogs;

public final class Log4jImportDialog extends JDialog
{
	private JButton okButton = null;
	/**
	 * Package-private so ImportOkListener can set it.
	 */
	boolean okPressed = false;
	private AppenderTable entryTable = null;
	private JTextArea textArea = null;
	/**
	 * True when the raw text is shown instead of the appender table.
	 */
	private final boolean textMode;
	
	public Log4jImportDialog(Dialog owner, List<AppenderConfig> entries)
	{
		this(owner, entries, null);
	}
	
	public Log4jImportDialog(Dialog owner, StringBuilder text)
	{
		this(owner, null, text);
	}
	
	private Log4jImportDialog(Dialog owner, List<AppenderConfig> entries, StringBuilder text)
	{
		super(owner, "Log4j/Logback Parser import", true);
		
		this.textMode = text != null;
		
		JPanel mainPanel = new JPanel(new BorderLayout());
		JTextArea label = GuiHelper.createTextArea("Select the pattern you want to import, and click OK:", 0);
		JComponent center;
		Dimension size;
		
		if (textMode)
		{
			// In text mode a warning appears before the dialog is built, explaining that the user
			// must select the pattern by hand.
			MessageDialogs.showWarning("Could not detect a valid Log4j/Logback config file.\n" + 
					"The content of this config file will be displayed,\n" + 
					"please select the pattern you want to import in\n" + 
					"the window that will appear, and click OK.", owner);
			
			this.textArea = new JTextArea(text.toString());
			// Read-only, so the user can only select text, not change it.
			this.textArea.setEditable(false);
			this.textArea.addCaretListener(new ImportCaretListener(this));
			center = this.textArea;
			size = new Dimension(800, 600);
		}
		else
		{
			entryTable = new AppenderTable(entries, this);
			center = this.entryTable;
			size = new Dimension(900, 400);
					
			// Shares the usable width, 890 (900 minus 10), among the four columns with weights
			// 150, 150, 150 and 450.
			GuiHelper.sizeColumnsProportionally(entryTable,
					size.width - 10,
					150.0, 150.0, 150.0, 450.0);
		}
				
		mainPanel.add(label, BorderLayout.NORTH);
		mainPanel.add(new JScrollPane(center), BorderLayout.CENTER);
		mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		
		okButton = new JButton("OK");
		// Stays disabled until a text selection or table entry exists.
		okButton.setEnabled(false);
		okButton.addActionListener(new ImportOkListener(this));
		Log4jImportCancelAction ca = new Log4jImportCancelAction(this, "Cancel");
		JButton cancelButton = new JButton(ca);
		
		JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		southPanel.add(okButton);
		southPanel.add(cancelButton);
		
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		getContentPane().add(southPanel, BorderLayout.SOUTH);
		
		okButton.setDefaultCapable(true);
		getRootPane().setDefaultButton(okButton);
		// Escape runs the same cancel action, which closes the dialog without setting okPressed.
		UiUtils.bindEscapeKey(getRootPane(), ca);
		
		setSize(size);
		GuiHelper.centerWindowOn(this, owner);
	}
	
	/**
	 * Get the text that was selected by the user
	 */
	public final String showAndGet()
	{
		// Reset so an earlier acceptance cannot leak into this call.
		okPressed = false;
		// Blocks until the modal dialog is disposed.
		setVisible(true);
		
		if (okPressed)
		{
			if (textMode)
			{
				return textArea.getSelectedText();
			}
			else
			{
				// OK can only be clicked with a selected entry, so the entry is expected to be
				// non-null here.
				return entryTable.getSelectedEntry().pattern; 
			}
		}
		
		return null;
	}
	
	public final void onCaretMoved() 
	{
		// A caret with no selection gives a length of 0, which disables OK.
		int selectionLength = textArea.getSelectionEnd() - textArea.getSelectionStart();
		okButton.setEnabled(selectionLength > 0);
	}
	
	public final void updateOkForEntry()
	{
		AppenderConfig entry = entryTable.getSelectedEntry();
		okButton.setEnabled(entry != null);
	}
	
	public final void onEntryActivated()
	{
		AppenderConfig entry = entryTable.getSelectedEntry();
		
		if (entry != null)
		{
			okButton.setEnabled(true);
			// doClick runs ImportOkListener, so the dialog closes as if OK had been pressed.
			okButton.doClick();
		}
	}
}
