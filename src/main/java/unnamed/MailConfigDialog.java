package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentListener;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.AlertsMailer;
import com.tortaria.logmx.LogFileEntry;
import com.tortaria.logmx.business.DisplayOptions;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * Dialog to edit the mail settings.
 */
public final class MailConfigDialog extends JDialog {
	
	/**
	 * The dialog's 'OK' button.
	 */
	JButton okButton = new JButton("OK");
	
	/**
	 * The dialog's 'From address' field.
	 */
	JTextField fromField = new JTextField("\"LogMX alert notifier\" <no-reply@notifier.example>");
	
	/**
	 * The dialog's 'SMTP host' field.
	 */
	JTextField hostField = new JTextField();
	
	/**
	 * The dialog's 'SMTP port' field.
	 */
	JTextField portField = new JTextField();
	
	/**
	 * The dialog's 'Login' field.
	 */
	JTextField loginField = new JTextField();
	
	/**
	 * The dialog's 'Password' field.
	 */
	JPasswordField passwordField = new JPasswordField();
	
	/**
     * The dialog's 'Use authentication' checkbox.
     */
	JCheckBox authCheckBox = new JCheckBox("Use authentication");
	
	/**
     * The dialog's 'No encryption' radio button.
     */
	JRadioButton noEncryptionRadio = new JRadioButton("No encryption");
	
	/**
     * The dialog's 'SSL/TLS' radio button.
     */
	JRadioButton sslRadio = new JRadioButton("SSL/TLS");
	
	/**
     * The dialog's 'STARTTLS' radio button.
     */
	private JRadioButton starttlsRadio = new JRadioButton("STARTTLS"); 
	
	/**
     * Flag indicating whether the dialog was cancelled by the user.
     */
    private boolean cancelled = false;
	
    /** 
     * Last recipient used to send a test e-mail to.
     */
    private static String lastTestRecipient = "";
	
	/**
	 * Default constructor.
	 * @param aRootFrame The root frame.
	 */
	public MailConfigDialog(JDialog aRootFrame) {
	    super(aRootFrame, "E-Mail configuration", true);
		
		/*
		 * Listen while editing the dialog to enable the 'OK' button when all mandatory fields are filled
		 */
		DocumentListener docListener = GuiHelper.asDocumentListener(new MailFieldsWatcher(this));
		// Login and password are not watched, as they are optional.
		fromField.getDocument().addDocumentListener(docListener);
		hostField.getDocument().addDocumentListener(docListener);
		portField.getDocument().addDocumentListener(docListener);
	
		authCheckBox.addItemListener(new AuthToggleListener(this));
		
		// port hint
		final JLabel portHintLabel = new JLabel();
		
		// only one encryption mode at a time
		final ButtonGroup encryptionGroup = new ButtonGroup();
		encryptionGroup.add(noEncryptionRadio);
		encryptionGroup.add(sslRadio);
		encryptionGroup.add(starttlsRadio);
		
		PortHintListener listener = new PortHintListener(this, portHintLabel);
		noEncryptionRadio.addItemListener(listener);
		sslRadio.addItemListener(listener);
		starttlsRadio.addItemListener(listener);

		// encryption panel
		JPanel encryptionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		encryptionPanel.add(noEncryptionRadio);
		encryptionPanel.add(GuiHelper.createPanel(10, 1));
		encryptionPanel.add(sslRadio);
		encryptionPanel.add(GuiHelper.createPanel(10, 1));
		encryptionPanel.add(starttlsRadio);
		encryptionPanel.setBorder(new EmptyBorder(8, 0, 8, 0));
		// Removes the left inset so the first radio aligns with the text fields above it.
		zeroLeftInset(noEncryptionRadio);
		
		// authentication panel
		JPanel authPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		authPanel.add(authCheckBox);
		zeroLeftInset(authCheckBox);
		
		// port panel
		JPanel portPanel = new JPanel(new BorderLayout(0, 0));
		portPanel.add(portField, BorderLayout.CENTER);
		portPanel.add(portHintLabel, BorderLayout.EAST);
		
		// fields panel
		JPanel fieldsPanel = new JPanel();
		fieldsPanel.setBorder(new EmptyBorder(4, 4, 4, 4));
		
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 2, 2, 2);
		c.fill = GridBagConstraints.HORIZONTAL;
		
		JLabel fromLabel = new JLabel("From address: ", SwingConstants.RIGHT);
		JLabel hostLabel = new JLabel("SMTP host: ", SwingConstants.RIGHT);
		JLabel portLabel = new JLabel("SMTP port: ", SwingConstants.RIGHT);
		JLabel loginLabel = new JLabel("Login: ", SwingConstants.RIGHT);
		JLabel passwordLabel = new JLabel("Password: ", SwingConstants.RIGHT);
		
		Component[][] mailConfigFields = {
				{ fromLabel, fromField }, 
				{ hostLabel, hostField }, 
				{ portLabel, portPanel }, 
				{ null, encryptionPanel }, 
				{ null, authPanel }, 
				{ loginLabel, loginField }, 
				{ passwordLabel, passwordField } 
			};
		// Lays the rows out as label and field pairs; a null label leaves that cell empty.
		UiUtils.layoutGrid(fieldsPanel, mailConfigFields, 1, c);
		
		// test button
        JButton testButton = new JButton("Test");
        testButton.addActionListener(new TestButtonListener(this));        
        
		// OK, Cancel buttons
		okButton.setEnabled(false);
		okButton.addActionListener(new MailConfigOkListener(this));
		MailCancelAction cancelAction = new MailCancelAction(this, "Cancel");
		JButton cancelButton = new JButton(cancelAction);

		// buttons panel (OK, Cancel)
		JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonsPanel.add(okButton);
		buttonsPanel.add(cancelButton);

		// south panel (Test, OK, Cancel)
		JPanel leftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		leftPanel.add(testButton);
		
		JPanel southPanel = new JPanel(new BorderLayout(0,0));
		southPanel.add(BorderLayout.EAST, buttonsPanel);
		southPanel.add(BorderLayout.WEST, leftPanel);
        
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
        getRootPane().setDefaultButton(okButton);
        UiUtils.bindEscapeKey(getRootPane(), cancelAction);

        /*
         * Window setup
         */
        setSize(400, 280);
        // The minimum size matches the initial size so the rows cannot be squeezed.
        setMinimumSize(new Dimension(400, 280));
        
        GuiHelper.centerWindowOn(this, aRootFrame);
	}
	
	/**
     * Shows the dialog.
     * 
     * @return true if the dialog was validated by the user, false otherwise.
     */
    public final boolean showDialog() {
    	DisplayOptions mc = AppOptions.smtpSettings;
        
        if ((mc.title != null) && (mc.title.trim().length() != 0)) {
            fromField.setText(mc.title);
        }
        
        try {
        	if ((mc.suffix != null) && (mc.suffix.length() != 0)) {
        		// The password is stored encrypted and is decrypted only for display in the field.
        		passwordField.setText(new String(LogFileEntry.decryptPassword(mc.suffix)));
        	}
        }
        catch (Exception ex) {
        	MessageDialogs.showError("Error while encrypting password: " + ex, MainFrame.getInstance());
        	dispose();
        	return false;
        }
        
        hostField.setText(mc.header);
        portField.setText(mc.width + "");
        loginField.setText(mc.prefix);
        
        // Toggling on then off forces an item event, so the login and password fields get their
        // enabled state even when the final value is unchanged.
        authCheckBox.setSelected(true);
        authCheckBox.setSelected(false);
        authCheckBox.setSelected(mc.showDetails);
        
        // Selecting SSL then No encryption forces an event, so the port hint is filled even when
        // No encryption is kept.
        sslRadio.setSelected(true);
        noEncryptionRadio.setSelected(true);
        if (mc.wrap) {
        	sslRadio.setSelected(true);
        }
        else if (mc.autoScroll) {
        	starttlsRadio.setSelected(true);
        }
        
        cancelled = true;
        
        setVisible(true);
        
        return !cancelled;
    }
    
    /**
     * Ends the execution of the dialog.
     * 
     * @param cancelled Flag indicating whether the dialog was cancelled by the user.
     */
    protected final void finish(boolean cancelled) {
        this.cancelled = cancelled;
        
        if (!cancelled) {
        	try {
        		// On failure the dialog reports cancelled, so callers see the settings as not
        		// saved.
        		fillConfig(AppOptions.smtpSettings);
        	}
        	catch (Exception ex) {
        		this.cancelled = true;
        		dispose();
        	}
        }
        
        this.dispose();
    }
    
    /**
     * Populates the SMTP settings with the values from the dialog.
     * @param ds destination settings
     * @return filled settings
     * @throws Exception if the password cannot be encrypted or the port is not a number
     */
    private DisplayOptions fillConfig(DisplayOptions ds) throws Exception {
    	if (ds == null) {
    		ds = new DisplayOptions();
    	}
    	try {
    		// Encrypted first, so an encryption error leaves the remaining fields untouched.
    		ds.suffix = LogFileEntry.encryptPassword(passwordField.getPassword());
    	}
    	catch (Exception ex) {
    		MessageDialogs.showError("Error while encrypting password: " + ex, this);
    		throw ex;
    	}
    	ds.title = fromField.getText().trim();
    	ds.header = hostField.getText().trim();
    	// Throws NumberFormatException on a non-numeric port; the field watcher normally keeps OK
    	// disabled in that case.
    	ds.width = Integer.parseInt(portField.getText().trim(), 10);
    	ds.prefix = loginField.getText().trim();
    	ds.showDetails = authCheckBox.isSelected();
    	// Both flags false means no encryption; the radio group keeps them from both being true.
    	ds.wrap = sslRadio.isSelected();
    	ds.autoScroll = starttlsRadio.isSelected();
    	
    	return ds;
    }
   
    /**
     * Sends a test mail.
     */
    protected final void sendTest() {
    	// Null means the prompt was cancelled; the last address is reused as the default next
    	// time.
    	lastTestRecipient = JOptionPane.showInputDialog(this, 
    			"Recipient e-mail address to use for the test:", 
    			lastTestRecipient);
		if (lastTestRecipient == null) return;
		
		// Only a basic check: the address must be non-blank and contain "@".
		if ((lastTestRecipient.trim().length() == 0) || !lastTestRecipient.contains("@")) {
			MessageDialogs.showWarning("Invalid recipient e-mail address [" + lastTestRecipient + "]", this);
			return;
		}
		
		DisplayOptions mc = AppOptions.smtpSettings;
		DisplayOptions oldMc = mc;
    	try {
    		// tmp store
			AppOptions.smtpSettings = fillConfig(null);
    	}
    	catch (Exception fillEx) {
    		return;
    	}
    	
		try {
			AlertsMailer.sendMail("LogMX E-Mail test", "This is a test", lastTestRecipient, null, null);
			MessageDialogs.showInfo("E-mail succesfully sent to \"" + lastTestRecipient + "\".", this);
		}
		catch (Exception mailEx) {
			mailEx.printStackTrace();
			MessageDialogs.showError("Error while sending the e-mail:\n" + 
					AppUtils.describeError(mailEx), this);
		}
		finally  {
			// restore
			AppOptions.smtpSettings = oldMc;
		}
    }
    
    /**
     * Keeps the component's top, bottom and right border insets but sets the left one to zero.
     */
    private static void zeroLeftInset(JComponent comp) {
		final Border b = comp.getBorder();
		
		if (b != null) {
			final Insets insets = b.getBorderInsets(comp);
			comp.setBorder(new EmptyBorder(new Insets(insets.top, 0, insets.bottom, insets.right)));
		}
	}
}
