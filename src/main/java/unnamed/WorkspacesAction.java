package unnamed;

import java.awt.event.ActionEvent;

/**
 *  Action : manage workspaces.
 */
final class WorkspacesAction extends ToolAction
{
		private FileMenu owner;
		
		/**
		 * 	Create action.
		 *
		 *	@param owner parent menu
		 *	@param key action key
		 *	@param name display name
		 *	@param iconName icon name
		 *	@param tooltip ignored, no tooltip is set
		 */
		WorkspacesAction(FileMenu owner, String key, String name, String iconName, String tooltip)
		{
				// The tooltip argument is dropped; null is passed instead.
				super(key, name, iconName, null);
					this.owner = owner;
		}
	
    /**
     *  {@inheritDoc}
     */
    @Override
    public final void actionPerformed(ActionEvent ev)
    {
    		// Each call toggles, so firing twice returns to the previous state.
    		owner.actionHandler.getController().toggleCorrelation();
    }
}
