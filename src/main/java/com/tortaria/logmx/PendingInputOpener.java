/*
 * Runs on the Swing event thread and hands the collected inputs and completion token (an
 * AtomicBoolean in console mode, otherwise null) to the main window, or shows the startup dialog
 * when there are none.
 */
package com.tortaria.logmx;

import java.util.List;

import unnamed.LogViewActions;

final class PendingInputOpener implements Runnable
{
	private AppStarter owner = null;
	private List inputs = null;
	private Object token = null;

	PendingInputOpener(AppStarter owner, List inputs, Object token)
	{
		this.owner = owner;
		this.inputs = inputs;
		this.token = token;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run()
	{
		// Relies on owner.window having been set by MainWindowCreator earlier.
		if (!inputs.isEmpty())
			owner.window.loadMultiple(inputs, token);
		else if (!owner.console && AppOptions.displayWizardAtStartup)
		{
			// No inputs: open the startup dialog, in GUI mode only.
			owner.window.showStartupDialog();
			LogViewActions.applyGlobalOption(true);
		}
	}
}
