package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class InfiniteScrollListener implements ActionListener {
	
	/** Auto-refresh panel to update. */
	private AutoRefreshToolBar panel;
	
	/**
	 * Default constructor.
	 * @param panel Auto-refresh panel to update
	 */
	InfiniteScrollListener(AutoRefreshToolBar panel) {
		super();
		this.panel = panel;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		
		// Toggle "infinite scroll" state
		panel.toggleInfiniteScroll();
		
	}
	
}
