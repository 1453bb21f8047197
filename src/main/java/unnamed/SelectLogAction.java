/*
 * Each time it fires, takes the owner's currently selected emitter node and, if there is one,
 * passes it to the tree's focusNode with the flag false; with no selection nothing happens.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import com.tortaria.logmx.business.PackageNode;

/**
 * <p>
 * Selects the log of the selected node.
 *
 */
final class SelectLogAction extends AbstractAction {
	
	private LogViewController owner = null;

	SelectLogAction(LogViewController owner, String text, Icon icon) {
		super(text, icon);
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		PackageNode node = null;
		if ((node = this.owner.selectedEmitter()) != null) {
			this.owner.tree.focusNode(node, false);
		}
	}
}
