package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;
import java.util.function.IntConsumer;

import javax.swing.SwingUtilities;

import com.tortaria.logmx.ConfigCodec;
import com.tortaria.logmx.LogMX;
import com.tortaria.logmx.api.LogMXAPIUtils;
import com.tortaria.logmx.util.AppUtils;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.log.AppLogger;

/**
 * Checks the update server for a newer version and downloads it.
 * <p>
 * The server address is the setting {@value #UPDATE_URL_PROPERTY} (a system property, which can
 * also be set in "managers.properties"), by default {@value #DEFAULT_UPDATE_URL}. The server
 * answers two requests:
 * <ul>
 * <li>{@code <address>/latest.properties}: the latest version, as Java properties: {@code version}
 * (e.g. "v8.5.0"), {@code file} (name of the update archive, relative to the address) and
 * optionally {@code notes} (HTML release notes);</li>
 * <li>{@code <address>/<file>}: the update archive, a zip file of the application files, laid out as
 * in the install folder.</li>
 * </ul>
 */
public final class UpdateChecker {

	/**
	 * Name of the setting holding the update server address.
	 */
	public static final String UPDATE_URL_PROPERTY = "logmx.updateUrl";

	/**
	 * Update server address used when the setting is not set.
	 */
	public static final String DEFAULT_UPDATE_URL = "https://vendor.example/updates/";

	/**
	 * Name of the version description on the server.
	 */
	static final String VERSION_FILE = "latest.properties";

	/**
	 * Connection and read timeout, in milliseconds.
	 */
	private static final int TIMEOUT = 10000;

	private static final AppLogger LOG = AppLogger.forName("UpdateChecker");

	/**
	 * Created lazily by getInstance, whose lock guards this field.
	 */
	private static UpdateChecker instance = null;

	/**
	 * Description of the latest version, as read by the last check; null before.
	 */
	private Properties latest = null;

	/**
	 * Downloaded update archive, or null.
	 */
	private File downloadedFile = null;

	private UpdateChecker() {
	}

	/**
	 * @return the shared checker
	 */
	public static synchronized UpdateChecker getInstance() {
		if (instance == null) {
			instance = new UpdateChecker();
		}
		return instance;
	}

	/**
	 * @return the update server address, ending with a slash
	 */
	public static String getServerUrl() {
		// Ends with a slash so that appending "latest.properties" or the archive name gives a path
		// under the address instead of gluing it to its last segment.
		final String url = System.getProperty(UPDATE_URL_PROPERTY, DEFAULT_UPDATE_URL).trim();
		return url.endsWith("/") ? url : url + "/";
	}

	/**
	 * Reads the description of the latest version from the server.
	 *
	 * @return the description (keys "version", "file", "notes")
	 * @throws IOException if the server can't be read or answers an invalid description
	 */
	static Properties fetchLatest() throws IOException {
		final Properties props = new Properties();
		try (InputStream in = open(new URL(getServerUrl() + VERSION_FILE))) {
			// Read as UTF-8, since loading from the bare stream would decode it as ISO-8859-1 and
			// garble notes in other scripts.
			props.load(new java.io.InputStreamReader(in, AppUtils.getUtf8Charset()));
		}
		// "version" and "file" are required; "notes" may be missing.
		if (props.getProperty("version") == null || props.getProperty("file") == null) {
			throw new IOException("Invalid answer from update server (no version or file)");
		}
		return props;
	}

	/**
	 * @param version a version such as "v8.5.0"
	 * @return true if it is newer than the running one
	 */
	static boolean isNewer(String version) {
		// An equal version is not newer, so a check on the latest version shows no dialog.
		return ConfigCodec.parseVersion(version) > ConfigCodec.parseVersion(LogMXAPIUtils.getLogMXVersion());
	}

	/**
	 * Checks the server for a newer version; if there is one, the update dialog is shown.
	 *
	 * @param userRequested true when the user asked for the check: the result is then always told
	 *            (up to date, or the error), while a background check stays silent
	 */
	public final void checkForUpdates(boolean userRequested) {
		final Properties props;
		try {
			props = fetchLatest();
		} catch (Exception ex) {
			// Catches every exception, including a malformed address in the setting, so a
			// background check never fails loudly.
			LOG.warningWithCause("Unable to check for updates on " + getServerUrl(), ex);
			if (userRequested) {
				MessageDialogs.showError("Unable to check for updates:\n\n" + AppUtils.describeError(ex),
						MainFrame.getInstance());
			}
			return;
		}
		// Published under the lock because the download may run on another thread and reads this
		// field.
		synchronized (this) {
			latest = props;
		}
		final String version = props.getProperty("version");
		if (isNewer(version)) {
			// The dialog is built on the event thread, as this check may run in a background
			// thread.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					new UpdateDialog(MainFrame.getInstance(), props).setVisible(true);
				}
			});
		} else if (userRequested) {
			MessageDialogs.showInfo("You are using the latest version of LogMX (" + LogMXAPIUtils.getLogMXVersion() + ").",
					MainFrame.getInstance());
		}
	}

	/**
	 * Downloads the update archive of the latest version found by the last check.
	 *
	 * @param progress told the download progress, in percent (0 to 100)
	 * @return true if the archive was downloaded
	 */
	public final boolean checkForUpdates(IntConsumer progress) {
		Properties props;
		synchronized (this) {
			props = latest;
		}
		try {
			// Reuses the last check's description when there is one, without asking the server
			// again.
			if (props == null) {
				props = fetchLatest();
			}
			// Only the bare file name is kept locally: a "file" of "v8/logmx.zip" is saved as
			// "update/logmx.zip".
			final File target = download(new URL(getServerUrl() + props.getProperty("file")),
					new File(getUpdateDirectory(), new File(props.getProperty("file")).getName()), progress);
			synchronized (this) {
				downloadedFile = target;
			}
			return true;
		} catch (Exception ex) {
			LOG.warningWithCause("Unable to download the update", ex);
			MessageDialogs.showError("Unable to download the update:\n\n" + AppUtils.describeError(ex),
					MainFrame.getInstance());
			return false;
		}
	}

	/**
	 * @return the downloaded update archive, or null if none was downloaded
	 */
	public final synchronized File getDownloadedFile() {
		// Null also when the archive was removed from disk after the download.
		return downloadedFile != null && downloadedFile.isFile() ? downloadedFile : null;
	}

	/**
	 * @return the folder the update archives are downloaded to
	 */
	static File getUpdateDirectory() {
		return new File(LogMX.getInstallDir() + "update");
	}

	/**
	 * Opens a URL with the checker's timeouts.
	 */
	static InputStream open(URL url) throws IOException {
		final java.net.URLConnection cx = url.openConnection();
		cx.setConnectTimeout(TIMEOUT);
		cx.setReadTimeout(TIMEOUT);
		// Other schemes, such as "file:", have no status code and are read as they are.
		if (cx instanceof HttpURLConnection) {
			final int code = ((HttpURLConnection) cx).getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("Server answered HTTP " + code + " for " + url);
			}
		}
		return cx.getInputStream();
	}

	/**
	 * Downloads a file, telling the progress.
	 *
	 * @param url the file to download
	 * @param target where to write it
	 * @param progress told the progress in percent, or null
	 * @return the target
	 */
	static File download(URL url, File target, IntConsumer progress) throws IOException {
		final File dir = target.getParentFile();
		if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("Unable to create folder \"" + dir + "\"");
		}
		final java.net.URLConnection cx = url.openConnection();
		cx.setConnectTimeout(TIMEOUT);
		cx.setReadTimeout(TIMEOUT);
		if (cx instanceof HttpURLConnection && ((HttpURLConnection) cx).getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("Server answered HTTP " + ((HttpURLConnection) cx).getResponseCode() + " for " + url);
		}
		// This is -1 when the server sends no length; progress then stays at 0 until the end.
		final long size = cx.getContentLengthLong();
		// Written under a ".part" name and renamed at the end, so an interrupted download never
		// leaves a partial archive that getDownloadedFile would report as ready.
		final File partFile = new File(target.getPath() + ".part");
		try (InputStream in = cx.getInputStream(); OutputStream out = new FileOutputStream(partFile)) {
			final byte[] buf = new byte[16384];
			long done = 0;
			int lastPercent = -1;
			int read;
			while ((read = in.read(buf)) > 0) {
				out.write(buf, 0, read);
				done += read;
				// Below 100 until the end, as 100 means "ready".
				final int percent = size > 0 ? (int) Math.min(99, done * 100 / size) : 0;
				// Reported only when the percent changes: a 10 MB file read in 16 KB blocks takes
				// about 640 reads but gives at most 100 calls.
				if (progress != null && percent != lastPercent) {
					progress.accept(percent);
					lastPercent = percent;
				}
			}
		}
		// The old target is deleted first, because renameTo may fail when the target exists.
		if (target.exists() && !target.delete()) {
			throw new IOException("Unable to replace \"" + target + "\"");
		}
		if (!partFile.renameTo(target)) {
			throw new IOException("Unable to write \"" + target + "\"");
		}
		// 100 is sent only after the rename, so a receiver can take it as "archive ready".
		if (progress != null) {
			progress.accept(100);
		}
		return target;
	}
}
