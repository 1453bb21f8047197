package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listener that handles the mouse hover icon for {@link HoverIconMenuItem}.
 */
final class HoverIconListener extends MouseAdapter {
	private HoverIconMenuItem owner = null;
	
	HoverIconListener(HoverIconMenuItem owner) {
		this.owner = owner;
	}
	/**
	 * Reads the owner's icon fields at event time, so later changes to them take effect.
	 */
	@Override public final void mouseEntered(MouseEvent me) {
		owner.setIcon( owner.hoverIcon );
	}
	@Override public final void mouseExited(MouseEvent me) {
		owner.setIcon( owner.normalIcon );
	}
}
