/*
 * Popup "Hide" action that moves the log split divider 100 pixels past its maximum location,
 * pushing the second pane out of view.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JSplitPane;

final class HideViewAction extends AbstractAction {

	private MainFrame mainFrame;

	HideViewAction(SearchPopupMenu anonParam, String string, MainFrame mainFrame) {
		super(string);
		this.mainFrame = mainFrame;
	}
	
    @Override
    public final void actionPerformed(ActionEvent e)
    {
    	JSplitPane split = this.mainFrame.getLogSplit();
    	split.setDividerLocation(split.getMaximumDividerLocation()+100);    	
    }
}
