/*
 * A Runnable that copies AppOptions.alwaysOnTop into the owner's alwaysOnTopAction under Swing's
 * selected-state property key.
 */
package unnamed;

import com.tortaria.logmx.AppOptions;

final class SelectedKeyUpdater implements Runnable {
	
	private WindowMenu owner;
	
	SelectedKeyUpdater(WindowMenu owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.alwaysOnTopAction.putValue("SwingSelectedKey", AppOptions.alwaysOnTop);
	}
}
