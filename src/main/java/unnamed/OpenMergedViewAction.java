package unnamed;

import com.tortaria.logmx.mgr.LogFileManager;

import java.awt.event.ActionEvent;

/**
 *  Action : open logs in merged view.
 */
final class OpenMergedViewAction extends ToolAction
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
		OpenMergedViewAction(FileMenu owner, String key, String name, String iconName)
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
    		// True asks the frame to open the selected logs in one merged view.
    		owner.actionHandler.reopenFile((LogFileManager) null, true);
    }
}
