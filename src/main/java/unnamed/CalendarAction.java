package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

/**
 *  Action : configure datetime filtering.
 */
final class CalendarAction extends ToolAction
{
		private FilterMenu owner;
		
		
		/**
		 * 	Create action.
		 *
		 *	@param owner parent menu
		 *	@param key action key
		 *	@param name display name
		 *	@param iconName icon name
		 *	@param tooltip tooltip
		 *	@param accelerator accelerator, may be <code>null</code>
		 */
		CalendarAction(FilterMenu owner, String key, String name, String iconName, String tooltip, KeyStroke accelerator)
		{
				super(key, name, iconName, tooltip, accelerator);
					this.owner = owner;
		}
	
    /**
     *  {@inheritDoc}
     */
    @Override
    public final void actionPerformed(ActionEvent ev)
    {
            // Null bounds are passed, leaving the date range to the controller.
            owner.actionHandler.getController().filterByDateRange(owner.actionHandler.getCurrentTab(), null, null);
    }
}
