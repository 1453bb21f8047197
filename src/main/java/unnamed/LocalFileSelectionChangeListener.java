package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Tracks whether more than one file is selected and notifies the panel only when that state flips.
 */
final class LocalFileSelectionChangeListener implements PropertyChangeListener
{
    private LocalFileChooserPanel panel;
    private boolean multipleSelected;

    LocalFileSelectionChangeListener(LocalFileChooserPanel panel) { 
        this.panel = panel;
        // The flag starts true, so the first change to a single or no selection is reported.
        this.multipleSelected = true;
    }

    /**
     * Notifies the panel whenever the selection switches between several
     * files and a single or no file.
     */
    @Override
	public final void propertyChange(PropertyChangeEvent e)
    {
        // we only care about changes in the selected file[s]
        String property;
        // Events for other properties, such as directory changes, are ignored.
        if ((property = e.getPropertyName()).equals(JFileChooser.SELECTED_FILES_CHANGED_PROPERTY)) {
            // The files are read from the chooser, not from the event, so the count is that of the
            // current selection.
            File[] files = panel.chooser.getSelectedFiles();

            // see if the state of the selection has changed from multiple-selection
            //  to single or no-selection, or from single-or-none to multi-selection
            boolean newState = (files.length > 1);
            // Repeated events with no change of state produce no notification.
            if (multipleSelected != newState) {
                // The flag is updated before notifying, so a selection event raised during the
                // notification sees the new state.
                multipleSelected = newState;

                // report the new state to the panel
                panel.notifyReady(multipleSelected);
            }
        }
    }
}
