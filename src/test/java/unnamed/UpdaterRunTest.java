/*
 * Runs the updater's main entry point directly against a local HTTP server that serves files from
 * a temporary folder. start writes a 9.0.0 archive, starts the server and points UpdateChecker at
 * it through a system property before any test runs. latest rewrites the version descriptor that
 * each run reads. The tests cover three cases: a newer version that is installed, a same-version
 * run that writes nothing, and an archive passed on the command line that must stay inside the
 * install folder.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.tortaria.logmx.LogMXUpdater;

/**
 * The updater run mode (LogMXUpdater): it asks the update server stand-in for the latest version,
 * downloads it and installs its files into the install folder it is given.
 */
class UpdaterRunTest
{
	static Path served;

	static UpdateServerStandIn server;

	@BeforeAll
	static void start() throws Exception
	{
		AppHarness.useConfig();
		served = Files.createTempDirectory("update-server");
		Files.write(served.resolve("logmx-9.0.0.zip"), UpdatesTest.zip("help/new-page.html", "<HTML>new</HTML>",
			"config/parsers.properties", "# new\n"));
		server = new UpdateServerStandIn(served);
		// Set before any test calls main, so that every updater run asks this server.
		System.setProperty(UpdateChecker.UPDATE_URL_PROPERTY, server.getUrl());
	}

	@AfterAll
	static void stop()
	{
		server.close();
	}

	static void latest(String version) throws Exception
	{
		// The descriptor names the same archive file whatever version it claims, so only the
		// version decides whether anything is installed.
		Files.write(served.resolve("latest.properties"), ("version=" + version + "\nfile=logmx-9.0.0.zip\n")
			.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	void aNewerVersionIsDownloadedAndInstalled() throws Exception
	{
		latest("v9.0.0");
		Path install = Files.createTempDirectory("install");
		LogMXUpdater.main(new String[] { install.toString() });
		assertEquals("<HTML>new</HTML>", Files.readString(install.resolve("help/new-page.html")));
		assertEquals("# new\n", Files.readString(install.resolve("config/parsers.properties")));
		// The downloaded archive must not remain under the install folder after it has been
		// installed.
		assertFalse(Files.exists(install.resolve("update/logmx-9.0.0.zip")));
	}

	@Test
	void anUpToDateInstallIsLeftAlone() throws Exception
	{
		latest("v8.4.0");
		Path install = Files.createTempDirectory("install");
		LogMXUpdater.main(new String[] { install.toString() });
		try (var files = Files.list(install))
		{
			// v8.4.0 matches the running version, so the fresh install folder must still be empty.
			assertEquals(0, files.count());
		}
	}

	@Test
	void aGivenArchiveIsInstalledWithoutWritingOutsideTheInstallFolder() throws Exception
	{
		Path dir = Files.createTempDirectory("updater");
		Path install = Files.createDirectory(dir.resolve("install"));
		Path archive = dir.resolve("given.zip");
		Files.write(archive, UpdatesTest.zip("jar/app.txt", "app", "../outside.txt", "evil"));
		// With the archive as a second argument there is no download; the test checks that the
		// ../outside.txt entry was not written beside the install folder, that the archive was
		// deleted, and that the install folder still exists.
		LogMXUpdater.main(new String[] { "--wait-pid=" + Long.MAX_VALUE, install.toString(), archive.toString() });
		assertEquals("app", Files.readString(install.resolve("jar/app.txt")));
		assertFalse(Files.exists(dir.resolve("outside.txt")));
		assertFalse(Files.exists(archive));
		assertTrue(Files.isDirectory(install));
	}
}
