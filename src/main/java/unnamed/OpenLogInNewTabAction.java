package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import com.tortaria.logmx.business.PackageNode;

/**
 * <p>
 * Opens the log of the selected node in a new tab.
 *
 */
final class OpenLogInNewTabAction extends AbstractAction {
	
	private LogViewController owner;
	
	OpenLogInNewTabAction(LogViewController owner, String text, Icon icon) {
		super(text, icon);
		this.owner = owner;	
	}


	@Override
	public final void actionPerformed(ActionEvent e) {
		PackageNode node = null;	
		// With no selected node the action does nothing.
		if ((node = this.owner.selectedEmitter()) != null) {
			// The first flag is true, unlike the plain open-in-tab action, which passes false for
			// it.
			this.owner.tree.refreshNode(node, true, false);
		}
	}
}
