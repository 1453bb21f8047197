package unnamed;

import com.tortaria.logmx.AppOptions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FocusBottomListener implements ActionListener {
	
	/** Auto-refresh panel to update. */
	private AutoRefreshToolBar panel;
	
	/**
	 * Default constructor.
	 * @param panel Auto-refresh panel to update
	 */
	FocusBottomListener(AutoRefreshToolBar panel) {
		super();
		this.panel = panel;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		
		// Save option
		AppOptions.autoRefreshFocusOnBottom = panel.focusOnBottom.isSelected();
		
		// Scroll immediately if active
		panel.scrollToBottomIfFocused();
		
	}
	
}
