package unnamed;

import com.tortaria.logmx.AlertsMailer;
import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.business.Alert;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.business.NumericCriteria;
import com.tortaria.logmx.mgr.LogFileManager;
import com.tortaria.logmx.mgr.LogFileParser;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.log.AppLogger;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

/**
 * Processes triggered Alerts and runs their actions.
 */
public final class AlertProcessor {

	/**
	 * Start instant of the current spam window.
	 */
	private static long lastAlertTime = -1L;

	/**
	 * Number of alerts recorded in the current spam window.
	 */
	private static int alertsInWindow = 0;

	/**
	 * Serializes runAlertActions, since each alert runs in its own thread.
	 */
	private static final Object lock = new Object();

	public static final AppLogger log = AppLogger.forName("AlertProcessor");

	/**
	 * For each matching entry, runs the Alert actions in a new Thread if the
	 * spam threshold has not been reached, otherwise hands the entry over to
	 * the dispatcher. When the Alert isn't set for any entry, the entries are
	 * first filtered with the Alert conditions. Resets the counter for each
	 * entry.
	 */
	public static final void processAlerts(List<LogEntry> entries, Alert alert,
			LogTab tab) {

		AlertDispatcher dispatcher = AlertDispatcher.getInstance();

		// Counts
		EntryCounter counter = tab.getStatus().getEntryCounter();

		// Filters the matches list for 'Valid entries' condition
		LogFileManager fileManager = tab.getFileManager();
		LogFileParser parser = tab.getParser();
		// Filters a copy, so the caller's list is left unchanged.
		if (!alert.anyEntry) {
			List<LogEntry> ventries = new ArrayList<LogEntry>(entries);
			EntryFilter.filter(ventries, alert.conditions.getNodes(), parser,
					fileManager, tab);
			entries = ventries;
		}

		// Handles each entry that was selected in a hunk
		for (LogEntry entry : entries) {

			// Counters
			counter.reset();

			// Anti-spam control ?
			boolean runImmediately = true;
			long now = System.currentTimeMillis();
			// A window opens at the first alert and lasts alertsPeriodLength. With a limit of 3,
			// alerts 1 to 3 in a window run at once and the 4th goes to the dispatcher.
			if (lastAlertTime >= 0
					&& now - lastAlertTime < AppOptions.alertsPeriodLength) {
				runImmediately = alertsInWindow < AppOptions.nbMaxAlertsInPeriod;
				alertsInWindow++;
			} else {
				lastAlertTime = now;
				alertsInWindow = 1;
				runImmediately = true;
			}

			if (runImmediately) {
				// Executes Alert(s) immediately in new Thread
				new ProcessFileThread("LogMX_AlertProcessor", alert, tab, entry)
						.start();
			} else {
				// Spam threshold reached: hands the entry to the dispatcher
				dispatcher.dispatch(tab, alert, entry, 0, null);
			}
		} // End for (each entrie's hunk)
	}

	/**
	 * Runs all defined actions for the passed Alert. A Java exception is thrown
	 * if any error occurs during the processing.
	 */
	public static final void runAlertActions(Alert alert, LogEntry entry,
			final LogTab tab) throws Exception {

		synchronized (lock) {
			// Errors are collected so that one failing action does not skip the others.
			List<Exception> errors = new ArrayList<Exception>();

			// Restores LogMX window and brings it to front
			if (alert.hasAction((byte) 2)) {
				try {
					JFrame mainFrame = MainFrame.getInstance();
					int extStat = mainFrame.getExtendedState();
					if ((extStat & JFrame.ICONIFIED) == JFrame.ICONIFIED) {
						// ICONIFIED is bit 1, so subtracting 1 clears it and keeps any maximized
						// bits.
						mainFrame.setExtendedState(extStat - 1);
					}
					mainFrame.toFront();
					mainFrame.requestFocus();
					mainFrame.requestFocusInWindow();
				} catch (Exception ex) {
					errors.add(ex);
				}
			} // End if (restore window)

			// Beep / Play Sound
			if (alert.hasAction((byte) 1)) {
				try {
					NumericCriteria alertConditions = alert.numericCriteria;
					if (alertConditions.useDefaultSound) {
						AppUtils.beep2();
					} else {
						SoundPlayer.getInstance().play(
								alertConditions.soundFile);
					}
				} catch (Exception ex) {
					errors.add(ex);
				}
			} // End if (beep)

			// Executes system command
			if (alert.hasAction((byte) 4)) {
				try {
					AlertExecutor.execute(alert.actionSettings, entry, tab);
				} catch (Exception ex) {
					errors.add(ex);
				}
			} // End if (run system command)

			// Sends e-mail
			if (alert.hasAction((byte) 8)) {
				try {
					AlertsMailer.sendEmail(alert, entry, tab);
				} catch (Exception ex) {
					errors.add(ex);
				}
			} // End if (send e-mail)

			// Notifies user of generated errors if any
			if (errors.size() == 1) {
				// A single error is rethrown unchanged. Several are merged into one exception with
				// a short and a detailed message.
				throw errors.get(0);
			} else if (errors.size() > 1) {
				String baseMessage = errors.size()
						+ " errors happened during "
						+ "Alert actions processing:";
				StringBuilder msg = new StringBuilder(400);
				StringBuilder longMsg = new StringBuilder(2000);
				int cpt = 1;
				for (Exception ex : errors) {
					// The message is empty only on the first pass, so the header is added once.
					if (msg.length() == 0) {
						msg.append(baseMessage);
						longMsg.append(baseMessage);
					}
					msg.append("\n * ").append(AppUtils.describeError(ex));
					longMsg.append("\n\n * [Error#").append(cpt).append("]: ")
							.append(AppUtils.stackTraceOf(ex));
					cpt++;
				}
				throw new AlertActionException(msg.toString(),
						longMsg.toString());
			}

		} // End synchronized
	}

	/**
	 * Finds the tabs (LogTab) whose Alerts contain the passed Alert.
	 */
	public static final List<LogTab> findContextsFor(Alert alert) {
		List<LogTab> tabs = new ArrayList<LogTab>();
		for (LogTab tab : MainFrame.getInstance().getTabs()) {
			// Null tab slots are skipped.
			if (tab != null && tab.getAlerts().contains(alert)) {
				tabs.add(tab);
			}
		}
		return tabs;
	}

	/**
	 * Removes the Alerts from all tabs and updates their counters.
	 */
	public static final void removeAlertSources(List<Alert> alerts) {
		for (Alert alert : alerts) {
			// findContextsFor returns a new list, so removing alerts from a tab does not disturb
			// this loop.
			List<LogTab> tabs = findContextsFor(alert);
			for (LogTab tab : tabs) {
				tab.getAlerts().remove(alert);
				// After the removal, the counter holds the number of alerts left in the tab.
				tab.getStatus().getEntryCounter().setCount(tab.getAlerts().size());
			}
		}
	}
}
