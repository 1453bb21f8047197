package unnamed;

import com.tortaria.logmx.business.PackageNode;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 *  Action applied to the full name of the selected package node.
 */
final class ExportSelectionAction extends AbstractAction
{
		private LogViewController owner;
		
		
		/**
		 * 	Create action
		 *
		 *	@param owner controller parent
		 *	@param name action name
		 *	@param icon action icon
		 */
		ExportSelectionAction(LogViewController owner, String name, Icon icon)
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
            {
            		// Filters on the full dotted name; the leaf flag tells the controller whether
            		// it is a single node.
            		String query = PackageNode.getDottedPath(node);
                    owner.tree.getOwner().getController().focusEmitter(query, node.isLeaf());
            }
    }
}
