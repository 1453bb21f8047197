/*
 * Double-clicking the details toolbar toggles the layout: if the panel reports it is suspended,
 * the controller restores dividers and panel, otherwise it saves and maximizes the dividers.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 *
 * Handles double-click to maximize or restore the panel.
 */
final class EntryDetailsMouseListener extends MouseAdapter {
	
	private EntryDetailsPanel entryView; 

	EntryDetailsMouseListener(EntryDetailsBar anonParam, EntryDetailsPanel entryView) {
		this.entryView = entryView;
	}
	
    @Override
    public final void mouseClicked(MouseEvent e)
    {
        // Only a click count of exactly two acts; single and triple clicks are ignored.
        if (e.getClickCount() != 2) // not interested in simple clicks
            return;

        if (this.entryView.isSuspended()) {
        	MainFrame.getInstance().getController().restoreDividersAndPanel();
        }
        else {
        	MainFrame.getInstance().getController().saveAndMaximizeDividers();
        }
    }
}
