/*
 * Stores the file chooser's view mode in AppOptions.localFileChooserDetails when the watched
 * property changes. A new value equal to Integer 1 sets it true and any other non-null value sets
 * it false. A null event or new value leaves the option unchanged. The constructor argument is
 * ignored.
 */
package unnamed;

import com.tortaria.logmx.AppOptions;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class LogFlagListener
    implements PropertyChangeListener
{

    LogFlagListener(FileChooser filechooser)
    {
    }

    public final void propertyChange(PropertyChangeEvent propertychangeevent)
    {
        if(propertychangeevent != null)
        {
            Object obj = propertychangeevent.getNewValue();
            if(obj != null)
            {
                if(obj.equals(Integer.valueOf(1)))
                    AppOptions.localFileChooserDetails = true;
                else
                    AppOptions.localFileChooserDetails = false;
                return;
            }
        }
    }
}
