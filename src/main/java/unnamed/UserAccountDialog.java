package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentListener;

import com.tortaria.logmx.LogFileEntry;
import com.tortaria.logmx.mgr.ManagerInfo;
import com.tortaria.logmx.mgr.ManagerRegistry;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.gui.GuiHelper;

public final class UserAccountDialog extends JDialog {
   JButton okButton = null;
   JComboBox<String> protocolCombo;
   JTextField userField;
   JPasswordField passwordField;
   JTextField hostField;
   JCheckBox usePasswordCheckBox;
   JCheckBox usePublicKeyCheckBox;
   JComboBox<String> privateKeyCombo;
   JPasswordField passphraseField;
   JButton browseKeyButton = null;
   JButton generateKeyButton = null;
   boolean confirmed = false;
   boolean hostEditorIsTextField = false;
   Runnable validator = null;
   String originalHost = "";
   final char echoChar;
   static final String PUBLIC_KEY_HELP = new StringBuilder("If you use public key authenatication, you don't have to specify a password.<BR>If the public key authentication fails, LogMX will then try to connect using the<BR>password only if it was set here.<BR><BR>Specifying a passphrase for the private key file is optionnal here (even if it is<BR>protected by a passphrase): if you don't, LogMX will ask you to enter this <BR>passphrase every time it is required, without saving it to disk.<BR><BR>Please use only a RSA, DSA, or ECDSA private key, in OpenSSH format (PEM, <BR> but not the new default format used since OpenSSH 7.8).<BR><BR>See ")
      .append(PrivateKeyHelper.publicKeyGuideLink).append(".").toString();

   @SuppressWarnings("unchecked")
   public UserAccountDialog(OptionsDialog owner, ManagerProtocolEntry entry, List<String> hosts) {
      super(owner, "Edit user account", true);
      this.protocolCombo= new JComboBox<>();
      this.userField = new JTextField();
      this.passwordField = new JPasswordField();
      this.hostField = new JTextField();
      this.usePasswordCheckBox = new JCheckBox("Use password authentication");
      this.usePublicKeyCheckBox = new JCheckBox("Use public key authentication");
      this.privateKeyCombo = new HostComboBox(this);
      this.passphraseField = new JPasswordField();
      this.echoChar = this.passwordField.getEchoChar();
      this.protocolCombo.removeAllItems();
      DefaultComboBoxModel<String> comboModel = (DefaultComboBoxModel<String>) this.protocolCombo.getModel();
      ManagerRegistry registry = ManagerRegistry.getInstance();

      for (ManagerInfo info : registry.getAllManagerInfos()) {
         String protocol = info.getManager().getProtocolName();
         if (!protocol.endsWith("-dir") && !protocol.equals("dir")) {
            comboModel.addElement(protocol);
         }
      }

      this.privateKeyCombo.setEditable(true);
      DefaultComboBoxModel<String> pkModel = (DefaultComboBoxModel<String>) this.privateKeyCombo.getModel();
      pkModel.addElement("");

      for (String host : hosts) {
         pkModel.addElement(host);
      }

      GuiHelper.trackBackgroundColor(this.userField);
      GuiHelper.trackBackgroundColor(this.hostField);
      GuiHelper.installUndoRedo(this.userField);
      GuiHelper.installUndoRedo(this.hostField);
      this.browseKeyButton = new SquareToolButton(this, "...");
      this.browseKeyButton.setFont(this.browseKeyButton.getFont().deriveFont(10.0F));
      this.browseKeyButton.setToolTipText("Open file browser for DSA/RSA/ECDSA key file...");
      this.browseKeyButton.addActionListener(new KeyFileBrowseListener(this));
      this.generateKeyButton = new JButton("Generate new key pair...");
      this.generateKeyButton.addActionListener(new CredentialsFillListener(this));
      JLabel publicKeyHelpLabel = new JLabel(GuiHelper.helpIcon);
      publicKeyHelpLabel.setCursor(GuiHelper.handCursor);
      publicKeyHelpLabel.setToolTipText("About public key authentication");
      publicKeyHelpLabel.setBorder(new EmptyBorder(0, 0, 0, 10));
      publicKeyHelpLabel.addMouseListener(new InfoMouseListener(this));
      JLabel protocolLabel = new JLabel("Protocol: ", 4);
      JLabel userLabel = new JLabel("User: ", 4);
      JLabel passwordLabel = new JLabel("Password: ", 4);
      JLabel hostLabel = new JLabel("Host: ", 4);
      JLabel keyFileLabel = new JLabel("Private key file: ", 4);
      JLabel passphraseLabel = new JLabel("PK file passphrase: ", 4);
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.insets = new Insets(2, 2, 2, 2);
      gbc.fill = 2;
      gbc.gridwidth = 1;
      gbc.gridy = 0;
      gbc.gridx = 0;
      JPanel credentialsPanel = new JPanel(new GridBagLayout());
      credentialsPanel.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
      credentialsPanel.add(protocolLabel, gbc);
      gbc.gridx = 1;
      gbc.weightx = 1.0;
      credentialsPanel.add(this.protocolCombo, gbc);
      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.weightx = 0.0;
      credentialsPanel.add(userLabel, gbc);
      gbc.gridx = 1;
      gbc.weightx = 1.0;
      credentialsPanel.add(this.userField, gbc);
      gbc.gridx = 0;
      gbc.gridy = 2;
      gbc.weightx = 0.0;
      credentialsPanel.add(hostLabel, gbc);
      gbc.gridx = 1;
      gbc.weightx = 1.0;
      credentialsPanel.add(this.hostField, gbc);
      gbc.gridx = 0;
      gbc.gridy = 3;
      gbc.weightx = 1.0;
      gbc.gridwidth = 2;
      gbc.insets = new Insets(10, 2, 2, 2);
      JPanel passwordPanel = new JPanel(new GridBagLayout());
      passwordPanel.setBorder(new CompoundBorder(new TitledBorder("Password authentication"), new EmptyBorder(0, 5, 5, 5)));
      credentialsPanel.add(passwordPanel, gbc);
      JPanel passwordTopPanel = new JPanel(new FlowLayout(0, 5, 0));
      passwordTopPanel.add(this.usePasswordCheckBox);
      GridBagConstraints passwordGbc = new GridBagConstraints();
      passwordGbc.insets = new Insets(8, 2, 8, 2);
      passwordGbc.fill = 2;
      passwordGbc.gridy = 0;
      passwordGbc.gridx = 0;
      passwordGbc.weightx = 1.0;
      passwordGbc.gridwidth = 2;
      passwordPanel.add(passwordTopPanel, passwordGbc);
      passwordGbc.insets = new Insets(2, 2, 2, 2);
      passwordGbc.gridx = 0;
      passwordGbc.gridy = 1;
      passwordGbc.gridwidth = 1;
      passwordGbc.weightx = 0.0;
      passwordPanel.add(passwordLabel, passwordGbc);
      passwordGbc.weightx = 1.0;
      passwordGbc.gridx = 1;
      passwordPanel.add(this.passwordField, passwordGbc);
      gbc.gridx = 0;
      gbc.gridy = 4;
      gbc.weightx = 1.0;
      gbc.gridwidth = 2;
      gbc.insets = new Insets(10, 2, 2, 2);
      JPanel privateKeyPanel = new JPanel(new GridBagLayout());
      privateKeyPanel.setBorder(new CompoundBorder(new TitledBorder("Public key authentication"), new EmptyBorder(0, 5, 5, 5)));
      credentialsPanel.add(privateKeyPanel, gbc);
      JPanel pubKeyCheckPanel = new JPanel(new FlowLayout(0, 5, 0));
      pubKeyCheckPanel.add(this.usePublicKeyCheckBox);
      pubKeyCheckPanel.add(publicKeyHelpLabel);
      pubKeyCheckPanel.add(this.generateKeyButton);
      GridBagConstraints pkGbc = new GridBagConstraints();
      pkGbc.insets = new Insets(8, 2, 8, 2);
      pkGbc.fill = 2;
      pkGbc.gridy = 0;
      pkGbc.gridx = 0;
      pkGbc.weightx = 1.0;
      pkGbc.gridwidth = 3;
      privateKeyPanel.add(pubKeyCheckPanel, pkGbc);
      pkGbc.insets = new Insets(2, 2, 2, 2);
      pkGbc.gridx = 0;
      pkGbc.gridy = 1;
      pkGbc.gridwidth = 1;
      pkGbc.weightx = 0.0;
      privateKeyPanel.add(keyFileLabel, pkGbc);
      pkGbc.weightx = 1.0;
      pkGbc.gridx = 1;
      privateKeyPanel.add(this.privateKeyCombo, pkGbc);
      pkGbc.weightx = 0.0;
      pkGbc.gridx = 2;
      privateKeyPanel.add(this.browseKeyButton, pkGbc);
      pkGbc.gridx = 0;
      pkGbc.gridy = 2;
      pkGbc.gridwidth = 1;
      privateKeyPanel.add(passphraseLabel, pkGbc);
      pkGbc.weightx = 1.0;
      pkGbc.gridx = 1;
      pkGbc.gridwidth = 2;
      privateKeyPanel.add(this.passphraseField, pkGbc);
      this.okButton = new JButton("OK");
      this.okButton.setEnabled(false);
      this.okButton.addActionListener(new ConnectListener(this, entry));
      this.passwordField.addFocusListener(new UserFocusListener(this));
      boolean existingPassword = true;
      if (entry.getPassword() == null || entry.getPassword().length() == 0) {
         existingPassword = false;
      }

      if (existingPassword) {
         this.passwordField.setEchoChar('\u0000');
         this.passwordField.setText("<valid_hidden_password>");
      }

      this.passwordField.addKeyListener(new AccountPasswordKeyListener(this, !existingPassword));
      this.passphraseField.addFocusListener(new PasswordFocusListener(this));
      boolean existingPassphrase = true;
      if (entry.getPassphrase() == null || entry.getPassphrase().length() == 0) {
         existingPassphrase = false;
      }

      if (existingPassphrase) {
         this.passphraseField.setEchoChar('\u0000');
         this.passphraseField.setText("<valid_hidden_passphrase>");
      }

      this.passphraseField.addKeyListener(new PassphraseKeyListener(this, !existingPassphrase));
      ValidationRunnable validationRunnable = new ValidationRunnable(this);
      this.validator = new HostFileValidator(this, validationRunnable);
      DocumentListener docListener = GuiHelper.asDocumentListener(validationRunnable);
      this.protocolCombo.addItemListener(new RunnableItemListener(this, validationRunnable));
      this.userField.getDocument().addDocumentListener(docListener);
      this.hostField.getDocument().addDocumentListener(docListener);
      this.passwordField.getDocument().addDocumentListener(docListener);
      Component editorComponent = this.privateKeyCombo.getEditor().getEditorComponent();
      if (editorComponent instanceof JTextField) {
         this.hostEditorIsTextField = true;
         JTextField field = (JTextField)editorComponent;
         field.getDocument().addDocumentListener(GuiHelper.asDocumentListener(this.validator));
      }

      this.usePasswordCheckBox.addItemListener(new PasswordCheckListener(this, passwordLabel, validationRunnable));
      this.usePublicKeyCheckBox.addItemListener(new ManagerEditableToggleListener(this, keyFileLabel, passphraseLabel, validationRunnable));
      this.usePasswordCheckBox.setSelected(true);
      this.usePasswordCheckBox.setSelected(false);
      this.usePublicKeyCheckBox.setSelected(true);
      this.usePublicKeyCheckBox.setSelected(false);
      this.protocolCombo.setSelectedItem(entry.getProtocol());
      this.userField.setText(entry.getUser());
      this.hostField.setText(entry.getHost());
      this.usePasswordCheckBox.setSelected(entry.getPassword() != null);
      this.usePublicKeyCheckBox.setSelected(entry.getKeyFile() != null && entry.getKeyFile().length() > 0);
      this.privateKeyCombo.getEditor().setItem(entry.getKeyFile());
      this.originalHost = entry.getKeyFile();
      AbstractAction cancelAction = new CancelDialogAction(this, "Cancel");
      JButton cancelButton = new JButton(cancelAction);
      JPanel buttonsPanel = new JPanel(new FlowLayout(2));
      buttonsPanel.add(this.okButton);
      buttonsPanel.add(cancelButton);
      this.getContentPane().add(credentialsPanel, "Center");
      this.getContentPane().add(buttonsPanel, "South");
      this.okButton.setDefaultCapable(true);
      this.getRootPane().setDefaultButton(this.okButton);
      UiUtils.bindEscapeKey(this.getRootPane(), cancelAction);
      this.setSize(500, 385);
      this.setMinimumSize(new Dimension(480, 385));
      GuiHelper.centerWindowOn(this, owner);
   }

   public final boolean showDialog() {
      this.confirmed = false;
      this.scheduleValidation();
      this.setVisible(true);
      return this.confirmed;
   }

   final void scheduleValidation() {
      SwingUtilities.invokeLater(new RepaintTableRunnable(this));
   }

   static void saveEntry(UserAccountDialog dialog, ManagerProtocolEntry entry) {
      entry.setProtocol(dialog.protocolCombo.getSelectedItem().toString());
      entry.setUser(dialog.userField.getText());
      entry.setHost(dialog.hostField.getText());

      try {
         if (dialog.usePasswordCheckBox.isSelected()) {
            // a field still showing the hidden placeholder keeps the stored password
            if (dialog.passwordField.getEchoChar() == dialog.echoChar || dialog.passwordField.getPassword().length == 0) {
               entry.setPassword(LogFileEntry.encryptPassword(dialog.passwordField.getPassword()));
            }
         } else {
            entry.setPassword(null);
         }
      } catch (Exception e) {
         MessageDialogs.showError("Error while encrypting password: " + e, MainFrame.getInstance());
         dialog.confirmed = false;
         dialog.dispose();
      }

      try {
         if (dialog.passphraseField.getEchoChar() == dialog.echoChar) {
            if (dialog.passphraseField.getPassword().length > 0) {
               entry.setPassphrase(LogFileEntry.encryptPassword(dialog.passphraseField.getPassword()));
            } else {
               entry.setPassphrase(null);
            }
         }
      } catch (Exception e) {
         MessageDialogs.showError("Unable to encrypt and save passphrase:\n" + AppUtils.describeError(e), dialog);
      }

      String keyFile;
      if (dialog.usePublicKeyCheckBox.isSelected()) {
         String trimmed = dialog.privateKeyCombo.getEditor().getItem().toString().trim();
         keyFile = trimmed.isEmpty() ? null : trimmed;
         if (keyFile != null) {
            PrivateKeyHelper.registerKeyFile(keyFile, null);
         }
      } else {
         keyFile = null;
      }

      entry.setKeyFile(keyFile);
   }
}
