/*
 * Split pane whose divider has its border removed each time a look and feel is installed.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JSplitPane;
import javax.swing.plaf.SplitPaneUI;
import javax.swing.plaf.basic.BasicSplitPaneUI;

final class BorderlessSplitPane extends JSplitPane {
	
	BorderlessSplitPane(final MainFrame frm, final int dir, final boolean continuous, final Component top, final Component bottom) {
		super(dir, continuous, top, bottom);
	}

	@Override
	public final void updateUI() {
		// super.updateUI installs a fresh UI delegate with a new divider, so the border must be
		// cleared again after every call; only basic-derived UIs expose the divider.
		super.updateUI();
		
		final SplitPaneUI ui = getUI();
		
		if ( ui instanceof BasicSplitPaneUI ) {
			((BasicSplitPaneUI)ui).getDivider().setBorder(null);
		}
	}
	
}
