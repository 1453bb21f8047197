/*
 * Starts the program once for all tests with a workspace Dev of two logs and a bookmark Prod of
 * one. It passes an unknown workspace name, the two known names and a tab name. Setup waits for
 * three loaded tabs. The tests check the tabs' file paths by position, the bookmark tab's title,
 * and the message given for the unknown name.
 */
package com.tortaria.logmx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;


import unnamed.AppHarness;
import unnamed.LogTab;
import unnamed.MainFrame;

/**
 * "workspace:NAME" and "bookmark:NAME" on the command line open what the settings name; an unknown
 * name is reported.
 */
class StartWorkspaceTest
{
	static MainFrame window;
	static String error;

	@BeforeAll
	static void start() throws Exception
	{
		AppHarness.useConfig("checkForNewVersion=false",
			"workspaces=Dev##URL@" + StartSupport.resource("jul.log") + "/@/@/URL@" + StartSupport.resource("lf5.log"),
			"bookmarks=BM@Prod@" + StartSupport.resource("syslog.log"));
		// The answering thread starts before the program, so it is already waiting when the dialog
		// about Nope appears; join below holds setup until that dialog was answered and its text
		// stored in error.
		Thread answer = new Thread(() -> error = StartSupport.answer("No workspace named", "OK", 30000));
		answer.start();
		window = AppHarness.start("workspace:Nope", "workspace:Dev", "bookmark:Prod", "--tabname=Production");
		answer.join();
		AppHarness.waitFor("three loaded tabs", () -> window.getTabs().size() == 3
			&& window.getTabs().stream().allMatch(MainFrame::isLoaded), 30000);
	}

	static List<String> files() throws Exception
	{
		// Returns each tab's file path in tab order, read on the event thread.
		return AppHarness.onEdt(() -> window.getTabsCopy().stream().map(LogTab::getFilePath).collect(Collectors.toList()));
	}

	@Test
	void workspaceOpensEachOfItsFiles() throws Exception
	{
		assertEquals(StartSupport.resource("jul.log"), files().get(0));
		assertEquals(StartSupport.resource("lf5.log"), files().get(1));
		assertEquals(2, window.getTabs().get(1).getEntries().size());
	}

	@Test
	void bookmarkOpensItsLogUnderTheGivenTabName() throws Exception
	{
		assertEquals(StartSupport.resource("syslog.log"), files().get(2));
		AppHarness.waitFor("the tab name", () -> "Production".equals(window.getTabBar().getTabTitle(2)), 10000);
	}

	@Test
	void unknownWorkspaceIsReported()
	{
		assertTrue(error.contains("No workspace named \"Nope\"."), error);
	}
}
