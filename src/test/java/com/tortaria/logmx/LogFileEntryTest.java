package com.tortaria.logmx;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.tortaria.logmx.mgr.parsers.SyslogLogFileParser;

import unnamed.AppHarness;

/**
 * The rules of the start's helpers: the 30-day trial counted from the start the settings store,
 * the stored form of passwords, and the loading of parser classes.
 */
class LogFileEntryTest
{
	/**
	 * One day in milliseconds: 24 * 3600 * 1000 = 86,400,000.
	 */
	static final long DAY = 24L * 3600 * 1000;

	@BeforeAll
	static void start() throws Exception
	{
		StartSupport.startWithoutWindow("checkForNewVersion=false");
	}

	/** Whether the trial is over when the settings say it started the given days ago. */
	static boolean expiredAfter(Long daysAgo) throws Exception
	{
		// A null writes no start at all, as on a first run.
		if (daysAgo == null)
			AppHarness.useConfig("checkForNewVersion=false");
		else
			AppHarness.useConfig("first=" + (1965871551216L - (System.currentTimeMillis() - daysAgo * DAY)));
		AppOptions.loadConfig(LogMX.getConfigDir());
		return LogFileEntry.isTrialExpired();
	}

	@Test
	void trialLastsThirtyDaysFromItsStoredStart() throws Exception
	{
		assertFalse(expiredAfter(null));
		// 29 and 31 days fall on either side of the 30-day limit; day 30 itself is not checked.
		assertFalse(expiredAfter(29L));
		assertTrue(expiredAfter(31L));
		// A start in the future (clock or settings changed) ends it too.
		assertTrue(expiredAfter(-2L));
	}

	@Test
	void storedPasswordsReadBackOnlyFromTheirStoredForm()
	{
		String stored = LogFileEntry.encryptPassword("pa\u00df w\u00f6rd".toCharArray());
		// Two encryptions of one password differ, so the stored form is not a fixed mapping of the
		// text.
		assertNotEquals(stored, LogFileEntry.encryptPassword("pa\u00df w\u00f6rd".toCharArray()));
		assertFalse(stored.contains("w\u00f6rd"));
		assertArrayEquals("pa\u00df w\u00f6rd".toCharArray(), LogFileEntry.decryptPassword(stored));
		// An empty string gives an empty array and null gives null; any text not in stored form,
		// even a stored one with a changed tail, is refused with IllegalArgumentException.
		assertArrayEquals(new char[0], LogFileEntry.decryptPassword(""));
		assertNull(LogFileEntry.decryptPassword(null));
		assertThrows(IllegalArgumentException.class, () -> LogFileEntry.decryptPassword("not a stored password"));
		assertThrows(IllegalArgumentException.class, () -> LogFileEntry.decryptPassword(stored.substring(0, 30) + "AAAA"));
	}

	@Test
	void onlyParserClassesLoadAsParsers()
	{
		assertEquals(SyslogLogFileParser.class,
			LogFileEntry.loadParserClass(SyslogLogFileParser.class.getName(), null, true, null, false));
		// With the third argument true, only parser classes load; with it false, any class does.
		assertNull(LogFileEntry.loadParserClass(String.class.getName(), null, true, null, false));
		assertEquals(String.class, LogFileEntry.loadParserClass(String.class.getName(), null, false, null, false));
		// A missing class gives null rather than an exception.
		assertNull(LogFileEntry.loadParserClass("no.such.Parser", "Missing", true, null, false));
		assertNull(LogFileEntry.instantiateParser(String.class, true, null, false));
	}
}
