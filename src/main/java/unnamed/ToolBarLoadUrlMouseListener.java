/*
 * A left-button press on the load-URL icon calls the toolbar's loadUrl, which does nothing while a
 * load runs.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ToolBarLoadUrlMouseListener extends MouseAdapter {
	private ToolBar toolBar;

	ToolBarLoadUrlMouseListener(ToolBar toolBar) {
		super();
		this.toolBar = toolBar;
	}

	public final void mousePressed(MouseEvent event) {
		if (event.getButton() == 1) {
			toolBar.loadUrl();
		}

	}
}
