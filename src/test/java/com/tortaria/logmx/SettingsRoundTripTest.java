/*
 * Checks that saving and reloading the settings changes nothing. It starts without a window from
 * settings holding a sample of each kind of entry, saves, and empties three lists that loading
 * appends to. It then reloads and saves again, and requires both saves to hold the same keys and
 * values with no error dialog shown. save and load run saveOptions and loadConfig on the event
 * thread through AppHarness.onEdt.
 */
package com.tortaria.logmx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

import unnamed.AppHarness;

/**
 * The settings file: what saveOptions writes, loadConfig reads back in the same form, for every
 * key (workspaces, bookmarks, parsers, level redirections, accounts, filters, levels, alerts...).
 */
class SettingsRoundTripTest
{
	static String error = "";

	/**
	 * Writes the current options to the settings file and reads that file back as Properties, so
	 * the tests compare what is on disk.
	 */
	static Properties save() throws Exception
	{
		AppHarness.onEdt(() -> {
			AppOptions.saveOptions();
			return null;
		});
		Properties p = new Properties();
		try (InputStream in = Files.newInputStream(AppHarness.configFile))
		{
			p.load(in);
		}
		return p;
	}

	static void load() throws Exception
	{
		AppHarness.onEdt(() -> {
			AppOptions.loadConfig(LogMX.getConfigDir());
			return null;
		});
	}

	@Test
	void whatIsSavedIsReadBackUnchanged() throws Exception
	{
		String parsers = new String(Files.readAllBytes(Paths.get(StartSupport.resource("user-parsers.properties"))),
			StandardCharsets.ISO_8859_1);
		String password = LogFileEntry.encryptPassword("s3cret".toCharArray());
		// Any value the settings reject is reported in a dialog.
		Thread watch = new Thread(() -> {
			// With an empty part, answer accepts any dialog that has an OK button, and each
			// dialog's text is appended to error, which must stay empty.
			while (true)
				error = error + StartSupport.answer("", "OK", 600000);
		});
		// Daemon, so this endless loop does not keep the JVM running after the tests.
		watch.setDaemon(true);
		watch.start();
		StartSupport.startWithoutWindow(parsers, "workspaces=Dev##URL@/logs/a.log/@/@/URL@/logs/b.log",
			"bookmarks=BM@Prod@/logs/c.log", "redirections=1/:/<all parsers>/:/WARN/:/WARNING",
			"userAccounts=ACC@sftp@bob@host1@" + password + "@@", "recentFilters=5,5,password,false,true,,false,s,0",
			"filteringStates=Errors\\\\;4\\\\;0\\\\;5\\\\;5,5,password,false,true,,false,s,0",
			"extApps=Editor\\\\;/usr/bin/vi\\\\;%file\\\\;/tmp");

		Properties first = save();
		// The next start: loading appends to these lists, which a new run starts empty.
		AppOptions.entryDetailFieldList.clear();
		AppOptions.filteringStates.clear();
		AppOptions.extApps.clear();
		load();
		Properties second = save();
		assertEquals("", error);
		// Each key whose value differs between the two saves goes into a sorted map, so a failure
		// lists every change as old => new.
		Map<Object, String> changed = new TreeMap<>();
		for (Object key : first.keySet())
			if (!first.get(key).equals(second.get(key)))
				changed.put(key, first.get(key) + "  =>  " + second.get(key));
		assertEquals("{}", changed.toString());
		assertEquals(first.keySet(), second.keySet());

		assertTrue(first.getProperty("workspaces").startsWith("Dev##URL@/logs/a.log@"), first.getProperty("workspaces"));
		assertTrue(first.getProperty("bookmarkNodes").contains("\"n\":\"Prod\",\"u\":\"/logs/c.log\""),
			first.getProperty("bookmarkNodes"));
		assertTrue(first.getProperty("logParsers").contains("\"n\":\"My JSON\""), first.getProperty("logParsers"));
		assertEquals("1/:/<all parsers>/:/WARN/:/WARNING", first.getProperty("redirections"));
		assertEquals("s3cret", new String(LogFileEntry.decryptPassword(AppOptions.userAccounts.get(0).getPassword())));
		assertEquals("5,5,password,false,true,,false,s,0", first.getProperty("recentFilters"));
		// The start lines carry two backslashes before each semicolon, and the saved value is
		// expected with one.
		assertEquals("Errors\\;4\\;0\\;5\\;5,5,password,false,true,,false,s,0", first.getProperty("filteringStates"));
		assertEquals("Editor\\;/usr/bin/vi\\;%file\\;/tmp", first.getProperty("extApps"));
	}
}
