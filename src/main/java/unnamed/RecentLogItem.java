package unnamed;

import com.tortaria.logmx.util.FileUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 *  Recent log menu item.
 */
final class RecentLogItem extends JMenuItem implements ActionListener
{
		private FileMenu owner;
		private String logPath = null;
	
		/**
		 * 	Create an item for a recent log.
		 *
		 *	@param owner parent menu
		 *	@param logPath path to the recent log, non <code>null</code> 
		 */
    public RecentLogItem(final FileMenu owner, final String logPath)
    {
            super();

            this.owner = owner;
            
            // abbreviated text, full path shown as tooltip when abbreviated
            String text = FileUtils.abbreviate(logPath);
            setText(text);
            this.logPath = logPath;
            // A tooltip is only needed when the text differs from the full path.
            boolean abbreviated = !text.equals(this.logPath);

            addActionListener(this);
            addMouseListener(new TooltipMouseListener(this, owner, abbreviated, logPath));
    }

    
    /**
     *  {@inheritDoc}
     */
    @Override
    public final void actionPerformed(ActionEvent ev)
    {
            // The full path is used, never the abbreviated text.
            owner.actionHandler.openFile(logPath);
    }
}
