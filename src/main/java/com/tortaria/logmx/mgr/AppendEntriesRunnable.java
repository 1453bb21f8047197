package com.tortaria.logmx.mgr;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.business.Alert;

import java.util.List;

import unnamed.AlertProcessor;
import unnamed.LogTab;
import unnamed.LogViewActions;

final class AppendEntriesRunnable implements Runnable {
	
	private LogTab file;
	private List entries;
	private AutoRefreshHandler owner;
	
	AppendEntriesRunnable(final AutoRefreshHandler ownerP, final LogTab fileP, final List entriesP) {
		
		this.owner = ownerP;
		this.file = fileP;
		this.entries = entriesP;
	}
		
	@Override
	public final void run() {
		
		synchronized (file.getLock()) {
			
			// The emitters tree takes the new entries whether the tab is shown or not: the emitters
			// it registers are the ones appendEntries below shows (a new emitter is shown).
			{
				// Incrementally update list			
				boolean wasEmpty = owner.logFile.getEntriesModel().isEmpty2();			
				owner.logFile.getEntriesModel().addEntries(entries, true, true);

				// If first entries in log, resize columns
				if (wasEmpty) {
					
					owner.logFile.getEntriesModel().reloadTree();
					
					if (AppOptions.autoExpandPacks)
						owner.logFile.getEntriesModel().expandTree();
				}

				owner.logFile.getEntriesModel().updateCounts();			
				owner.logFile.getEntriesModel().updateUI();
				owner.logFile.getEntriesModel().repaint();
			}
			
			if (entries.size() != 0) {
				
				owner.app.appendEntries(entries, file);

				// Callbacks of the tab (tail mode) follow the new entries
				file.fireEntriesAppended();
			}
			else {
				
				// Scroll to bottom
				if (file.getEntries().size() != 0)
					file.getRowUpdater().scrollToBottom();
			}
		}
		
		// Apply alerts to the new entries
		for (final Alert alert : owner.logFile.getAlerts())
			AlertProcessor.processAlerts(entries, alert, owner.logFile);			
		
		owner.app.getController().trimLogEntries(file);
		owner.status.updateProgress();

		// Clear the copied list
		entries.clear();
	}	
}
