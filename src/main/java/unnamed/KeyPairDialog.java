/*
 * Modal dialog that collects SSH key options (RSA or ECDSA, key size, the passphrase twice, output
 * directory and file name) and writes a key pair with JSch. showFor stores the user and host
 * names, proposes a file name, and blocks in setVisible until the dialog is closed; it returns
 * result only when accepted was set. Every text edit, and every key type or Custom size change
 * routed through KeyTypeListener, calls updateState, which enables OK only when the form is
 * complete. GenerateListener then calls generateKeyPair, which writes the .priv and .pub files and
 * fills result.
 */
package unnamed;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.KeyPair;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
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

import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.FileUtils;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.gui.GuiHelper;
import com.tortaria.logmx.util.gui.IntegerField;
import com.tortaria.logmx.util.log.AppLogger;

public final class KeyPairDialog extends JDialog {
	// Controls
	private JButton okButton = new JButton("OK");
	/**
	 * Created in the constructor with 3072 as its initial value. It is read as the size only when
	 * Custom is selected for RSA.
	 */
	IntegerField keySizeField = null;
	/**
	 * Switches sizePanel between the size rows; the cards are named "RSA" and "ECDSA".
	 */
	CardLayout cards = new CardLayout();
	JRadioButton rsaRadio = new JRadioButton("RSA");
	JRadioButton ecdsaRadio = new JRadioButton(
			"ECDSA");
	private JRadioButton size4096Radio = new JRadioButton("4096");
	private JRadioButton size2048Radio = new JRadioButton("2048");
	JRadioButton customSizeRadio = new JRadioButton("Custom:");
	private JRadioButton size256Radio = new JRadioButton("256");
	private JRadioButton size384Radio = new JRadioButton("384");
	private JRadioButton size521Radio = new JRadioButton("521");
	JTextField outputDirField = new JTextField();
	private JTextField keysFileNameField = new JTextField();
	private JPasswordField passphraseField = new JPasswordField();
	private JPasswordField confirmPassphraseField = new JPasswordField();

	// Result
	boolean accepted = false;
	/**
	 * Set by generateKeyPair after both files are written; showFor returns it only when accepted
	 * is true.
	 */
	private KeyPairResult result = null;

	// Input
	private String userName = null;
	/**
	 * Both names come from showFor and only feed the suggested file name and the public key
	 * comment.
	 */
	private String hostName = null;

	// Utility
	private final Color defaultBackground = passphraseField.getBackground();

	// Log
	static final AppLogger LOG = AppLogger.forName("KPGD");

	// ==============================================================
	// Construction
	// ==============================================================
	public KeyPairDialog(JDialog pr) {
		// The third argument makes the dialog modal, so the setVisible call in showFor blocks
		// until the dialog closes.
		super(pr, "SSH Key pair generation", true);

		// Create controls
		JLabel keyTypeLabel = new JLabel("Key type:", SwingConstants.RIGHT);
		JLabel keySizeLabel = new JLabel("Key size:", SwingConstants.RIGHT);
		JLabel pwdLabel = new JLabel("Key passphrase:", SwingConstants.RIGHT);
		JLabel confirmPwdLabel = new JLabel("Confirm passphrase:",
				SwingConstants.RIGHT);
		JLabel destDirLabel = new JLabel("Output directory:",
				SwingConstants.RIGHT);
		JLabel fileNameLabel = new JLabel("Keys file name:", SwingConstants.RIGHT);

		// Add listeners
		final DocumentListener dl = GuiHelper.asDocumentListener(() -> updateState());

		// Starts at 3072. The shared document listener re-runs updateState on every edit.
		keySizeField = new IntegerField(3072, 5, false, false, false, false, false, null);
		keySizeField.getDocument().addDocumentListener(dl);

		// Typing in either passphrase field re-runs updateState, which colors both fields light
		// red while they differ.
		passphraseField.getDocument().addDocumentListener(dl);
		confirmPassphraseField.getDocument().addDocumentListener(dl);
		outputDirField.getDocument().addDocumentListener(dl);
		keysFileNameField.getDocument().addDocumentListener(dl);

		GuiHelper.trackBackgroundColor(outputDirField);
		GuiHelper.trackBackgroundColor(keysFileNameField);

		GuiHelper.installUndoRedo(outputDirField);
		GuiHelper.installUndoRedo(keysFileNameField);

		// Radio button groups
		ButtonGroup keyTypeGroup = new ButtonGroup();
		// Three separate groups: key type, RSA size and ECDSA size. Each size group keeps its own
		// choice even while its card is hidden, and generateKeyPair reads only the group that
		// matches the key type.
		keyTypeGroup.add(rsaRadio);
		keyTypeGroup.add(ecdsaRadio);
		ButtonGroup rsaSizeGroup = new ButtonGroup();
		rsaSizeGroup.add(size4096Radio);
		rsaSizeGroup.add(size2048Radio);
		rsaSizeGroup.add(customSizeRadio);
		ButtonGroup ecdsaSizeGroup = new ButtonGroup();
		ecdsaSizeGroup.add(size256Radio);
		ecdsaSizeGroup.add(size384Radio);
		ecdsaSizeGroup.add(size521Radio);

		// Layout key type panel
		JPanel keyTypePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		keyTypePanel.add(rsaRadio);
		keyTypePanel.add(ecdsaRadio);
		JPanel rsaSizePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		// Shown as 2048, 4096 and Custom, with the custom size field right after Custom.
		rsaSizePanel.add(size2048Radio);
		rsaSizePanel.add(size4096Radio);
		rsaSizePanel.add(customSizeRadio);
		rsaSizePanel.add(keySizeField);
		JPanel ecdsaSizePanel = new JPanel(
				new FlowLayout(FlowLayout.LEFT, 0, 0));
		ecdsaSizePanel.add(size256Radio);
		ecdsaSizePanel.add(size384Radio);
		ecdsaSizePanel.add(size521Radio);
		// With CardLayout, only the size row for the current key type is visible.
		JPanel sizePanel = new JPanel(cards);
		sizePanel.add(rsaSizePanel, "RSA");
		sizePanel.add(ecdsaSizePanel, "ECDSA");

		// Layout key panel
		JPanel keyPanel = new JPanel(new GridBagLayout());
		keyPanel.setBorder(new TitledBorder("Private Key options"));
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(3, 5, 3, 5);

		// Labels get weight 1 and controls weight 100, so nearly all extra width goes to the
		// controls.
		c.weightx = 1.0;
		c.gridx = 0;
		c.gridy = 0;
		c.insets.left = 2;
		keyPanel.add(keyTypeLabel, c);
		c.gridx = 1;
		c.weightx = 100;
		keyPanel.add(keyTypePanel, c);

		c.gridx = 0;
		c.gridy++;
		c.weightx = 1.0;
		c.insets.top = 0;
		keyPanel.add(keySizeLabel, c);
		c.gridx = 1;
		c.weightx = 100;
		keyPanel.add(sizePanel, c);

		c.gridx = 0;
		c.gridy++;
		c.weightx = 1.0;
		c.insets.top = 3;
		c.insets.left = 5;
		keyPanel.add(pwdLabel, c);
		c.gridx = 1;
		c.weightx = 100;
		keyPanel.add(passphraseField, c);

		c.gridx = 0;
		c.gridy++;
		c.weightx = 1.0;
		keyPanel.add(confirmPwdLabel, c);
		c.gridx = 1;
		c.weightx = 100;
		keyPanel.add(confirmPassphraseField, c);

		LockedHeightButton browseButton = new LockedHeightButton("Browse...",
				GuiHelper.folderIcon, 23);
		browseButton.addActionListener(new BrowseListener(this));

		// Layout output panel
		JPanel outputPanel = new JPanel(new GridBagLayout());
		outputPanel.setBorder(new CompoundBorder(new EmptyBorder(5, 0, 0, 0),
				new TitledBorder("Output location")));
		c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(3, 5, 3, 5);

		c.weightx = 1.0;
		c.gridx = 0;
		c.gridy = 0;
		outputPanel.add(destDirLabel, c);
		c.gridx = 1;
		c.weightx = 100;
		c.weighty = 100;
		c.insets.right = 1;
		outputPanel.add(outputDirField, c);
		c.gridx = 2;
		c.weightx = 1;
		c.insets.right = 5;
		c.insets.left = 1;
		outputPanel.add(browseButton, c);

		c.gridx = 0;
		c.gridy++;
		c.weightx = 1.0;
		c.insets.left = 5;
		outputPanel.add(fileNameLabel, c);
		c.gridx = 1;
		// Spans two columns so the file name field reaches under the Browse button.
		c.gridwidth = 2;
		c.weightx = 100;
		outputPanel.add(keysFileNameField, c);

		// Assemble dialog
		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
		// BoxLayout ignores the BorderLayout constraints; the two panels are stacked top to bottom
		// in the order they are added.
		centerPanel.add(keyPanel, BorderLayout.NORTH);
		centerPanel.add(outputPanel, BorderLayout.SOUTH);
		centerPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

		// Initial default state
		keySizeField.setEnabled(false);

		// The listener is registered before the initial selections below, so those selections
		// already set the card, the custom field state, the file name and OK.
		KeyTypeListener keyTypeListener = new KeyTypeListener(this, sizePanel);
		rsaRadio.addItemListener(keyTypeListener);
		ecdsaRadio.addItemListener(keyTypeListener);
		customSizeRadio.addItemListener(keyTypeListener);
		// ECDSA is selected first and then RSA, so the item events end with RSA selected and its
		// card shown. Each size group gets a default (4096 and 521), and Custom stays off, which
		// keeps the size field disabled.
		ecdsaRadio.setSelected(true);
		rsaRadio.setSelected(true);
		size4096Radio.setSelected(true);
		size521Radio.setSelected(true);
		// The default output directory is the user's home directory.
		outputDirField.setText(System.getProperty("user.home"));

		// Help
		JLabel helpLabel = new JLabel(GuiHelper.helpIcon);
		helpLabel.setCursor(GuiHelper.handCursor);
		helpLabel.setToolTipText("About public key authentication");
		helpLabel.setBorder(new EmptyBorder(0, 10, 0, 10));
		helpLabel.addMouseListener(new HelpClickListener(this));

		// Create ok and cancel button
		okButton.addActionListener(new GenerateListener(this));
		// One action serves both the Cancel button and the Escape key.
		AbstractAction cancelListener = new KeyPairCancelAction(this, "Cancel");
		JButton cancelButton = new JButton(cancelListener);

		// Create buttons panel
		JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonsPanel.add(okButton);
		buttonsPanel.add(cancelButton);

		// Assemble dialog
		JPanel bottomPanel = new JPanel(new BorderLayout(0, 0));
		bottomPanel.add(helpLabel, BorderLayout.WEST);
		bottomPanel.add(buttonsPanel, BorderLayout.EAST);

		getContentPane().add(centerPanel, BorderLayout.CENTER);
		getContentPane().add(bottomPanel, BorderLayout.SOUTH);

		// Enter and escape support
		okButton.setDefaultCapable(true);
		// Enter triggers OK only while updateState leaves it enabled.
		getRootPane().setDefaultButton(okButton);
		UiUtils.bindEscapeKey(getRootPane(), cancelListener);

		// Position screen
		setSize(500, 303);
		setMinimumSize(new Dimension(480, 300));
		GuiHelper.centerWindowOn(this, pr);
	}

	// ==============================================================
	// Exposed methods
	// ==============================================================
	public final KeyPairResult showFor(String u, String h) {
		// Store user and host
		userName = u;
		hostName = h;

		// Default key filename
		updateKeyName();

		// Show dialog
		accepted = false;
		// Because accepted was reset just above, a cancelled run returns null even after an
		// earlier success.
		setVisible(true);

		// Return result
		if (!accepted) {
			return null;
		} else {
			return result;
		}
	}

	// ==============================================================
	// Implementation
	// ==============================================================
	final void updateState() {
		// Check fields
		boolean complete = true;
		// A custom RSA size must be positive; the preset sizes need no check.
		if (customSizeRadio.isSelected()) {
			if (keySizeField.getValue() <= 0) {
				complete = false;
			}
		}
		// Arrays.equals compares the passphrases character by character. Two empty fields match,
		// so an empty passphrase passes.
		if (!Arrays.equals(passphraseField.getPassword(),
				confirmPassphraseField.getPassword())) {
			complete = false;
			passphraseField.setBackground(GuiHelper.lightRed);
			confirmPassphraseField.setBackground(GuiHelper.lightRed);
		} else {
			passphraseField.setBackground(defaultBackground);
			confirmPassphraseField.setBackground(defaultBackground);
		}
		// Only emptiness is checked here; generateKeyPair checks later whether the directory
		// exists.
		if (outputDirField.getText().length() == 0) {
			complete = false;
		}
		if (keysFileNameField.getText().length() == 0) {
			complete = false;
		}

		// Enable/disable generation button
		okButton.setEnabled(complete);
	}

	/**
	 * Builds user-host-type and skips any blank part. For example, user "admin", host "srv1" and
	 * RSA give "admin-srv1-rsa", while no user or host with ECDSA gives just "ecdsa". Non-blank
	 * parts are appended untrimmed.
	 */
	private String buildKeyName() {
		// Build suggested key name
		StringBuilder sb = new StringBuilder();
		if (userName != null && userName.trim().length() != 0) {
			sb.append(userName).append('-');
		}
		if (hostName != null && hostName.trim().length() != 0) {
			sb.append(hostName).append('-');
		}
		sb.append(rsaRadio.isSelected() ? "rsa" : "ecdsa");

		return sb.toString();
	}

	/**
	 * Replaces any file name the user has typed.
	 */
	final void updateKeyName() {
		keysFileNameField.setText(buildKeyName());
	}

	/**
	 * Returns false when the user declines an overwrite, which leaves the dialog open. A missing
	 * directory throws, and GenerateListener reports the error.
	 */
	final boolean generateKeyPair() throws Exception {
		// Check target directory
		result = null;
		File d = new File(outputDirField.getText());
		if (!d.exists()) {
			throw new RuntimeException(
					"Output directory \"" + d.getAbsolutePath()
							+ "\"\n doesn't exist.");
		}

		// Find target file paths
		File privFile = new File(d, keysFileNameField.getText() + ".priv");
		// Both files use the typed name plus a suffix; for example, "key" becomes key.priv and
		// key.pub in the chosen directory.
		File pubFile = new File(d, keysFileNameField.getText() + ".pub");

		// Check for existence
		int r;
		// Each existing file needs its own confirmation. Answer 0 accepts; any other answer
		// returns before anything is written.
		if (privFile.exists()) {
			r = MessageDialogs
					.askQuestion("Overwrite file \"" + privFile.getAbsolutePath()
							+ "\"?", this);
			if (r != 0) {
				return false;
			}
		}
		if (pubFile.exists()) {
			r = MessageDialogs.askQuestion("Overwrite file \"" + pubFile.getAbsolutePath()
					+ "\"?", this);
			if (r != 0) {
				return false;
			}
		}

		// Generate Key pair
		String comment = buildKeyName() + "-LogMX-"
				+ (new SimpleDateFormat("yyyy-MM-dd")).format(new Date());
		// Size comes from the group matching the key type, with the last choice as fallback. ECDSA
		// with neither 256 nor 384 selected uses 521, and RSA with neither preset reads the custom
		// field.
		int algo;
		int size;
		if (rsaRadio.isSelected()) {
			algo = KeyPair.RSA;
			if (size2048Radio.isSelected()) {
				size = 2048;
			} else if (size4096Radio.isSelected()) {
				size = 4096;
			} else {
				size = keySizeField.getValue();
			}
		} else {
			algo = KeyPair.ECDSA;
			if (size256Radio.isSelected()) {
				size = 256;
			} else if (size384Radio.isSelected()) {
				size = 384;
			} else {
				size = 521;
			}
		}
		// The passphrase is encoded to UTF-8 bytes for JSch; an empty field yields an empty byte
		// array.
		char[] pwd = passphraseField.getPassword();
		CharBuffer cb = CharBuffer.wrap(pwd);
		ByteBuffer bb = AppUtils.getUtf8Charset().encode(cb);
		// The backing array can be longer than the encoded bytes (bb.limit()), so only the
		// encoded bytes are copied for JSch.
		byte[] pp = Arrays.copyOf(bb.array(), bb.limit());
		KeyPair kp;
		// JSch generates the pair in memory. The private file is written with pp as its
		// passphrase.
		kp = KeyPair.genKeyPair(new JSch(), algo, size);
		kp.writePrivateKey(privFile.getAbsolutePath(), pp);
		// The public key comment is the suggested name, a fixed tag and today's date in yyyy-MM-dd
		// form.
		kp.writePublicKey(pubFile.getAbsolutePath(), comment);
		// Zeroes the byte copy once both files are written. The char array is kept because it goes
		// into the result.
		for (int i = 0; i < pp.length; i++) {
			pp[i] = 0;
		}

		// Prepare output
		this.result = new KeyPairResult(pwd, privFile.getAbsolutePath());

		// Answer 0 is Yes. A failure to read the .pub file back only warns, so the method still
		// returns true and the dialog closes.
		r = MessageDialogs.showOptions(
				"Key pair created. Do you want to copy the public key to your clipboard?\n"
						+ "(so that you can paste it in the file \"~/.ssh/authorized_keys\" on your server)",
				this, new String[] { "Yes", "No" }, "Yes");
		if (r == 0) {
			try {
				byte[] fcbuf = FileUtils.readBytes(pubFile);
				// new String decodes the file bytes with the platform default charset.
				AppUtils.copyToClipboard(new String(fcbuf));
			} catch (Exception e) {
				MessageDialogs.showWarning("Cannot read public file \""
						+ pubFile.getAbsolutePath() + "\":\n"
						+ AppUtils.describeError(e), this);
			}
		}

		return true;
	}
}
