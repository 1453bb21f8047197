/*
 * Creates the main frame and stores it in the owner's window field; AppStarter runs it through
 * invokeAndWait, so later steps see the window.
 */
package com.tortaria.logmx;

import unnamed.MainFrame;

final class MainWindowCreator implements Runnable
{
	private AppStarter owner = null;

	MainWindowCreator(AppStarter owner)
	{
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run()
	{
		owner.window = new MainFrame();
	}
}
