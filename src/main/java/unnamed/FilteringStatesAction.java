package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

/**
 *  Action : filtering states operation.
 */
final class FilteringStatesAction extends ToolAction
{
		private FilterMenu owner;
		
		
		/**
		 * 	Create action.
		 *
		 * 	@param owner parent menu
		 * 	@param key action key
		 * 	@param name display name
		 * 	@param iconName icon name
		 * 	@param tooltip tooltip
		 *	@param accelerator ignored, no accelerator is set
		 *	@param placement placement
		 */
		FilteringStatesAction(FilterMenu owner, String key, String name, String iconName, String tooltip, KeyStroke accelerator, int placement)
		{
				// No accelerator is passed, since this entry only opens a submenu.
				super(key, name, iconName, tooltip, null, placement);
					this.owner = owner;
		}
	
    /**
     *  {@inheritDoc}
     */
    @Override
    public final void actionPerformed(ActionEvent ev)
    {
    		// does nothing : this action only displays a sub menu
    }
    
    
    /**
     *  {@inheritDoc}
     */
    @Override
    protected final IconMenu getSubMenu()
    {
            // Fetched from the controller on each call rather than cached.
            return owner.actionHandler.getController().getFilteringStates(owner.filteringStatesAction);
    }
}
