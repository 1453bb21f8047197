package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

/**
 *  Action : quit.
 */
final class QuitAction extends ToolAction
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
		 *	@param accelerator accelerator, may be <code>null</code>
		 */
		QuitAction(FileMenu owner, String key, String name, String iconName, String tooltip, KeyStroke accelerator)
		{
				// The tooltip argument is dropped; null is passed instead.
				super(key, name, iconName, null, accelerator);
					this.owner = owner;
		}

    /**
     *  {@inheritDoc}
     */
    @Override
    public final void actionPerformed(ActionEvent ev)
    {
    		// Shutdown is left to the main frame.
    		owner.actionHandler.saveState();
    }
}
