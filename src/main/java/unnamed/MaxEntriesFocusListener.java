package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class MaxEntriesFocusListener extends FocusAdapter {

	/** Auto-refresh panel to update. */
	private AutoRefreshToolBar panel;

	/**
	 * Default constructor.
	 * 
	 * @param panel
	 *            Auto-refresh panel to update
	 */
	MaxEntriesFocusListener(AutoRefreshToolBar panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final void focusGained(FocusEvent e) {

		// Select text in maximum number of entries field
		panel.maxEntries.selectAll();

	}

}
