/*
 * Item listener that ties a checkbox to the panel's file chooser: selecting the box shows hidden
 * files, and deselecting it hides them.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class HiddenFilesToggleListener implements ItemListener
{
    private LocalFileChooserPanel panel;

    HiddenFilesToggleListener(LocalFileChooserPanel panel)
    {
        this.panel = panel;
    }

    @Override
	public final void itemStateChanged(ItemEvent e)
	{
        // toggle visibility of hidden files
        panel.chooser.setFileHidingEnabled(e.getStateChange() == ItemEvent.DESELECTED);
	}
}
