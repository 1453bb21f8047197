/*
 * Handles typed keys in the file chooser. Escape (char 27) fires fireViewTypeChanged and Enter
 * fires fireViewTypeRestored. Each key is consumed so later listeners don't handle it again.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class DialogKeyAdapter extends KeyAdapter
{
    private FileChooser owner;

    DialogKeyAdapter(FileChooser filechooser)
    {
        owner = filechooser;
    }

    public final void keyTyped(KeyEvent keyevent)
    {
        if(keyevent.getKeyChar() == '\033')
        {
            keyevent.consume();
            FileChooser.fireViewTypeChanged(owner);
        } else
        if(keyevent.getKeyChar() == '\n')
        {
            keyevent.consume();
            FileChooser.fireViewTypeRestored(owner);
        }
    }
}
