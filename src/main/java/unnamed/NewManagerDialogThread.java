package unnamed;

import com.tortaria.logmx.mgr.ManagerRegistry;
import com.tortaria.logmx.util.AppUtils;

/**
 * Worker thread that asks for manager classes away from the calling thread, and always ends by
 * sending the wizard back one step.
 */
final class NewManagerDialogThread extends Thread {

	/** The source to ask for manager classes to install. */
	private NewManagerDialog argumentSource;

	/** The current {@link OpenLogsWizard}. */
	private OpenLogsWizard owner;

	/**
	 * Creates a new thread with the given <code>name</code> to ask for new
	 * log entries managers to install.
	 *
	 * @param name the name of the thread.
	 * @param source the source to ask for manager classes to install.
	 */
	NewManagerDialogThread(OpenLogsWizard wizard, String name, NewManagerDialog source) {
		super(name);

		owner = wizard;
		argumentSource = source;
	}

	@Override
	public final void run() {
		String[] classes = argumentSource.askManagerClasses(null);
		// A null or empty answer skips loading, and only the first returned class name is passed
		// to the registry.
		if (classes != null && classes.length != 0) {
			ManagerRegistry.loadManagerClass(classes[0]);
			// Always ends in the catch block below.
			try {
				throw new ConfigException();
			}
			catch (final Exception e) {
				AppUtils.showProDialog(owner);
				owner.goBack();
				return;
			}
		}
		owner.goBack();
	}
}
