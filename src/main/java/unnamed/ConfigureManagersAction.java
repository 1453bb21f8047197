package unnamed;

import java.awt.event.ActionEvent;

/**
 *  Action : open managers configuration dialog.
 */
final class ConfigureManagersAction extends ToolAction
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
		ConfigureManagersAction(FileMenu owner, String key, String name, String iconName, String tooltip)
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
    		// The panel is taken from the shared options dialog and shown at the default page.
    		ManagerOptionsPanel pane = OptionsDialog.getInstance().getManagersPanel();
    		MainFrame.sendEvent(pane, Settings.DEFAULT_PAGE, null);
    }
}
