package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Restores the default date format when the RESET icon is pressed.
 */
final class DateFormatResetAdapter extends MouseAdapter {

	private DisplayOptionsPanel owner;

	DateFormatResetAdapter(DisplayOptionsPanel owner) {
		this.owner = owner;
	}

	public final void mousePressed(MouseEvent e) {
		// Sets the fixed default pattern even while the field is disabled.
		owner.dateFormatField.setText("d MMM yy HH:mm:ss.SSS");
	}
}
