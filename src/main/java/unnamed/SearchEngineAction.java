/*
 * One submenu entry per configured search engine, labelled "Search using" plus the engine name;
 * choosing it passes that engine to the panel's copyWithFormat.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.tortaria.logmx.business.ExternalTool;

final class SearchEngineAction extends AbstractAction {
	
	private SearchPopupMenu popup;
	private ExternalTool engine;

	SearchEngineAction(SearchPopupMenu anonParam, String string, ExternalTool engine) {
		super(string);
		this.popup = anonParam;
		this.engine = engine;
	}
	
    @Override
    public final void actionPerformed(ActionEvent e)
    {
    	this.popup.entryView.copyWithFormat(this.engine);
    }
}
