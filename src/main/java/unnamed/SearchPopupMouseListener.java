/*
 * Mouse listener that opens the frame's options popup on a click.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class SearchPopupMouseListener extends MouseAdapter {
	
	private MainFrame frame;

	SearchPopupMouseListener(final MainFrame a_frame) {
		super();
		
		frame = a_frame;
	}

	@Override
	public final void mouseClicked(final MouseEvent a_ev) {
		// X and y are applied relative to searchLabel, the popup's invoker.
		frame.optionsPanel.show(frame.searchLabel, a_ev.getX(), a_ev.getY());
	}

}
