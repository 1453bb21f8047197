package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import java.util.Date;

/**
 * Same as FromToggleListener, but for the "To" field and date.
 */
final class ToToggleListener implements ItemListener
{
	private ElasticSearchIndexPanel panel;
	
	
	ToToggleListener( ElasticSearchIndexPanel pPanel )
	{
		this.panel = pPanel;
	}

	
	public final void itemStateChanged( ItemEvent pEvt )
	{
		final boolean isFromField = false;
		
		JTextField field = isFromField? this.panel.fromField        : this.panel.toField;
		JCheckBox box   = isFromField? this.panel.fromCheckBox   : this.panel.toCheckBox;
		
		//------------------------
			// Reset the date if not selected anymore
			//------------------------
			
			this.panel.syncingDates = false;
			
			if( box.isSelected() )
			{
				// Put the date in field if already defined, or display a prompt to
				// force the user to pick it
				
				Date date = isFromField? this.panel.fromDate : this.panel.toDate;
				
				if( date != null )
					field.setText( ElasticSearchIndexPanel.dateFormat.format( date ) );
				else
					this.panel.showDatePicker( isFromField, field, 0 ); 
			}
			else
			{
				// Unchecked. Reset the date to avoid polluting the URL...
				
				field.setText( null );
			}
				
			this.panel.syncingDates = true;
	}

}
