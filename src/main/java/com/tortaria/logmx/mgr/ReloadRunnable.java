/*
 * Redraws a merge group tab after handleEvent removed a deleted file's entries from it.
 * handleEvent waits for it through invokeAndWait before updating the status.
 */
package com.tortaria.logmx.mgr;

import unnamed.LogTab;

final class ReloadRunnable implements Runnable {
	
	private LogTab file;
	private AutoRefreshHandler owner;
	
	ReloadRunnable(final AutoRefreshHandler ownerP, final LogTab fileP) {
		
		this.owner = ownerP;
		this.file = fileP;
	}

	@Override
	public final void run() {
		
		owner.app.refreshTab(file);
		owner.app.refreshEntries(file, false, true);
		owner.app.updateStatusBar(file);
		owner.status.updateProgress();
	}
}
