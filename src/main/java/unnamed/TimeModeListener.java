/*
 * Switches the filter's card panel between the absolute and relative date widgets; one instance
 * serves both radios and reads the absolute radio's state, not the event, so deselect and select
 * events show the same card.
 */
package unnamed;

import java.awt.CardLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPanel;

final class TimeModeListener implements ItemListener
{
	private CardLayout cardLayout;
	
	private JPanel cardPanel;
	
	private ElasticSearchIndexPanel panel;
	
	
	TimeModeListener( ElasticSearchIndexPanel pPanel, CardLayout pLayout, JPanel pCardPanel )
	{
		this.panel = pPanel;
		this.cardLayout = pLayout;
		this.cardPanel = pCardPanel;
	}

	
	public final void itemStateChanged( ItemEvent pEvt )
	{
		if( this.panel.absoluteRadio.isSelected() )
			this.cardLayout.show( this.cardPanel, "Abs" ); 
		else
			this.cardLayout.show( this.cardPanel, "Rel" );
	}

}
