/*
 * File-chooser filter that shows every directory and audio files by extension. The editor argument
 * is not stored.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

final class SoundFileFilter extends FileFilter 
{   
    SoundFileFilter(SoundAlertEditor editor) {}

    public final boolean accept(java.io.File file) 
	{
        if (file != null) {
            if (file.isDirectory()) return true;
            
            final String ext;
            // The extension is lowercased first, so "ALERT.WAV" is accepted; a null file is
            // rejected.
            if ((ext = com.tortaria.logmx.util.FileUtils.extension(file.getName()).toLowerCase()).equals(
            "mp3")|| ext.equals("wav")|| ext.equals("ogg")|| ext.equals("mid")|| ext.equals("au")) { return true;
            }
        }
        return false;
    }

    public final String getDescription() 
	{ return "Audio files (*.mp3, *.wav, *.ogg, *.mid, *.au)"; }
}
