/*
 * Unnamed Swing action that, when fired, calls flushTabs on the main frame it was built with.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class FrameAction extends AbstractAction {
	
	private MainFrame frame;

	FrameAction(final MainFrame a_frame) {
		super();
		
		frame = a_frame;
	}

	@Override
	public final void actionPerformed(final ActionEvent a_ev) {
		frame.flushTabs();
	}

}
