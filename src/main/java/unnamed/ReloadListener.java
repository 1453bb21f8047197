package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the alerts dialog when the alerts button is clicked.
 */
final class ReloadListener implements ActionListener {
	
	/** Auto-refresh panel to update. */
	private AutoRefreshToolBar panel;
	
	/**
	 * Default constructor.
	 * @param panel Auto-refresh panel to update
	 */
	ReloadListener(AutoRefreshToolBar panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		
		// Edit alerts and re-filter entries
		panel.refilter();
		
	}
	
}
