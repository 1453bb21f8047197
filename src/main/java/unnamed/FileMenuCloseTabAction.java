package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

/**
 *  Action : close tab.
 */
final class FileMenuCloseTabAction extends ToolAction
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
		FileMenuCloseTabAction(FileMenu owner, String key, String name, String iconName, String tooltip, KeyStroke accelerator)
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
            // Acts on whichever tab is current when fired; FileMenu disables it when there is
            // none.
            owner.actionHandler.closeCurrentTab();
    }
}
