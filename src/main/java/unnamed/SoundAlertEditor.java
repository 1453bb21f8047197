/*
 * A modal dialog that edits a NumericCriteria's default-sound flag and sound file. edit loads both
 * values into the checkbox and the field, then blocks in setVisible until the dialog is closed. It
 * returns false only when finish(true) set the cancelled flag during that showing. finish writes
 * back only on OK: it stores the checkbox state, plus the trimmed file name, or null when the
 * default sound is chosen. Helper listeners receive the dialog and use its package-private fields,
 * and refreshButtons keeps OK enabled only while the default sound or a non-blank file name is
 * set.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import com.tortaria.logmx.business.NumericCriteria;
import com.tortaria.logmx.util.gui.GuiHelper;

/**
 * This class displays a moveable, modal dialog for setting alert sound options
 */
public final class SoundAlertEditor extends JDialog
{
  /**
   * This object is edited in place: finish writes straight into it when OK is pressed.
   */
  private NumericCriteria soundConfig = null;

  JButton okButton = new JButton( "OK" );
  JCheckBox soundCheckBox = new JCheckBox( "Use default System sound" );
  JTextField soundFileField = new JTextField();
  private JButton testButton = null;
  private boolean cancelled = false;

  public SoundAlertEditor( JDialog parent, NumericCriteria soundConfig )
  {
    // Because the dialog is modal, setVisible(true) in edit does not return until the dialog
    // closes.
    super( parent, "Sound alert editor", true );

    this.soundConfig = soundConfig;

    JLabel fileLabel = new JLabel( "Sound file: ", JLabel.RIGHT );

    JButton browseButton = new JButton( "Browse...",GuiHelper.folderIcon );
    browseButton.addActionListener( new SoundFileBrowseListener( this ) );

    testButton = new JButton( "Test sound" );
    testButton.addActionListener( new TestSoundListener( this ) );

    soundCheckBox.addItemListener( new SoundToggleListener( this, browseButton, fileLabel ) );
    soundFileField.getDocument().addDocumentListener( GuiHelper.asDocumentListener( new SoundFieldChangeListener( this ) ) );

    // create main panel
    JPanel optionsPanel = new JPanel( new GridBagLayout() );
    optionsPanel.setBorder( new EmptyBorder( 4, 4, 4, 4 ) );

    // define default grid bag constraints
    GridBagConstraints c = new GridBagConstraints();
    c.insets = new Insets( 2, 2, 2, 2 );
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.NONE;
    c.weightx = 0;
    c.weighty = 100;

    // add sound checkbox
    c.gridx = 0;
    c.gridy = 0;
    // The checkbox spans all three columns of the file row beneath it.
    c.gridwidth = 3;
    optionsPanel.add( soundCheckBox, c );

    // add sound file line
    c.fill = GridBagConstraints.HORIZONTAL;
    c.gridwidth = 1;
    c.gridy = 1;
    c.gridx = 0;
    optionsPanel.add( fileLabel, c );
    c.gridx = 1;
    // Only the file field column takes extra width when the dialog is resized.
    c.weightx = 1;
    optionsPanel.add( soundFileField, c );
    c.weightx = 0;
    c.gridx = 2;
    optionsPanel.add( browseButton, c );


    // ok / cancel buttons
    okButton.setEnabled( false );
    okButton.addActionListener( new SoundOkListener( this ) );

    AbstractAction cancelAction = new SoundAlertCancelAction( this, "Cancel" );
    JButton cancelButton = new JButton( cancelAction );

    JPanel buttonsPanel = new JPanel( new BorderLayout( 0, 0 ) );
    JPanel westPanel  = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
    JPanel eastPanel  = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
    westPanel.add( testButton );
    eastPanel.add( okButton );
    eastPanel.add( cancelButton );
    buttonsPanel.add( westPanel, BorderLayout.CENTER );
    buttonsPanel.add( eastPanel, BorderLayout.EAST );

    // add action buttons
    getContentPane().setLayout( new java.awt.BorderLayout() );
    getContentPane().add( optionsPanel, java.awt.BorderLayout.CENTER );
    getContentPane().add( buttonsPanel, java.awt.BorderLayout.SOUTH );

    okButton.setDefaultCapable( true );
    getRootPane().setDefaultButton( okButton );
    // Enter triggers OK as the default button, and Escape runs the same action as the Cancel
    // button.
    UiUtils.bindEscapeKey( getRootPane(), cancelAction );

    setSize( 550, 170 );

    GuiHelper.centerWindowOn( this, parent );
  }

  /**
   * Opens the dialog and lets the user edit the sound alert.
   * @return true if the user pressed OK, false if he pressed cancel
   */
  public final boolean edit() 
  {
    soundCheckBox.setSelected( soundConfig.useDefaultSound );
    soundFileField.setText( soundConfig.soundFile );

    // The flag is reset here so that a cancel from an earlier showing does not affect this one.
    cancelled = false;
    setVisible( true );
    return !cancelled;
  }  

  // ---------------------------------------------------------
  // internal methods
  // ---------------------------------------------------------
  protected final void finish( boolean cancel )
  {
    cancelled = cancel;

    if( !cancel )
    {
      soundConfig.useDefaultSound = soundCheckBox.isSelected();
      // For example, with the checkbox off and the field holding "  a.wav  ", soundFile becomes
      // "a.wav"; with the checkbox on it becomes null whatever the field holds.
      String fileName = soundCheckBox.isSelected() ? null: ( soundFileField.getText().trim() );
      soundConfig.soundFile = fileName;
    }
    dispose();
  }

  /**
   * Moves the keyboard focus to the sound file field of the given editor.
   */
  static void focusFileField( SoundAlertEditor editor )
  {
    editor.soundFileField.requestFocus();
  }

  /**
   * OK needs the default sound or a sound file name that is not blank.
   */
  static void refreshButtons( SoundAlertEditor editor )
  {
    // For example, with the checkbox off and the field holding only spaces, OK is disabled.
    editor.okButton.setEnabled( editor.soundCheckBox.isSelected() ||
      editor.soundFileField.getText().trim().length() != 0 );
  }

 }
