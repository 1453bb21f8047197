/*
 * Reacts to choices in the relative-range combo: when the custom entry gets selected, it queues a
 * dialog on the event thread, and any range the dialog returns is added to the combo model if
 * absent, then selected.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.SwingUtilities;

final class CustomRangeListener implements ItemListener
{
	private ElasticSearchIndexPanel panel;
	
	
	CustomRangeListener( ElasticSearchIndexPanel pPanel )
	{
		this.panel = pPanel;
	}

	
	@Override
	public final void itemStateChanged( ItemEvent pEvt )
	{
		if( panel.relativeCombo.getSelectedItem() != ElasticSearchIndexPanel.customRange )
			return;
		
		// They simply selected the [Custom...] entry.
		// We have to change the selected item afterwards
		
		if( pEvt.getStateChange() == ItemEvent.DESELECTED )
			return;
		
	
		SwingUtilities.invokeLater( 
				() -> 
				{
					CustomIntervalDialog dlg = new CustomIntervalDialog( panel.owner.getDialog() );
					
					TimeRange range;
					
					// A null result leaves the combo on the custom entry.
					if( (range = dlg.promptInterval()) == null )
						return;
					
					if( panel.comboModel.getIndexOf( range ) < 0 )
						panel.comboModel.addElement( range );
					
					panel.relativeCombo.setSelectedItem( range );
				} );
	}

}
