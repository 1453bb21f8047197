package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 *  Action : reset view.
 */
final class ResetViewAction extends AbstractAction
{
		private LogViewController owner;
		
		
		/**
		 * 	Create action
		 *
		 *	@param owner controller parent
		 *	@param name action name
		 */
		ResetViewAction(LogViewController owner, String name)
		{
				super(name);
					this.owner = owner;
		}
		
    /**
     *  {@inheritDoc}
     */
		@Override
		public final void actionPerformed(ActionEvent ev)
		{
				// Always resets with argument 0.
				owner.applyLevelFilter(0);
		}
}
