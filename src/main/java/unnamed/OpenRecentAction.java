package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

/**
 *  Action : open  recently accessed files.
 */
final class OpenRecentAction extends ToolAction
{
		private FileMenu owner;
		
		/**
		 * 	Create action.
		 *
		 *	@param owner parent menu
		 *	@param key action key
		 *	@param name display name
		 *	@param iconName icon name
		 *	@param tooltip tooltip
		 *	@param accelerator ignored, no accelerator is set
		 *	@param placement placement
		 */
		OpenRecentAction(FileMenu owner, String key, String name, String iconName, String tooltip, KeyStroke accelerator, int placement)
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
    		// Returns the same submenu FileMenu fills, so rebuildRecentLogs updates it here too.
    		return owner.recentLogsMenu;
    }
}
