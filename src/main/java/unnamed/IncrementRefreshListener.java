package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Increments the refresh counter of an auto-refresh driver.
 */
final class IncrementRefreshListener implements ActionListener {
	
	/** Auto-refresh driver to update. */
	private FirstUseTipsDialog panel;
	
	/**
	 * Default constructor.
	 * @param panel Auto-refresh driver to update
	 */
	IncrementRefreshListener(FirstUseTipsDialog panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		
		// Increment refresh counter
		panel.showPage(panel.page + 1);
		
	}
	
}
