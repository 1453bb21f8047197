/*
 * When fired, calls customizeToolBar on the controller of the main frame instance.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToolbarCustomizeAction implements ActionListener {

	ToolbarCustomizeAction(DisplayOptionsPanel owner) {
	}

	public final void actionPerformed(ActionEvent e) {
		MainFrame.getInstance().getController().customizeToolBar();
	}
}
