package unnamed;

import java.awt.event.ActionEvent;

/**
 *  Action : open parsers configuration panel.
 */
final class ConfigureParsersAction extends ToolAction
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
		ConfigureParsersAction(FileMenu owner, String key, String name, String iconName, String tooltip)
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
    		// The panel is taken from the shared options dialog, so its state persists between
    		// openings.
    		ParserPanel pane = OptionsDialog.getInstance().getParsersPanel();
    		MainFrame.sendEvent(pane, Settings.DEFAULT_PAGE, null);
    }
}
