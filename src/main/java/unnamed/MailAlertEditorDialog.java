/*
 * Modal dialog that edits one MailSettings alert. showDialog first makes sure SMTP settings exist,
 * opening MailConfigDialog if they don't. It then copies the alert into the fields and blocks on
 * setVisible. finish later writes the trimmed field values back, but only when the dialog was not
 * cancelled, and disposes the window, which unblocks showDialog so it can return the result.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentListener;

import com.tortaria.logmx.business.MailSettings;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.LogFormatter;
import com.tortaria.logmx.util.gui.GuiHelper;
import com.tortaria.logmx.business.LogEntry;

/**
 * Dialog to edit an e-mail alert.
 */
public final class MailAlertEditorDialog extends JDialog {
    
    /**
     * Associated configuration instance.
     */
	private MailSettings config = null;
	
	/**
	 * The dialog's 'OK' button.
	 */
	JButton okButton = new JButton("OK");
	
	/**
	 * The dialog's 'To' field.
	 */
	JTextField toField = new JTextField();
	
	/**
	 * The dialog's 'Cc' field.
	 */
	private JTextField ccField = new JTextField();
	
	/**
	 * The dialog's 'Bcc' field.
	 */
    private JTextField bccField = new JTextField();
	
	/**
	 * The dialog's 'Subject' field.
	 */
	JTextField subjectField = new JTextField("[LogMX] Alert notification on log file %f");
	
	/**
	 * The dialog's 'Message' field.
	 */
	private JTextArea messageArea = new JTextArea();

	/**
     * Flag indicating whether the dialog was cancelled by the user.
     */
    private boolean cancelled = false;
	
	/**
	 * Default constructor.
	 *  
	 * @param aRootFrame The parent window.
	 * @param cfg The associated settings instance.
	 */
	public MailAlertEditorDialog(JDialog aRootFrame, MailSettings cfg) {
	    // The dialog is modal, so setVisible(true) in showDialog does not return until finish
	    // disposes the window.
	    super(aRootFrame, "E-mail alert editor", true);
	    
		this.config = cfg;
		
		/*
		 * Listen while editing the dialog to enable the 'OK' button when all mandatory fields are filled
		 */
		DocumentListener docListener = GuiHelper.asDocumentListener(new AlertFieldsWatcher(this));
		// Only the To and Subject documents are watched; edits to Cc, Bcc or Message do not
		// trigger the OK-button check.
		toField.getDocument().addDocumentListener(docListener);
		subjectField.getDocument().addDocumentListener(docListener);
		
		/*
		 * Hint panel
		 */
		JPanel hintPanel = new JPanel(new GridLayout(6,1));
		
		// All hint labels share this font: the To field's font, made italic at 10 points.
		Font hintFont = toField.getFont().deriveFont(Font.ITALIC, 10f);
		JLabel hint1 = new JLabel("You can include:", SwingConstants.RIGHT);
        hint1.setFont(hintFont);
        hint1.setForeground(Color.DARK_GRAY);
        
        JTextPane hintHelpPane = AppEditorDialog.createHelpPane(this);
        hintHelpPane.setFont(hintFont);
		
		JLabel hint2 = new JLabel("%e = log entry", SwingConstants.RIGHT);
		hint2.setFont(hintFont);
		hint2.setForeground(Color.DARK_GRAY);
		
		JLabel hint3 = new JLabel("%f = log file", SwingConstants.RIGHT);
		hint3.setFont(hintFont);
		hint3.setForeground(Color.DARK_GRAY);
		
		// Two blank labels fill the first two of the six grid rows, so the hints sit in the bottom
		// four.
		hintPanel.add(new JLabel(""));
		hintPanel.add(new JLabel(""));
		hintPanel.add(hint1);
        hintPanel.add(hintHelpPane);
		hintPanel.add(hint2);
		hintPanel.add(hint3);
		
		/*
		 * Main fields panel
		 */
		JPanel fieldsPanel = new JPanel(new GridBagLayout());
		fieldsPanel.setBorder(new EmptyBorder(4, 4, 4, 4));
		
		JLabel toLabel = new JLabel("To: ", SwingConstants.RIGHT);
		JLabel ccLabel = new JLabel("Cc: ", SwingConstants.RIGHT);
		JLabel bccLabel = new JLabel("Bcc: ", SwingConstants.RIGHT);
		JLabel subjectLabel = new JLabel("Subject: ", SwingConstants.RIGHT);
		JLabel messageLabel = new JLabel("Message: ", SwingConstants.RIGHT);

		// These constraints are reused and changed between adds; GridBagLayout keeps its own copy
		// per component, so later changes don't move earlier ones.
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 2, 2, 2);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 0;
		c.anchor = GridBagConstraints.NORTH;
		c.gridwidth = 1;
		c.gridheight = 1;

		c.gridx = 0;
		c.gridy = 0;
		fieldsPanel.add(toLabel, c);
		c.gridy = 1;
		fieldsPanel.add(ccLabel, c);
		c.gridy = 2;
		fieldsPanel.add(bccLabel, c);
		c.gridy = 3;
		fieldsPanel.add(subjectLabel, c);
		c.gridy = 4;
		fieldsPanel.add(messageLabel, c);
		
		// The hint panel goes in column 0, row 5, under the Message label.
		c.gridy = 5;
		fieldsPanel.add(hintPanel, c);
		
		// Fields get weightx 1 and labels 0, so the fields take all extra width.
		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 1;
		fieldsPanel.add(toField, c);
		
		c.gridy = 1;
		fieldsPanel.add(ccField, c);
		c.gridy = 2;
		fieldsPanel.add(bccField, c);
		c.gridy = 3;
		fieldsPanel.add(subjectField, c);

		// The message area spans rows 4 and 5, beside its label and the hints. Its weighty of 100
		// is the only non-zero weighty, so it takes all extra height.
		c.gridy = 4;
		c.fill = GridBagConstraints.BOTH;
		c.weighty = 100;
		c.gridheight = 2;
		fieldsPanel.add(new JScrollPane(messageArea), c);
		
		/*
		 * Buttons
		 */
		okButton.setEnabled(false);
		// OK starts disabled; only the watcher on To and Subject can enable it.
		okButton.addActionListener(new AlertMailOkListener(this));
		AlertCancelAction cancelAction = new AlertCancelAction(this, "Cancel");
		JButton cancelButton = new JButton(cancelAction);

        JPanel notePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        notePanel.add(new JLabel("Use \",\" to add multiple recipients", GuiHelper.getInfoIcon(), SwingConstants.LEFT));

		JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonsPanel.add(okButton);
		buttonsPanel.add(cancelButton);
		
		JPanel southPanel = new JPanel(new BorderLayout(0,0));
		southPanel.add(notePanel, BorderLayout.WEST);
		southPanel.add(buttonsPanel, BorderLayout.EAST);
        
		/*
         * Layout
         */
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(fieldsPanel, BorderLayout.CENTER);
        getContentPane().add(southPanel, BorderLayout.SOUTH);
        
		/*
		 * Keys setup
		 */
        okButton.setDefaultCapable(true);
        // Enter presses OK as the default button, and Escape runs the same action as Cancel.
        getRootPane().setDefaultButton(okButton);
        UiUtils.bindEscapeKey(getRootPane(), cancelAction);

        /*
         * Window setup
         */
        setSize(550, 300);
        
        GuiHelper.centerWindowOn(this, aRootFrame);
	}
	
    /**
     * Shows the dialog.
     * 
     * @return true if the dialog was validated by the user, false otherwise.
     */
    public final boolean showDialog() {
    	MailConfigDialog dlg;
    	// The && short-circuits: MailConfigDialog is opened only when the SMTP header is null or
    	// empty. If the user does not confirm it, this dialog is disposed without ever being
    	// shown, and false is returned.
    	if (((com.tortaria.logmx.AppOptions.smtpSettings.header == null) ||
    		com.tortaria.logmx.AppOptions.smtpSettings.header.isEmpty()) &&
    		!(dlg = new MailConfigDialog(this)).showDialog()) {
    			
    		// if the configuration is not complete editing the entry is not allowed
    		dispose();
			return false;
    	}
    	
        toField.setText(config.to);
        ccField.setText(config.cc);
        bccField.setText(config.bcc);
        
        // A null or empty stored subject keeps the field's default subject containing %f.
        if ((config.subject != null) && !config.subject.isEmpty()) {
            subjectField.setText(config.subject);
        }
        
        messageArea.setText(config.message);
        
        // Reset before showing, so a cancel from an earlier run does not carry over.
        cancelled = false;
        
        setVisible(true);
        
        return !cancelled;
    }    
    
    /**
     * Ends the execution of the dialog.
     * 
     * @param cancelled Flag indicating whether the dialog was cancelled by the user.
     */
    protected final void finish(boolean cancelled) {
        // On cancel the config is left untouched, and only the window is disposed.
        this.cancelled = cancelled;
        if (!this.cancelled) {
            // check the subject and message patterns
            try {
                // Both patterns are test-formatted against an empty LogEntry. A failure only shows
                // the exception message as a warning, and saving goes on below.
                LogFormatter.format(new LogEntry(), subjectField.getText(), false);
                LogFormatter.format(new LogEntry(), messageArea.getText(), false);
            }
            catch (Exception ex) {
                MessageDialogs.showWarning(ex.getMessage(), this);
            }            
            
            config.to = toField.getText().trim();
            config.cc = ccField.getText().trim();
            config.bcc = bccField.getText().trim();
            config.subject = subjectField.getText().trim();
            config.message = messageArea.getText().trim();
        }
        // Disposing in both cases is what releases the blocked setVisible in showDialog.
        this.dispose();
    }

}
