package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import com.tortaria.logmx.business.PackageNode;

/**
 * <p>
 * Copies a link to the selected node.
 *
 */
final class CopyLinkAction extends AbstractAction {
	
	private LogViewController owner = null;	
	
	CopyLinkAction(LogViewController owner, String text, Icon icon) {
		super(text, icon);
		this.owner = owner;
	}

	
	@Override
	public final void actionPerformed(ActionEvent e) {
		PackageNode node = null;
		// With no selected node nothing is copied and the clipboard keeps its previous content.
		if ((node = this.owner.selectedEmitter()) != null) {
			// The link is built from the node itself, and the node's name is passed with it to the
			// clipboard copy.
			String link = PackageNode.getDottedPath(node);
			this.owner.tree.getOwner().getController().focusEmitterReverse(link, node.isLeaf());
		}
	}
}
