/*
 * Clears a tab's old entries on the event thread before a from-scratch publish. publishEntries
 * waits for it, then adds the new entries to the emptied lists.
 */
package com.tortaria.logmx.mgr;

import java.util.List;

import unnamed.LogTab;

final class EntriesResetRunnable implements Runnable {
	
	private LogTab file;
	private List entries;
	private AutoRefreshHandler owner;
	
	EntriesResetRunnable(final AutoRefreshHandler ownerP, final LogTab fileP, final List entriesP) {
		
		this.owner = ownerP;
		this.file = fileP;
		this.entries = entriesP;
	}

	@Override
	public final void run() {
		
		// Update entries and indexes too!
		if (owner.isFragment) {
			LogTab target = owner.logFile;

			// Lock on the tab's lock, so data is never accessed during manipulation
			synchronized (file.getLock()) {
				
				// This must run before the fragment's list is cleared. removeEntries takes that
				// list's size as the most entries to remove from the owner.
				AutoRefreshHandler.removeEntries(target);			
				owner.logFile.getEntries().clear();						

				owner.app.refreshTab(file);
				owner.app.refreshEntries(file, false, true);
			}
		}
		else {
			owner.logFile.getEntries().clear();
			
			owner.logFile.getEntriesModel().clear2(entries.isEmpty());

			// Refresh rows
			owner.logFile.getRowUpdater().reset();
			owner.logFile.getRowUpdater().refreshData();
		}
	}
}
