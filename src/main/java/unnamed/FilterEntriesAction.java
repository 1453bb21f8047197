package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

/**
 *  Action : display filtering bar.
 */
final class FilterEntriesAction extends ToolAction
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
		 *	@param placement placement
		 */
		FilterEntriesAction(FilterMenu owner, String key, String name, String iconName, String tooltip, KeyStroke accelerator, int placement)
		{
				super(key, name, iconName, tooltip, accelerator, placement);
					this.owner = owner;
		}
	
    /**
     *  {@inheritDoc}
     */
    @Override
    public final void actionPerformed(ActionEvent ev)
    {
    		// Skipped while FilterMenu syncs the selected state, otherwise the sync would flip the
    		// bar.
    		if (owner.clicksToggleBar)
    				owner.actionHandler.getController().setFilterPanelVisible(!owner.actionHandler.getCurrentTab().isFilterBarVisible(), true);

        // update menu text
        boolean showTable = owner.actionHandler.getCurrentTab().isFilterBarVisible();
        owner.filterItem.setText(showTable ? owner.hideFilterBarText : owner.showFilterBarText);
    }
}
