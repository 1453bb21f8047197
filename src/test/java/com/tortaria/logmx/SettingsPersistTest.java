package com.tortaria.logmx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import unnamed.AppHarness;
import unnamed.MainFrame;

/**
 * Settings kept across runs: an option changed in the window is written at quit and read at the
 * next start; the trial start they store is kept, and an ended trial is reported at start.
 */
class SettingsPersistTest
{
	/** Trial start stored 40 days ago, in the settings' form. */
	static final String FIRST = Long.toString(1965871551216L - (System.currentTimeMillis() - 40L * 24 * 3600 * 1000));

	static MainFrame window;
	static String trialMessage;

	@BeforeAll
	static void start() throws Exception
	{
		AppHarness.trapExit();
		AppHarness.useConfig("checkForNewVersion=false", "confirmExit=false", "first=" + FIRST);
		window = AppHarness.start(StartSupport.resource("syslog.log"));
		// Waits up to 30 seconds for the trial dialog and answers it with OK, keeping its text for
		// the test below.
		trialMessage = StartSupport.answer("evaluation period is over", "OK", 30000);
	}

	@AfterAll
	static void stop()
	{
		AppHarness.exitTrapped = false;
	}

	@Test
	void endedTrialIsReportedAtStart()
	{
		assertTrue(trialMessage.contains("Your 30-day evaluation period is over."), trialMessage);
	}

	@Test
	void optionChangedInTheWindowSurvivesQuitAndRestart() throws Exception
	{
		boolean before = AppOptions.alwaysOnTop;
		AppHarness.onEdt(() -> { StartSupport.menuItem(window, "AlwaysOnTopAction").doClick(); return null; });
		// Queued with later, so the quit, which ends in the trapped exit, does not run inside this
		// call.
		AppHarness.later(StartSupport.menuItem(window, "QuitAction")::doClick);
		// Waits up to 10 seconds for the exit code the quit sets.
		AppHarness.waitFor("the quit", () -> AppHarness.exitCode != null, 10000);
		assertEquals(ExitCode.EXIT_CODE_OK.code, AppHarness.exitCode);

		Properties saved = new Properties();
		try (InputStream in = new FileInputStream(AppHarness.configFile.toFile()))
		{
			saved.load(in);
		}
		assertEquals(Boolean.toString(!before), saved.getProperty("alwaysOnTop"));
		assertEquals(FIRST, saved.getProperty("first"));

		// The next start reads them back (on the event thread: loading applies the font to the
		// window, which is showing here).
		AppOptions.alwaysOnTop = before;
		AppHarness.onEdt(() -> {
			AppOptions.loadConfig(LogMX.getConfigDir());
			return null;
		});
		// This value must come from the file, since the field was put back to its old value just
		// before loading.
		assertEquals(!before, AppOptions.alwaysOnTop);
		// The stored trial start survived the save, so the trial still reads as over.
		assertTrue(LogFileEntry.isTrialExpired());
	}
}
