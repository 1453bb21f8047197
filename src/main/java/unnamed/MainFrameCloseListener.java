/*
 * Saves the main frame's state when the user asks to close its window; it does nothing else on
 * that event.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class MainFrameCloseListener extends WindowAdapter {
	
	private MainFrame frame;

	MainFrameCloseListener(final MainFrame a_frame) {
		super();
		
		frame = a_frame;
	}

	@Override
	public final void windowClosing(WindowEvent e) {
		frame.saveState();
	}

}
