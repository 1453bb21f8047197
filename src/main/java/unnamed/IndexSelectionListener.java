/*
 * Passes only settled row selections in the index table to the panel, skipping the events fired
 * while the selection is still adjusting.
 */
package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class IndexSelectionListener implements ListSelectionListener
{
	private ElasticSearchIndexPanel panel;
	
	
	IndexSelectionListener( ElasticSearchIndexPanel pPanel )
	{
		this.panel = pPanel;
	}

	
	public final void valueChanged( ListSelectionEvent e )
	{
		if( e.getValueIsAdjusting() )
			return; 
		
		this.panel.applySelectedIndex();
	}
	
}
