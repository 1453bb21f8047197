package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import com.tortaria.logmx.business.PackageNode;

/**
 * <p>
 * Goes to the last entry of the selected emitter.
 *
 */
final class GoToLastEntryAction extends AbstractAction {
	
	private LogViewController owner = null;	
	
	GoToLastEntryAction(LogViewController owner, String text, Icon icon) {
		super(text, icon);
		this.owner = owner;
	}

	
	@Override
	public final void actionPerformed(ActionEvent e) {
		PackageNode node = null;
		// With no selected node nothing happens.
		if ((node = this.owner.selectedEmitter()) != null) {
			// The emitter's dotted path, searched from the end.
			String link = PackageNode.getDottedPath(node);
			// The dialog is reached through the tree's owner controller rather than this
			// controller, and the leaf flag goes along with the path.
			this.owner.tree.getOwner().getController().focusEmitterReverse(link, node.isLeaf());
		}
	}
}
