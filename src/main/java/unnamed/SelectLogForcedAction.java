package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import com.tortaria.logmx.business.PackageNode;

/**
 * <p>
 * Selects the log of the selected node, with the flag set.
 *
 */
final class SelectLogForcedAction extends AbstractAction {
	
	private LogViewController owner = null;
	
	SelectLogForcedAction(LogViewController owner, String text, Icon icon) {
		super(text, icon);
		this.owner = owner;
	}

	
	@Override
	public final void actionPerformed(ActionEvent e) {
		PackageNode node = null;	
		// An empty selection makes this a no-op, like the other node actions.
		if ((node = this.owner.selectedEmitter()) != null) {
			// The flag is passed as true, which is the only difference from the plain select
			// action.
			this.owner.tree.focusNode(node, true);
		}
	}
}
