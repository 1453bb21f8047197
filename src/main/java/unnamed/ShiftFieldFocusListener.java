/*
 * Selects the full text of one time shift field when it gains focus, so a typed value replaces the
 * current shift.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import com.tortaria.logmx.util.gui.IntegerField;

final class ShiftFieldFocusListener extends FocusAdapter {

	private IntegerField field;


	ShiftFieldFocusListener(CorrelateDialog dialog, IntegerField field) {
		this.field = field;
	}


	@Override
	public final void focusGained(FocusEvent e) {
		this.field.selectAll();
	}

}
