/*
 * Starts the program with a last check date eight days back, so that the check run at start finds
 * the 9.0.0 descriptor on a local HTTP server. The three tests are ordered because they share the
 * running program, the served descriptor file and the downloaded archive. Test 2 switches the
 * descriptor between versions and test 3 deletes it. stop removes the downloaded archive and then
 * the update directory.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Help &gt; Check for updates and the weekly check at start, against the update server stand-in.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class UpdatesTest
{
	static Path served;

	static UpdateServerStandIn server;

	static byte[] archive;

	/** Writes an update archive holding the given files (name, content, ...). */
	static byte[] zip(String... files) throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zos = new ZipOutputStream(bytes))
		{
			for (int i = 0; i < files.length; i += 2)
			{
				zos.putNextEntry(new ZipEntry(files[i]));
				zos.write(files[i + 1].getBytes(StandardCharsets.UTF_8));
				zos.closeEntry();
			}
		}
		return bytes.toByteArray();
	}

	/** Puts the description of the latest version on the server. */
	static void latest(String version) throws Exception
	{
		Files.write(served.resolve("latest.properties"), ("version=" + version + "\nfile=logmx-9.0.0.zip\n"
			+ "notes=<B>Faster</B> loading\n").getBytes(StandardCharsets.UTF_8));
	}

	@BeforeAll
	static void start() throws Exception
	{
		served = Files.createTempDirectory("update-server");
		archive = zip("help/new-page.html", "<HTML>new</HTML>");
		Files.write(served.resolve("logmx-9.0.0.zip"), archive);
		latest("v9.0.0");
		server = new UpdateServerStandIn(served);
		System.setProperty(UpdateChecker.UPDATE_URL_PROPERTY, server.getUrl());
		// Eight days in milliseconds, formatted as yyyy/MM/dd, so that more than a week appears to
		// have passed since the last check.
		String lastWeek = new SimpleDateFormat("yyyy/MM/dd").format(new Date(System.currentTimeMillis() - 8 * 86400000L));
		AppHarness.useConfig("firstFileLoad=false", "displayWizardAtStartup=false", "lastVersionCheck=" + lastWeek);
		AppHarness.start();
	}

	@AfterAll
	static void stop()
	{
		server.close();
		// The archive is deleted before the directory, because File.delete only removes an empty
		// directory.
		UpdateChecker.getUpdateDirectory().toPath().resolve("logmx-9.0.0.zip").toFile().delete();
		UpdateChecker.getUpdateDirectory().delete();
	}

	@Test
	@Order(1)
	void theWeeklyCheckAtStartShowsTheNewerVersion() throws Exception
	{
		UpdateDialog d = (UpdateDialog) AppHarness.waitWindow("the new version", w -> w instanceof UpdateDialog, 20000);
		// ToolsUi.text strips the tags from the notes, so "<B>Faster</B> loading" is expected as
		// plain text directly after the version line.
		assertTrue(ToolsUi.text(d).contains("LogMX v9.0.0 is available (you are using v8.4.0).Faster loading"), ToolsUi.text(d));
		OptionsDialogTest.click(d, "Close");
		AppHarness.waitFor("the dialog closed", () -> !d.isShowing(), 5000);
	}

	@Test
	@Order(2)
	void checkForUpdatesSaysUpToDateOrOffersTheNewerVersionAndDownloadsIt() throws Exception
	{
		// Claiming the running version makes the manual check report that the installed version is
		// current.
		latest("v8.4.0");
		ToolsUi.clickMenu("Check for updates");
		ToolsUi.answer("You are using the latest version of LogMX (v8.4.0).", "OK");

		latest("v9.0.0");
		ToolsUi.clickMenu("Check for updates");
		UpdateDialog d = (UpdateDialog) AppHarness.waitWindow("the new version", w -> w instanceof UpdateDialog, 20000);
		OptionsDialogTest.click(d, "Update LogMX");
		// Answering No leaves the downloaded archive in place, so its bytes can be compared with
		// what the server served.
		ToolsUi.answer("The new version is ready for install.", "No");
		assertArrayEquals(archive, Files.readAllBytes(UpdateChecker.getInstance().getDownloadedFile().toPath()));
		OptionsDialogTest.click(d, "Close");
	}

	@Test
	@Order(3)
	void aServerWithoutVersionDataIsReported() throws Exception
	{
		Files.delete(served.resolve("latest.properties"));
		ToolsUi.clickMenu("Check for updates");
		// Without the descriptor the server answers 404, and that status is shown to the user.
		ToolsUi.answer("Server answered HTTP 404", "OK");
	}
}
