/*
 * Sets up console-mode monitoring. It matches alert names against the configured alerts and then
 * waits until file loading has ended, as signalled through the shared lock. After that it attaches
 * the matched alerts to every watched tab and closes every other tab. Progress and warnings go
 * through MessageDialogs. Ending up with no matching alert, or being interrupted while waiting,
 * exits the application with its own exit code.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.AppStarter;
import com.tortaria.logmx.CommandLineOptions;
import com.tortaria.logmx.ExitCode;
import com.tortaria.logmx.business.Alert;
import com.tortaria.logmx.util.MessageDialogs;

public final class AlertChecker extends BaseComponent
{

	/**
	 * List of Alerts to be applied
	 */
	private List<Alert> selectedAlerts = null;

	public AlertChecker(CommandLineOptions p_options)
	{
		super(p_options);
	}

	public final void startMonitoring(List<String> p_alertNames, Object lock)
			throws ErrorCodeException
	{
		// An empty list returns at once, without checking alerts or waiting on the lock.
		if (p_alertNames.isEmpty())
		{
			return;
		}
		List<String> alertNames = this.mainWindow.alertNames;
		List<Alert> existingAlerts = AppOptions.alerts;
		this.selectedAlerts = new ArrayList<Alert>(alertNames.size());

		MessageDialogs.showInfo("Checking alert(s) validity...", null);

		for (String alertName : alertNames)
		{
			boolean found = false;
			// The inner loop does not break, so several configured alerts with the same name are
			// all added. Null entries in the configured list are skipped.
			for (Alert alert : existingAlerts)
			{
				if (alert != null && alertName.equals(alert.name))
				{
					found = true;
					this.selectedAlerts.add(alert);
					MessageDialogs.showInfo("Using alert \"" + alertName + "\": when ["
						+ alert.getTargetDescription() + "] do ["
						+ alert.getActionDescription() + "]", null);
				}
			}
			if (!found)
			{
				MessageDialogs.showWarning("Alert \"" + alertName
						+ "\" is not a known Alert, " + "please create it first in graphical mode.",
					null);
			}
		}

		// An unknown name only causes a warning. The process exits only when not a single name
		// matched.
		if (this.selectedAlerts.isEmpty())
		{
			MessageDialogs.showError("No existing alert found, " + "there must be at least one alert.",
				null);
			AppStarter
				.exit(ExitCode.EXIT_CODE_CONSOLE_MONITORING_ALERT_ERROR);
		}

		// The lock must be an AtomicBoolean set by the loader, or the cast below throws
		// ClassCastException.
		synchronized (lock)
		{
			try
			{
				// Blocks until the loads have ended (the token is set before its notify), however
				// early they end.
				while (!((AtomicBoolean) lock).get())
					lock.wait();
			}
			catch (InterruptedException e)
			{
				MessageDialogs.showError("Interrupted while waiting for file(s) loading",
					null);
				AppStarter.exit(ExitCode.EXIT_CODE_CONSOLE_MONITORING_ERROR);
			}
		}

		MainFrame mainFrame = MainFrame.getInstance();
		for (LogTab tab : mainFrame.getTabsCopy())
		{
			if (tab.isWatching())
			{
				MessageDialogs.showInfo(
					"Monitoring file \"" + (tab.getFileManager().getCurrentURL()) + "\"...",
					null);
				
				// Alerts are attached only to tabs that report they are watching; every other tab
				// is closed in the else branch.
				mainFrame.getController().addAlerts(tab, this.selectedAlerts);
			}
			else
			{
				mainFrame.closeTab(tab);
			}
		}
		
	}
}
