package unnamed;

import java.awt.BorderLayout;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;

/**
 * The bar shown below the entries of a tab when its timeline is displayed: it holds the
 * histogram of the tab.
 */
public final class TabStatusBar extends JPanel {

	/** All tab status bars, to update them together */
	private static final List<TabStatusBar> instances = new CopyOnWriteArrayList<TabStatusBar>();

	private final LogTab logTab;

	public TabStatusBar(LogTab logTab) {
		super(new BorderLayout(0, 0));
		this.logTab = logTab;
		// Every bar stays listed until updateAll finds its tab closed.
		instances.add(this);
	}

	/**
	 * Shows the current histogram of the tab.
	 */
	public final void update() {
		HistogramPanel histogram = logTab.getHistogram();
		// A component has one parent, so the histogram is reattached only when it is not already
		// here.
		if (histogram != null && histogram.getParent() != this) {
			removeAll();
			add(histogram, BorderLayout.CENTER);
			revalidate();
		}
		repaint();
	}

	/**
	 * Updates all tab status bars; those of closed tabs are forgotten.
	 */
	public static void updateAll() {
		for (TabStatusBar statusBar : instances) {
			if (statusBar.logTab.isClosed()) {
				// Removing during the loop is allowed because the copy-on-write list iterates over
				// a snapshot.
				instances.remove(statusBar);
			}
			else {
				statusBar.update();
			}
		}
	}
}
