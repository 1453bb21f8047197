package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

/**
 *  Action : check for new version availability.
 */
final class CheckUpdatesAction extends ToolAction
{
		/**
		 * 	Create action.
		 *
		 *	@param owner parent menu
		 *	@param key action key
		 *	@param name display name
		 *	@param iconName icon name
		 */
		CheckUpdatesAction(HelpMenu owner, String key, String name, String iconName)
		{
				// The owner menu is not kept; this action needs nothing from it.
				super(key, name, iconName);
		}
	
    /**
     *  {@inheritDoc}
     */
    @Override
    public final void actionPerformed(ActionEvent ev)
    {
    		// Deferred to the event queue so the menu finishes closing first.
    		SwingUtilities.invokeLater(new NewVersionCheckStarter(this));
    }
}
