/*
 * Reacts to changes of the default-sound checkbox. The file field, browse button and label are
 * enabled only while the box is unticked, and OK follows the same rule as
 * SoundAlertEditor.refreshButtons. When the field becomes usable while empty, focus moves to it
 * later on the event queue.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

final class SoundToggleListener implements ItemListener
{
  final SoundAlertEditor editor;
  private JButton browseButton;
  private JLabel soundLabel;
  SoundToggleListener( SoundAlertEditor editor, JButton browseButton, JLabel soundLabel )
  {
    this.editor = editor;
    this.browseButton = browseButton;
    this.soundLabel = soundLabel;
  }

  @Override
  public final void itemStateChanged( ItemEvent e )
  {
    boolean enabled = ! editor.soundCheckBox.isSelected();
    editor.soundFileField.setEnabled( enabled );
    browseButton.setEnabled( enabled );
    soundLabel.setEnabled( enabled );

    boolean useDefault = editor.soundCheckBox.isSelected();
    boolean fileNameSet = editor.soundFileField.getText().trim().length() != 0;
    editor.okButton.setEnabled( useDefault ||
      fileNameSet );

    // give focus to sound file name field
    if( enabled )
    {
      if( editor.soundFileField.getText().length() == 0 )
      {
        // Focus is deferred with invokeLater, and only a field of length 0 gets it; a field that
        // holds just spaces does not.
        SwingUtilities.invokeLater( new FocusFieldTask( this ) );
      }
    }
  }
}
