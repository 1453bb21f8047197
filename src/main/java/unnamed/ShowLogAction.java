package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import com.tortaria.logmx.business.PackageNode;

/**
 * <p>
 * Shows the log of the selected node.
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
		// Does nothing when no node is selected; the window is only asked to show a log for a
		// non-null node.
		if ((node = this.owner.selectedEmitter()) != null) {
			// The action reaches the window through the owner's field, so the owner must have its
			// window set before the action fires.
			this.owner.tree.expandNode(node);
		}
	}
}
