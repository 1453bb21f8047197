package unnamed;

import java.awt.event.ActionEvent;

/**
 *  Action : wizard for opening files.
 */
final class OpenWizardAction extends ToolAction
{
		private FileMenu owner;
		
		
		/**
		 * 	Create action.
		 *
		 *	@param owner parent menu
		 *	@param key action key
		 *	@param name display name
		 *	@param iconName icon name
		 */
		OpenWizardAction(FileMenu owner, String key, String name, String iconName)
		{
				super(key, name, iconName);
					this.owner = owner;
		}
	
    /**
     *  {@inheritDoc}
     */
    @Override
    public final void actionPerformed(ActionEvent ev)
    {
    		// The returned controller is not used.
    		owner.actionHandler.getController();
    		LogViewActions.applyGlobalOption(false);
    }
}
