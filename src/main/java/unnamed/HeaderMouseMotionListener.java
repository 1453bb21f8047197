/*
 * Updates the header tooltip as the pointer crosses columns, and does work only when the hovered
 * model column changes. Built-in fields get the default sort and filter help. Any other column
 * gets the first non-null description from the current tab's parsers; a parser that throws is
 * logged and skipped.
 */
package unnamed;

import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.mgr.LogFileParser;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.List;

final class HeaderMouseMotionListener extends MouseMotionAdapter
{
	private ColumnHeaderManager owner;
	
	HeaderMouseMotionListener(ColumnHeaderManager owner) 
	{
		this.owner = owner;
	}

	@Override
	public final void mouseMoved(MouseEvent e) 
	{
		int col = owner.table.getColumnModel().getColumnIndexAtX(e.getX());
		
		// afficher le tooltip seulement si l'on change de colonne
		int modelCol = owner.table.convertColumnIndexToModel(col);
		if(owner.hoverColumn == modelCol)
		{
			return;
		}
		owner.hoverColumn = modelCol;
		
		// Model indexes below the built-in field count are standard fields; with 5 built-in names,
		// for example, model column 5 is the first user-defined one.
		if(modelCol < LogEntry.ALL_FIELD_NAMES.length) 
		{
			owner.showDefaultTooltip();
			return;
		}
		
		String name = owner.table.getColumnName(col);		
				
		MainFrame app = MainFrame.getInstance();
		LogTab currentTab = app.getCurrentTab();
		List<LogFileParser> parsers = LogViewActions.getParsers(currentTab, true);
		
		String help = null;
		for(LogFileParser parser : parsers) 
		{
			// Null parsers and parsers without user-defined fields are skipped before a
			// description is requested.
			if(parser == null)
			{
				continue;
			}
			List<?> fields = parser.getUserDefinedFields();
			if(fields == null) 
			{
				continue;
			}
			try 
			{
				help = parser.getUserDefinedFieldDesription(name);
				if(help != null)
				{
					break;
				}
			} 
			catch(Exception ex) 
			{
				System.err.println("Cannot find description for '" + name + "':" + ex);
			}
		}
		if(help == null)
		{			
			owner.showDefaultTooltip();
		}
		else
		{
			owner.header.setToolTipText("<HTML><B>" + name + "</B>: " + help + "<BR><B>Mouse left</B> " +
					"button to <B>sort</B><BR><B>Mouse middle</B> button to <B>filter</B><HTML>");
			owner.tooltipShown = false; // the default tooltip must be set again later
		}
	}
}
