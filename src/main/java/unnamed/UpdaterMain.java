package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.tortaria.logmx.AppStarter;
import com.tortaria.logmx.LogMX;
import com.tortaria.logmx.api.LogMXAPIUtils;

/**
 * The application updater, run by {@link com.tortaria.logmx.LogMXUpdater} (and by the
 * "--app_updater" run mode): it installs an update archive into the install folder.
 * <p>
 * Usage: {@code [--wait-pid=PID] [--relaunch] [INSTALL_DIR [ARCHIVE]]}
 * <ul>
 * <li>{@code --wait-pid=PID}: first waits for the process PID (the application being updated) to
 * end, at most {@value #WAIT_SECONDS} seconds; the update is given up if it is still running;</li>
 * <li>{@code --relaunch}: starts the application again once the update is installed;</li>
 * <li>{@code INSTALL_DIR}: the folder to update, by default the install folder;</li>
 * <li>{@code ARCHIVE}: the update archive to install; without it, the latest version is asked to
 * the update server (see {@link UpdateChecker}) and its archive is downloaded, unless it is not
 * newer than this one.</li>
 * </ul>
 */
public final class UpdaterMain {

	/**
	 * Option telling which process to wait for.
	 */
	static final String WAIT_PID_OPTION = "--wait-pid=";

	/**
	 * Option asking to start the application once updated.
	 */
	static final String RELAUNCH_OPTION = "--relaunch";

	/**
	 * Longest wait for the updated application to end, in seconds.
	 */
	static final int WAIT_SECONDS = 60;

	private UpdaterMain() {
	}

	/**
	 * Runs the updater.
	 *
	 * @param args the command-line arguments (see the class description)
	 * @throws Exception if the update could not be installed
	 */
	public static void run(String[] args) throws Exception {
		// Starts the application services (logs, standard streams) in the updater run mode.
		AppStarter.startUpdater();
		long waitPid = -1;
		boolean relaunch = false;
		final List<String> params = new ArrayList<String>();
		for (String arg : args) {
			if (arg.startsWith(WAIT_PID_OPTION)) {
				// A PID that is not a number throws here, before anything is installed.
				waitPid = Long.parseLong(arg.substring(WAIT_PID_OPTION.length()).trim());
			} else if (arg.equals(RELAUNCH_OPTION)) {
				relaunch = true;
			} else if (!arg.equals("--app_updater")) {
				params.add(arg);
			}
		}
		// The first positional argument is the install folder and the second the archive; any
		// further ones are ignored.
		final File installDir = new File(params.size() > 0 ? params.get(0) : LogMX.getInstallDir());

		// A PID of 0 or below means no wait; a process that has already ended is not found, and
		// the update goes on at once.
		if (waitPid > 0) {
			final Optional<ProcessHandle> process = ProcessHandle.of(waitPid);
			if (process.isPresent()) {
				log("Waiting for LogMX (process " + waitPid + ") to end...");
				try {
					process.get().onExit().get(WAIT_SECONDS, TimeUnit.SECONDS);
				} catch (java.util.concurrent.TimeoutException e) {
					// Nothing has been written yet, so giving up here leaves the install
					// untouched.
					throw new IOException("LogMX is still running: update cancelled");
				}
			}
		}

		final File archive;
		if (params.size() > 1) {
			archive = new File(params.get(1));
		} else {
			final Properties latest = UpdateChecker.fetchLatest();
			final String version = latest.getProperty("version");
			if (!UpdateChecker.isNewer(version)) {
				log("LogMX " + LogMXAPIUtils.getLogMXVersion() + " is up to date (latest version: " + version + ").");
				return;
			}
			log("Downloading LogMX " + version + "...");
			// The archive goes to "update" under the given install folder, so it follows that
			// argument rather than the running install.
			archive = UpdateChecker.download(new URL(UpdateChecker.getServerUrl() + latest.getProperty("file")),
					new File(new File(installDir, "update"), new File(latest.getProperty("file")).getName()), null);
		}

		final int count = extract(archive, installDir);
		log(count + " file(s) of \"" + archive.getName() + "\" installed into \"" + installDir.getAbsolutePath() + "\".");
		// The archive is not needed any more once installed.
		if (!archive.delete()) {
			archive.deleteOnExit();
		}

		if (relaunch) {
			final List<String> cmd = new ArrayList<String>();
			cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
			cmd.add("-cp");
			cmd.add(System.getProperty("java.class.path"));
			cmd.add("com.tortaria.logmx.LogMX");
			// Started with the updater's own class path, in the install folder as its working
			// directory.
			new ProcessBuilder(cmd).directory(installDir).inheritIO().start();
		}
	}

	/**
	 * Writes the files of a zip archive into a folder, replacing the existing ones. Entries whose
	 * path would lead outside the folder are skipped.
	 *
	 * @return the number of files written
	 */
	static int extract(File archive, File dir) throws IOException {
		// The trailing separator keeps a sibling such as "/opt/app-old" from passing as inside
		// "/opt/app".
		final String base = dir.getCanonicalPath() + File.separator;
		int count = 0;
		try (ZipInputStream zis = new ZipInputStream(new java.io.FileInputStream(archive))) {
			final byte[] buf = new byte[16384];
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				final File target = new File(dir, entry.getName());
				// Canonical paths resolve "..", so an entry like "../x" falls outside the base and
				// is skipped.
				if (!target.getCanonicalPath().startsWith(base)) {
					log("Skipped entry outside the install folder: " + entry.getName());
					continue;
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				// Parent folders are created here because an archive may hold no entries for its
				// folders.
				target.getParentFile().mkdirs();
				try (OutputStream out = new FileOutputStream(target)) {
					int read;
					// read returns -1 at the end of the current entry, so only this entry is
					// copied.
					while ((read = zis.read(buf)) > 0) {
						out.write(buf, 0, read);
					}
				}
				// Counts written files only, not folders or skipped entries.
				count++;
			}
		}
		return count;
	}

	private static void log(String message) {
		System.out.println("[LogMX Updater] " + message);
	}
}
