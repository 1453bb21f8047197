package unnamed;

import java.awt.event.ActionEvent;

/**
 *  Action : about message.
 */
final class AboutAction extends ToolAction
{
		private HelpMenu owner;
		
		
		/**
		 * 	Create action.
		 *
		 *	@param owner parent menu
		 *	@param key action key
		 *	@param name display name
		 *	@param iconName icon name
		 */
		AboutAction(HelpMenu owner, String key, String name, String iconName)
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
    		// Showing the dialog is left to its constructor; no reference is kept.
    		new AboutDialog2(owner.actionHandler);
    }
}
