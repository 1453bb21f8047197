package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Hides the dialog on Escape and clicks its OK button on Enter.
 */
final class AlertsTableKeyAdapter extends KeyAdapter {

	private AlertsPanel owner;

	AlertsTableKeyAdapter(AlertsPanel owner) {
		this.owner = owner;
	}

	public final void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			// Escape only hides iconSet; none of the OK button's listeners run.
			owner.iconSet.setVisible(false);
		} else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			// Enter goes through doClick so it runs the same listeners as clicking OK.
			owner.iconSet.okButton.doClick();
		}
	}
}
