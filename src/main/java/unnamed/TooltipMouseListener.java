package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 *  Mouse listener used to support tooltip.
 */
final class TooltipMouseListener extends MouseAdapter
{
		private boolean tooltipEnabled;
		private String tooltipText;
		private RecentLogItem item;
		
		
		/**
		 * 	Set tooltip.
		 *
		 *	@param item item to add tooltip to
		 *	@param owner parent menu
		 *	@param tooltipEnabled is tooltip enabled ?
		 *	@param tooltipText tooltip to set
		 */
		TooltipMouseListener(RecentLogItem item, FileMenu owner, boolean tooltipEnabled, String tooltipText)
		{
				super();
					this.item = item;
					this.tooltipEnabled = tooltipEnabled;
					this.tooltipText = tooltipText;
		}
		
			
    /**
     *  {@inheritDoc}
     */
    @Override
    public final void mouseExited(MouseEvent ev)
    {
    		// Cleared on exit so the tooltip never lingers on items where it is disabled.
    		item.setToolTipText(null);
    }
    
    
    /**
     *  {@inheritDoc}
     */
    @Override
    public final void mouseEntered(MouseEvent ev)
    {
    		// Set only on entry and only for abbreviated paths, so short paths show no tooltip.
    		if (tooltipEnabled)
    				item.setToolTipText(tooltipText);
    }
}
