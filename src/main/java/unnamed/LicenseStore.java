package unnamed;

import java.io.File;

import com.tortaria.logmx.LogMX;

/**
 * Finds the licence of the application. This is the Evaluation edition: it accepts no licence,
 * so {@link #getLicense()} never returns one, even when a licence file is present in the
 * configuration directory (the About dialog then warns the user).
 */
public final class LicenseStore {

	/**
	 * Name of the licence file in the configuration directory.
	 */
	private static final String LICENSE_FILE_NAME = "license.lic";

	private LicenseStore() {
	}

	/**
	 * @return the licence file of the configuration directory, which may not exist
	 */
	public static File getLicenseFile() {
		// Plain concatenation, so the configuration directory path must end with a separator.
		return new File(LogMX.getConfigDir() + LICENSE_FILE_NAME);
	}

	/**
	 * @return the valid licence of this installation, or null when running as the evaluation
	 *         version
	 */
	public static License getLicense() {
		// The file is read and parsed, but only isAccepted decides whether it is returned; a
		// readable file alone is not enough.
		final License license = License.read(getLicenseFile());
		return isAccepted(license) ? license : null;
	}

	/**
	 * @param license a licence, or null
	 * @return the label of its type, or "Evaluation" without licence
	 */
	public static String getLicenseLabel(License license) {
		// Without a licence the label is "Evaluation"; otherwise the type is shown as written in
		// the file.
		return license == null ? "Evaluation" : license.type;
	}

	/**
	 * The Evaluation edition holds no key to check a licence with, so it accepts none: the
	 * Professional features come only with the Professional edition.
	 */
	private static boolean isAccepted(License license) {
		return false;
	}
}
