/*
 * Each time it fires, looks up the owner's currently selected emitter node and, if there is one,
 * passes it to the tree's refreshNode with both flags false; with no selection it does nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import com.tortaria.logmx.business.PackageNode;

/**
 * <p>
 * Opens the log of the selected node in a tab.
 *
 */
final class OpenLogInTabAction extends AbstractAction {
	
	private LogViewController owner;
	
	OpenLogInTabAction(LogViewController owner, String text, Icon icon) {
		super(text, icon);
		this.owner = owner;
	}
		
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		PackageNode node = null;	
		if ((node = this.owner.selectedEmitter()) != null) {
			this.owner.tree.refreshNode(node, false, false);
		}
	}

}
