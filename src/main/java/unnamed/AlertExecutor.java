package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.tortaria.logmx.business.ActionSettings;
import com.tortaria.logmx.business.LogEntry;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.LogFormatter;

/**
 * Launches the external program of an alert. In its parameters, "%e" stands for the log entry
 * that triggered the alert and "%f" for the log file; parameters with spaces are written between
 * double quotes.
 */
final class AlertExecutor {

	/**
	 * Holder of static methods only; never instantiated.
	 */
	private AlertExecutor() {
	}

	/**
	 * Starts the program and returns without waiting for it.
	 *
	 * @param settings program, parameters and execution directory
	 * @param entry the entry that triggered the alert
	 * @param tab the tab of the log file
	 * @throws Exception if the program cannot be started
	 */
	static void execute(ActionSettings settings, LogEntry entry, LogTab tab) throws Exception {
		// Without a tab or a file path, %f is replaced by the empty string.
		final String file = (tab == null || tab.getFilePath() == null) ? "" : tab.getFilePath();
		final List<String> command = new ArrayList<String>();
		// The program name is only trimmed; it is not formatted with the entry.
		command.add(settings.program.trim());
		for (String argument : AppUtils.splitArguments(settings.arguments)) {
			// Empty strings come from repeated spaces between the parameters.
			if (argument.length() != 0) {
				// %f is replaced first, and the result is then formatted with the entry.
				command.add(LogFormatter.format(entry, argument.replace("%f", file)));
			}
		}
		final ProcessBuilder builder = new ProcessBuilder(command);
		// A blank directory leaves the child in the working directory of this process.
		if (settings.directory != null && settings.directory.trim().length() != 0) {
			builder.directory(new File(settings.directory.trim()));
		}
		// Returns as soon as the process has started.
		builder.start();
	}
}
