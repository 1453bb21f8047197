/*
 * Popup "Maximize" action that asks the main frame's controller to save the divider positions and
 * maximize, the same call made by double-clicking the toolbar.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class MaximizeViewAction extends AbstractAction {
	
	private MainFrame mainFrame;

	MaximizeViewAction(SearchPopupMenu anonParam, String string, MainFrame mainFrame) {
		super(string);
		this.mainFrame = mainFrame;
	}
	
    @Override
    public final void actionPerformed(ActionEvent e)
    {
    	this.mainFrame.getController().saveAndMaximizeDividers();   
    }
}
