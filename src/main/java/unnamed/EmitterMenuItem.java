/*
 * Menu item whose text is a LogTab's title, read once at construction; clicking it selects, in the
 * owner's tab bar, the index the tab reports at click time.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

final class EmitterMenuItem extends JMenuItem {

	final WindowMenu owner;
	
	public EmitterMenuItem(WindowMenu owner, final LogTab tab) {
		super(tab.getTitle());
		this.owner = owner;
		
    	addActionListener(new ActionListener() {
    		@Override
            public final void actionPerformed(ActionEvent e) {
    			EmitterMenuItem.this.owner.actionHandler.getTabBar().select(tab.getIndex());
    		}
    	});
	}
}
