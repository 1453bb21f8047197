package unnamed;

import com.tortaria.logmx.util.gui.GuiHelper;

import java.util.List;

/**
 * Runs on the event thread: shows the fetched indexes, switches to the "Opt" card and selects the
 * index named in the URL.
 */
final class IndexListUpdater implements Runnable
{
	private List indexes;
	
	private String selectedName;
	
	private ElasticSearchIndexPanel panel;
	
	
	IndexListUpdater( ElasticSearchIndexPanel pPanel, List pIndexList, String pSelected )
	{
		this.panel = pPanel;
		this.indexes = pIndexList;
		this.selectedName = pSelected;
	}

	
	public final void run()
	{
		//--------------------------------
		// Update the model in table...
		//--------------------------------
		
		this.panel.tableModel.setIndices( this.indexes );
		this.panel.tableModel.fireTableDataChanged();
        // Weights for the five columns; column 4 is then given a fixed 32-pixel width.
        GuiHelper.sizeColumnsProportionally( panel.indexTable, 
        		panel.indexTable.getPreferredSize().width,
        		29d, 29d, 4d, 33d, 4d );
		GuiHelper.setFixedColumnWidth( panel.indexTable.getColumnModel().getColumn( 4 ), 32 );

		// Display the index table and hide the error pane
		
		this.panel.showCard( "Opt" );
		
		//--------------------------------------------
		// Make sure the right index is selected
		// (corresponding to the URL at this time),
		// if we have one
		//--------------------------------------------
		
		if( selectedName != null )
			this.panel.selectIndexByName( selectedName );
	}
	
}
