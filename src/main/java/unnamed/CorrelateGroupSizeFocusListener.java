/*
 * Selects all of the group size text whenever the field gains focus, so typing replaces the old
 * value.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class CorrelateGroupSizeFocusListener extends FocusAdapter {

	private CorrelateDialog dialog;


	CorrelateGroupSizeFocusListener(CorrelateDialog dialog) {
		this.dialog = dialog;
	}


	@Override
	public final void focusGained(FocusEvent e) {
		this.dialog.groupSizeField.selectAll();
	}

}
