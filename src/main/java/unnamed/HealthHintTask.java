package unnamed;

import com.tortaria.logmx.util.MessageDialogs;

/**
 * Task for displaying a hint to the user, in case of an unavailable data used for the health report.
 */
final class HealthHintTask implements Runnable {
	/**
	 * Health report.
	 */
	private HealthReport report;

	/**
	 * Healthreport dialog.
	 */
	private HealthReportDialog dialog;

	/**
	 * Create a HealthHintTask for the specified dialog, for the given health report.
	 * 
	 * @param dialog Dialog showing the health report.
	 * @param report Health report containing the unavailable data.
	 */
	HealthHintTask(HealthReportDialog dialog, HealthReport report) {
		this.dialog = dialog;
		this.report = report;
	}

	/**
	 * Perform the displaying of the hint.
	 */
	@Override
	public final void run() {
		// The hint is shown only when the report has a summary; a null report or a null summary
		// shows nothing.
		if (report != null && report.summary != null) {
			MessageDialogs
					.showWarning(
							"Some health report data is missing, here is a hint to fix this:\n"
									+ report.summary, dialog); //$NON-NLS-1$
		}
	}
}
