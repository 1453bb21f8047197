package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 *  Action : expand tree.
 */
final class ExpandAllAction extends AbstractAction
{
		private ExpandCollapsePanel owner;

		
		/**
		 * 	Create action
		 *
		 * 	@param owner parent panel
		 *	@param name action name
		 * 	@param icon action icon
		 */
		ExpandAllAction(ExpandCollapsePanel owner, String name, Icon icon)
		{
				super(name, icon);
					this.owner = owner;
		}
		
		
    /**
     *  {@inheritDoc}
     */
    @Override
    public final void actionPerformed(ActionEvent event) {
              // Goes through the panel to reach its tree.
              owner.owner.expandTree();
    }
}
