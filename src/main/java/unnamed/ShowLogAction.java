package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import com.tortaria.logmx.business.PackageNode;

/**
 * <p>
 * "Expand all": expands the selected node and all its children.
 *
 */
final class ShowLogAction extends AbstractAction {
	
	private LogViewController owner = null;	
	
	ShowLogAction(LogViewController owner, String text, Icon icon) {
		super(text, icon);
		this.owner = owner;
	}
	
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		PackageNode node = null;	
		// Does nothing when no node is selected.
		if ((node = this.owner.selectedEmitter()) != null) {
			// The action reaches the tree through the owner's field, so the owner must have its
			// tree set before the action fires.
			this.owner.tree.expandNode(node);
		}
	}
}
