package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * Content of a licence file: who it was issued to, its type and its date. A licence read from a
 * file is not valid by itself: {@link LicenseStore} decides whether it is accepted.
 */
public final class License {

	/**
	 * Name of the licensee.
	 */
	public final String userName;

	/**
	 * Licence type, e.g. "Professional".
	 */
	public final String type;

	/**
	 * Date of the licence, as written in the file.
	 */
	public final String date;

	/**
	 * Creates a licence.
	 *
	 * @param userName the licensee
	 * @param type the licence type
	 * @param date the licence date
	 */
	public License(String userName, String type, String date) {
		this.userName = userName;
		this.type = type;
		this.date = date;
	}

	/**
	 * Reads a licence file, a properties file with the keys "user", "type" and "date".
	 *
	 * @param file the licence file
	 * @return the licence it holds, or null if it can't be read or lacks a key
	 */
	public static License read(File file) {
		// A missing path or a directory gives null without trying to open a stream.
		if (file == null || !file.isFile()) {
			return null;
		}
		final Properties props = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			props.load(in);
		} catch (Exception ex) {
			// Any failure while reading is printed and gives null, never a licence built from
			// partly loaded keys.
			ex.printStackTrace();
			return null;
		}
		final String user = props.getProperty("user");
		final String type = props.getProperty("type");
		final String date = props.getProperty("date");
		// All three keys are required, but a key with an empty value still counts as present.
		if (user == null || type == null || date == null) {
			return null;
		}
		return new License(user, type, date);
	}
}
