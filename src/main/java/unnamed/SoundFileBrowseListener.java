/*
 * Opens a file chooser for a sound file and, on OK, puts the chosen file's absolute path into the
 * editor's sound file field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

import com.tortaria.logmx.LogMX;

final class SoundFileBrowseListener implements ActionListener
{
  private SoundAlertEditor editor;

  SoundFileBrowseListener( SoundAlertEditor editor )
  {
    this.editor = editor;
  }

  @Override
  public final void actionPerformed( ActionEvent e )
  {
    final SoundAlertEditor dialog = editor;

    // Starts in the directory given by getCurrentDirectory(true); the branch below may then change
    // it.
    JFileChooser fc = new FileChooser( LogViewActions.getCurrentDirectory( true ) );
    fc.setDialogTitle( "Choose a sound file..." );
    // Only the sound filter set below is offered, with no all-files choice.
    fc.setAcceptAllFileFilterUsed( false );

    // Empty field: start in the working directory; otherwise preselect the typed path, which also
    // moves the chooser to that file's folder.
    if( dialog.soundFileField.getText().length() == 0 )
    {
      fc.setCurrentDirectory( new File( LogMX.getWorkingDirectory() ) );
    } else {
      File file = new File( dialog.soundFileField.getText() );
      fc.setSelectedFile( file );
    }

    fc.setFileFilter( new SoundFileFilter( dialog ) );

    int answer = fc.showDialog( dialog, "OK" );
    // Cancel leaves the field unchanged.
    if( answer == JFileChooser.APPROVE_OPTION )
    {
      File file = fc.getSelectedFile();
      dialog.soundFileField.setText( file.getAbsolutePath() );
    }
  }
}
