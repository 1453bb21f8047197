/*
 * Handles mouse input on a wizard item: clicks select the item and fade it to its highlight color,
 * a double-click also advances the wizard, and hovering fades an unclicked item between its base
 * color and the shared hover color.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ItemMouseListener extends MouseAdapter {

	private WizardItem owner;

	ItemMouseListener(WizardItem item) {
		super();
		owner = item;
	}

	@Override
	public final void mouseClicked(MouseEvent event) {
		// A single click on an already clicked item is ignored.

		if (owner.clicked && event.getClickCount() == 1) return;
		// Only the three standard buttons select the item; any other button number is ignored.
		if (event.getButton() != MouseEvent.BUTTON1
			&& event.getButton() != MouseEvent.BUTTON2
			&& event.getButton() != MouseEvent.BUTTON3) return;

		owner.owner.selectItem(owner);
		owner.clicked = true;

		// A double-click on a clicked item gets here again, so the selection and the fade run once
		// more.
		owner.fade(WizardItem.sharedColor, owner.highlightColor, 10);

		// A double-click advances to the next page.

		if (event.getClickCount() >= 2) owner.owner.advance();
	}

	@Override
	public final void mouseExited(MouseEvent event) {
		// A clicked item keeps its highlight and skips both hover fades.
		if (!owner.clicked)
			owner.fade(WizardItem.sharedColor, owner.baseColor, 20);
	}

	@Override
	public final void mouseEntered(MouseEvent event) {
		if (!owner.clicked) owner.fade(owner.baseColor, WizardItem.sharedColor, 20);
	}
}
