/*
 * Listener on divider moves that keeps two frame states in step with the log split pane. It clears
 * the tab bar's maximized state and resumes a suspended details panel.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class DividerListener implements PropertyChangeListener {
	
	private MainFrame frame;

	DividerListener(final MainFrame a_frame) {
		super();
		
		frame = a_frame;
	}

	@Override
	public final void propertyChange(final PropertyChangeEvent a_ev) {
		if ( frame.tabBar.isMaximized() ) {
			// Any location at or below the maximum clears the maximized state.
			if ( frame.logSplit.getDividerLocation() <= frame.logSplit.getMaximumDividerLocation() ) {
				frame.tabBar.setMaximized(false);
			}
		}
		
		if ( frame.detailsPanel.isSuspended() ) {
			// A divider beyond 5 pixels resumes the panel.
			if ( frame.logSplit.getDividerLocation() > 5 ) {
				frame.detailsPanel.setSuspended(false);
			}
		}
	}

}
