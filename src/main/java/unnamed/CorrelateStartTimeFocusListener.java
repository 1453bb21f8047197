/*
 * Selects all text in the maximum time field when it gains focus, so a typed value overwrites the
 * old one.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class CorrelateStartTimeFocusListener extends FocusAdapter {

	private CorrelateDialog dialog;


	CorrelateStartTimeFocusListener(CorrelateDialog dialog) {
		this.dialog = dialog;
	}


	@Override
	public final void focusGained(FocusEvent e) {
		this.dialog.startTimeField.selectAll();
	}

}
