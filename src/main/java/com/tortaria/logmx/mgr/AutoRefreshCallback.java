package com.tortaria.logmx.mgr;

import com.tortaria.logmx.util.AppUtils;

import unnamed.ConfigException;
import unnamed.FileCallback;
import unnamed.LogTab;

/**
 * Callback used to enable auto-refresh again on a {@link LogTab} once it
 * has been reloaded.
 */
final class AutoRefreshCallback implements FileCallback {

	private AutoRefreshHandler owner;
	
	AutoRefreshCallback(final AutoRefreshHandler ownerP) {
		
		this.owner = ownerP;
	}
	
	@Override
	public final void handleFile(final LogTab fileP) {
		
		if (fileP == null)
			return;
		
		try {
			owner.app.getController().setAutoReload(fileP, true);
		}
		catch (ConfigException e) {
		
			AppUtils.showProDialog(owner.app, "Auto-refresh feature unavailable for these logs in this Evaluation Version.");
			return;
		}
	}
}
