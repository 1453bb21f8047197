/*
 * Finishes one refresh pass on the event thread, queued by publishEntries after its entries.
 * newCount is the published list's size and does not count entries a CountedList dropped.
 */
package com.tortaria.logmx.mgr;

import unnamed.LogTab;

final class RefreshFinishRunnable implements Runnable {
	
	private int newCount = 0;
	private LogTab file;
	private AutoRefreshHandler owner;
	
	RefreshFinishRunnable(final AutoRefreshHandler ownerP, final int newCountP, final LogTab fileP) {
		
		this.owner = ownerP;
		this.newCount = newCountP;
		this.file = fileP;
	}

	@Override
	public final void run() {
		
		if (newCount != 0) {
					
			owner.status.scrollToBottomIfFocused();			
		}
		
		owner.logFile.setParser(owner.logFile.getParser()); 
		
		// If current LogTab is displayed, change text in status bar
		if (file == owner.app.getCurrentTab())
			owner.app.updateStatusBar(file);
	}
}
