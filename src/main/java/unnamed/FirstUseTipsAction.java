package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 *  Action : display "first use tips".
 */
final class FirstUseTipsAction extends ToolAction
{
		final HelpMenu owner;
		
		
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
		FirstUseTipsAction(HelpMenu owner, String key, String name, String iconName, String tooltip, KeyStroke accelerator)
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
    		// Deferred to the event queue so the menu finishes closing first.
    		SwingUtilities.invokeLater(new ShowAssistantTask(this));
    }
}
