/*
 * Reacts to the font filter combo by queueing a font list rebuild on the event thread. Deselection
 * events are ignored, so each change of choice triggers only one rebuild.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.SwingUtilities;

final class FilterItemListener implements ItemListener
{
    final FontOptionsPanel panel;

    FilterItemListener(final FontOptionsPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void itemStateChanged(final ItemEvent event)
    {
        // re-filter later on the event thread
        if (event.getStateChange() == ItemEvent.SELECTED)
        {
            SwingUtilities.invokeLater(new FontListRefresher(this));
        }
    } // itemStateChanged
}
