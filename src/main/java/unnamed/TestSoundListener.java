/*
 * Plays the sound the editor currently describes: the system beep through AppUtils.beep2 when the
 * default-sound box is ticked, otherwise the file named in the field through
 * SoundPlayer.playAndWait, with an error dialog if playing fails.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.MessageDialogs;

final class TestSoundListener implements ActionListener
{
  private SoundAlertEditor editor;
  
  TestSoundListener( SoundAlertEditor editor )
  {
    this.editor = editor;
  }

  @Override
  public final void actionPerformed( ActionEvent e )
  {
    final SoundAlertEditor dialog = editor;

    if( editor.soundCheckBox.isSelected() )
    {
      AppUtils.beep2();
    } else {
      try
      {
        dialog.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
        // The field text is passed untrimmed, unlike in finish, and the finally block restores the
        // normal cursor whether playing succeeds or throws.
        SoundPlayer.getInstance().playAndWait( dialog.soundFileField.getText() );
      } catch( Exception ex ) {
        MessageDialogs.showError( "Error while playing sound.\n\n" + AppUtils.describeError( ex ), dialog );
      }
      finally
      {
        dialog.setCursor( Cursor.getDefaultCursor() );
      }
    }
  }
}
