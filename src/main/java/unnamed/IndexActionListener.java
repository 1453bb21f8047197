package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>
 * Forwards an action with a fixed index to the owner.
 *
 */
final class IndexActionListener implements ActionListener {
	
	private int index = 0;
	private LogViewController owner = null;

	/**
	 * One listener is made per index; the owner decides what that index means.
	 */
	IndexActionListener(LogViewController owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// The index is fixed at construction, so each menu item needs its own listener instance.
		this.owner.applyLevelFilter(this.index);
	}	
}
