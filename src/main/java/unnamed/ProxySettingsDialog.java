/*
 * Modal dialog that edits a ProxySettings object. Three exclusive radio buttons choose between no
 * proxy, the system proxy or a manual proxy. The manual proxy has host and port fields, an
 * optional login and password, and hosts to bypass. The constructor fills every field from the
 * settings. One ProxyItemListener and a document listener driving UpdateButtonTask run the same
 * validity check for the OK button, and updateEnabledState greys out fields that do not apply. The
 * package-private fields and flags are read and written by those helper listeners, and showDialog
 * reports the result through the cancelled flag.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentListener;

import com.tortaria.logmx.mgr.ProxySettings;
import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * Edit proxy settings
 * 
 */
public final class ProxySettingsDialog extends JDialog
{
	/**
	 * Proxy params to edit
	 */
	ProxySettings settings = null;

	/**
	 * OK Button
	 */
	JButton okButton = null;

	/**
	 * Options
	 */
	JRadioButton noProxyRadio = new JRadioButton("Never use a proxy");
	/**
	 * The system proxy description is computed once, when the dialog is built.
	 */
	JRadioButton systemProxyRadio = new JRadioButton(
		"Use system proxy settings (" + (SystemProxyInfo.describe()) + ")");
	JRadioButton manualProxyRadio = new JRadioButton("Use a manually configured proxy:");

	/**
	 * No proxy for Log Managers
	 */
	JCheckBox noProxyForLogMgrsBox = new JCheckBox(
		"Do NOT use any proxy for Log Managers");

	/**
	 * Fields
	 */
	JTextField hostField = new JTextField();
	JTextField portField = new JTextField();
	JCheckBox loginCheckBox = new JCheckBox("Use login/password");
	JTextField loginField = new JTextField();
	JPasswordField passwordField = new JPasswordField();

	/**
	 * Set when the dialog was cancelled
	 */
	boolean cancelled = false;

	/**
	 * Labels
	 */
	private JLabel hostLabel = new JLabel("Host: ", SwingConstants.RIGHT);
	private JLabel portLabel = new JLabel("Port: ", SwingConstants.RIGHT);
	private JLabel loginLabel = new JLabel("Login: ", SwingConstants.RIGHT);
	private JLabel passwordLabel = new JLabel("Password: ", SwingConstants.RIGHT);

	/**
	 * Whether the password field holds a real password rather than the
	 * placeholder shown for an already stored one
	 */
	boolean passwordEdited = false;

	/**
	 * No proxy for non-domain hosts (e.g. "myhost", not "myhost.mydomain.xx")
	 */
	JCheckBox noProxyLocalBox = new JCheckBox(
		"No proxy for hosts without domain (e.g. \"myhost\")");

	/**
	 * No proxy for hosts
	 */
	private JLabel noProxyForLabel = new JLabel("No proxy for: ");
	JTextField noProxyForField = new JTextField();
	private JLabel hintLabel = new JLabel(GuiHelper.getInfoIcon());

	public ProxySettingsDialog(OptionsDialog p_owner, ProxySettings p_settings)
	{
		// The dialog is modal, so setVisible(true) in showDialog blocks until it closes.
		super(p_owner, "Edit proxy settings", true);
		this.settings = p_settings;

		// Options
		ProxyItemListener listener = new ProxyItemListener(this);
		ButtonGroup bg = new ButtonGroup();
		bg.add(this.noProxyRadio);
		bg.add(this.systemProxyRadio);
		bg.add(this.manualProxyRadio);
		// One listener serves all three radios and the login checkbox. Toggling login therefore
		// also refreshes the enabled fields and the OK state.
		this.noProxyRadio.addItemListener(listener);
		this.systemProxyRadio.addItemListener(listener);
		this.manualProxyRadio.addItemListener(listener);
		this.loginCheckBox.addItemListener(listener);
		JPanel optionsPanel = new JPanel(new BorderLayout());
		optionsPanel.add(this.noProxyRadio, BorderLayout.NORTH);
		optionsPanel.add(this.systemProxyRadio, BorderLayout.CENTER);
		optionsPanel.add(this.manualProxyRadio, BorderLayout.SOUTH);
		optionsPanel.setBorder(new EmptyBorder(10, 10, 0, 0));

		this.hintLabel.setToolTipText(
			"Enter host names separated by a comma, wildcard characters allowed (e.g. \"myhost, "
				+ "*.mydomain.*\")");

		// Manual proxy items
		JPanel manualPanel = new JPanel();
		GridBagLayout gridagBag = new GridBagLayout();
		GridBagConstraints gridagCons = new GridBagConstraints();
		manualPanel.setLayout(gridagBag);
		gridagCons.insets = new Insets(1, 2, 1, 2);
		gridagCons.anchor = GridBagConstraints.NORTH;
		gridagCons.fill = GridBagConstraints.BOTH;

		CompoundBorder cb = new CompoundBorder(new EmptyBorder(0, 5, 2, 5),
			new TitledBorder("Manual proxy"));
		manualPanel.setBorder(cb);
		// Each inner array is one grid row. Null cells stay empty, and the blank labels add
		// spacing between groups.
		UiUtils.layoutGrid(manualPanel,
			new Component[][]
			{
				{ this.hostLabel, this.hostField },
				{ this.portLabel, this.portField },
				{ new JLabel(" "), null },
				{ null, this.loginCheckBox },
				{ this.loginLabel, this.loginField },
				{ this.passwordLabel, this.passwordField },
				{ new JLabel(" "), null },
				{ null, this.noProxyLocalBox },
				{ this.noProxyForLabel, this.noProxyForField, this.hintLabel } }, 1,
			gridagCons);

		// Buttons
		this.okButton = new JButton("OK");
		// OK starts disabled; the item and document listeners decide afterwards whether it is
		// enabled.
		this.okButton.setEnabled(false);
		this.okButton.addActionListener(new ProxySettingsOkListener(this));

		// Select all on focus
		this.passwordField.addFocusListener(new SelectAllOnFocus(this));
		// A missing or empty stored password counts as already edited, so no placeholder is shown
		// for it.
		this.passwordEdited = settings.getPasswd() == null
			|| settings.getPasswd().length() == 0;
		// Show placeholder text when an encrypted password is already set
		if (!passwordEdited)
		{
			// The placeholder makes getPassword non-empty, so the login check passes without
			// retyping. passwordEdited stays false, which tells readers of the dialog that the
			// field does not hold a real password.
			this.passwordField.setText("12345678");
		}
		this.passwordField.addKeyListener(new PasswordKeyListener(this));

		// Validation listener
		DocumentListener dl = GuiHelper.asDocumentListener(new UpdateButtonTask(this));
		// Only these four fields are re-validated on typing; the no-proxy host field is free text
		// and is never checked.
		this.hostField.getDocument().addDocumentListener(dl);
		this.portField.getDocument().addDocumentListener(dl);
		this.loginField.getDocument().addDocumentListener(dl);
		this.passwordField.getDocument().addDocumentListener(dl);

		// Init values
		if (!settings.useProxy())
		{
			// Selecting a radio fires an item event. ProxyItemListener then updates enabled states
			// and the OK button for that choice.
			this.noProxyRadio.setSelected(true);
		}
		else if (settings.isSystemProxy())
		{
			this.systemProxyRadio.setSelected(true);
		}
		else
		{
			this.manualProxyRadio.setSelected(true);
		}
		this.noProxyForLogMgrsBox.setSelected(settings.isNoProxyForLogMgrs());
		this.hostField.setText(settings.getHost());
		// A port of 0 leaves the field empty, which fails validation when manual mode is chosen.
		if (settings.getPort() != 0)
		{
			this.portField.setText(Integer.toString(settings.getPort()));
		}
		this.loginCheckBox.setSelected(settings.useLogin());
		this.loginField.setText(settings.getLogin());
		this.noProxyLocalBox.setSelected(settings.isNoProxyLocal());
		// Joins the bypass hosts with ", ", for example ["a", "*.b.*"] gives "a, *.b.*". This is
		// the same format the hint tooltip asks for.
		StringBuilder buf = new StringBuilder();
		for (Iterator<String> iter = settings.getNoProxyHosts().iterator(); iter
			.hasNext();)
		{
			buf.append(iter.next());
			if (iter.hasNext())
			{
				buf.append(",");
				buf.append(' ');
			}
		}
		this.noProxyForField.setText(buf.toString());

		// The same action backs both the Cancel button and the Escape key binding below.
		AbstractAction cancelAction = new ProxySettingsCancelAction(this, "Cancel");
		JButton cancelButton = new JButton(cancelAction);

		JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonsPanel.add(this.okButton);
		buttonsPanel.add(cancelButton);

		// Log Managers option
		JPanel caPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		caPanel.add(this.noProxyForLogMgrsBox);

		// Main panel
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		mainPanel.add(optionsPanel);
		mainPanel.add(manualPanel);
		mainPanel.add(caPanel);

		// Add all
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		getContentPane().add(buttonsPanel, BorderLayout.SOUTH);

		// OK by default
		this.okButton.setDefaultCapable(true);
		// Pressing Enter triggers OK only while the button is enabled.
		getRootPane().setDefaultButton(this.okButton);
		UiUtils.bindEscapeKey(getRootPane(), cancelAction);

		// Size and position
		setSize(600, 415);
		GuiHelper.centerWindowOn(this, p_owner);
	}

	/**
	 * Show the dialog. Returns true if proxy settings data has been entered,
	 * false otherwise (if cancelled).
	 * 
	 * @return boolean true if data was entered
	 */
	public final boolean showDialog()
	{
		// The flag is reset on each call, so reopening the dialog does not report an earlier
		// cancel.
		this.cancelled = false;
		// Runs before showing so that field states match the current radio selection even if no
		// item event has fired since the last change.
		updateEnabledState();
		setVisible(true);
		return !this.cancelled;
	}

	/**
	 * Change the enabled state of inner components
	 */
	final void updateEnabledState()
	{
		// Host, port and the bypass options follow manual mode alone. The login and password
		// widgets need both manual mode and the login checkbox.
		boolean manual = this.manualProxyRadio.isSelected();
		boolean useLogin = this.loginCheckBox.isSelected();

		// Enable/disable hostname/port info
		this.hostLabel.setEnabled(manual);
		this.hostField.setEnabled(manual);
		this.portLabel.setEnabled(manual);
		this.portField.setEnabled(manual);

		// Enable/disable login/password info
		this.loginCheckBox.setEnabled(manual);
		this.loginLabel.setEnabled(manual && useLogin);
		this.loginField.setEnabled(manual && useLogin);
		this.passwordLabel.setEnabled(manual && useLogin);
		this.passwordField.setEnabled(manual && useLogin);

		// "No proxy" settings
		this.noProxyLocalBox.setEnabled(manual);
		this.noProxyForLabel.setEnabled(manual);
		this.noProxyForField.setEnabled(manual);
		this.hintLabel.setEnabled(manual);
	}
}
