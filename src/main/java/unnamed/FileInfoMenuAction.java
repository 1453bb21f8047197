package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class FileInfoMenuAction extends AbstractAction {

	FileInfoMenuAction(FileInfoMenu menu, String name) {
		super(name);
	}

	/**
	 * Opens the file information window through the main frame's controller.
	 */
	public final void actionPerformed(ActionEvent event) {
		MainFrame.getInstance().getController().showFileInfoWindow();
	}
}
