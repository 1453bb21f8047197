/*
 * Opens the panel's date picker for one date field on a plain left click, passing the click's x
 * within the field to place it; modified clicks are ignored so Ctrl+Click edits the text.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;

final class DateFieldMouseListener extends MouseAdapter 
{
	private boolean isFromField;
	
	private JTextField field;
	
	private ElasticSearchIndexPanel panel;
	
	
	DateFieldMouseListener( ElasticSearchIndexPanel pPanel, boolean pIsFromField, JTextField pField )
	{
		this.panel = pPanel;
		this.isFromField = pIsFromField;
		this.field = pField;
	}

	
	public final void mouseClicked( MouseEvent evt )
	{
		if( evt.getButton() != MouseEvent.BUTTON1 )
			return;
		
		if( evt.isAltDown() || evt.isControlDown() || evt.isShiftDown() )
			return;

		panel.showDatePicker( isFromField, field, evt.getPoint().x );
	}

}
