package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

/**
 *  Action : show file information panel.
 */
final class FileInfoAction extends ToolAction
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
		FileInfoAction(FileMenu owner, String key, String name, String iconName, String tooltip, KeyStroke accelerator)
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
    		// Works on the controller's current state, not on a tab passed in.
    		owner.actionHandler.getController().showFileInfoWindow();
    }
}
