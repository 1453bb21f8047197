package unnamed;

import com.tortaria.logmx.business.PackageNode;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 *  Action applied to the selected package node.
 */
final class SaveWorkspaceAction extends AbstractAction
{
		private LogViewController owner;
		
		
		/**
		 * 	Create action
		 *
		 *	@param owner controller parent
		 *	@param name action name
		 *	@param icon action icon
		 */
		SaveWorkspaceAction(LogViewController owner, String name, Icon icon)
		{
				super(name, icon);
					this.owner = owner;
		}
		
    /**
     *  {@inheritDoc}
     */
    @Override
    public final void actionPerformed(ActionEvent ev)
    {
            PackageNode node;
            // Does nothing when no package is selected.
            if ((node = owner.selectedEmitter()) != null)
                    owner.tree.focusNode(node, false);
    }
}
