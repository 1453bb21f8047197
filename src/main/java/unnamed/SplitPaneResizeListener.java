/*
 * Property-change listener that resets the level list's preferred size to its minimum width and
 * the frame's list height. It also clears the tab bar's maximized state once the main divider sits
 * more than 4 pixels from zero.
 */
package unnamed;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class SplitPaneResizeListener implements PropertyChangeListener {
	
	private MainFrame frame;

	SplitPaneResizeListener(final MainFrame a_frame) {
		super();
		
		frame = a_frame;
	}

	@Override
	public final void propertyChange(final PropertyChangeEvent a_ev) {
		frame.recentFilesList.setPreferredSize(new Dimension(frame.recentFilesList.getMinimumSize().width, frame.listHeight));
		
		if ( frame.tabBar.isMaximized() ) {
			final int locationY = frame.mainSplit.getDividerLocation();
			if ( (int)Math.abs((float)locationY) > 4 ) {
				frame.tabBar.setMaximized(false);
			}
		}
	}

}
