package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import com.tortaria.logmx.business.PackageNode;

/**
 * <p>
 * "Collapse all": collapses the selected node and all its children.
 *
 */
final class DeleteLogAction extends AbstractAction {
	
	private LogViewController owner = null;

	DeleteLogAction(LogViewController owner, String text, Icon icon) {
		super(text, icon);
		this.owner = owner;
	}

	
	@Override
	public final void actionPerformed(ActionEvent e) {
		PackageNode node = null;	
		// Nothing is collapsed unless a node is selected.
		if ((node = this.owner.selectedEmitter()) != null) {
			// This is the same node lookup as the other actions, so it follows the current
			// selection at click time.
			this.owner.tree.collapseNode(node);
		}
	}
}
