/*
 * Starts the full program with two small syslog files and a --tabname option, then waits until
 * both tabs report loaded. It checks that the first tab is titled by its file name and the second
 * is titled Cron. It also checks the tabs hold two entries and one entry, matching the lines
 * written to each file.
 */
package com.tortaria.logmx;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import unnamed.AppHarness;
import unnamed.LogTab;
import unnamed.MainFrame;

/**
 * Starting with files on the command line opens one tab per file, named by --tabname.
 */
class StartWindowTest
{
	@Test
	void oneTabPerFileWithItsName() throws Exception
	{
		Path sys = AppHarness.log("sys.log", "Dec 12 10:00:01 myhost sshd[123]: Accepted password for bob\n"
			+ "Dec 12 10:00:02 myhost kernel: eth0 link up\n");
		Path other = AppHarness.log("other.log", "Dec 12 10:00:03 myhost cron[456]: job started\n");

		MainFrame window = AppHarness.start(sys.toString(), other.toString(), "--tabname=Cron");
		AppHarness.waitFor("two loaded tabs", () -> window.getTabs().size() == 2
			&& window.getTabs().stream().allMatch(MainFrame::isLoaded), 30000);

		// Copies the tab list on the event thread, so the entry counts below are read from a fixed
		// list.
		List<LogTab> tabs = AppHarness.onEdt(window::getTabsCopy);
		// The tab name is given once the load has ended.
		AppHarness.waitFor("the tab name", () -> "Cron".equals(window.getTabBar().getTabTitle(1)), 10000);
		assertEquals("sys.log", AppHarness.onEdt(() -> window.getTabBar().getTabTitle(0)));
		assertEquals("Cron", AppHarness.onEdt(() -> window.getTabBar().getTabTitle(1)));
		assertEquals(2, tabs.get(0).getEntries().size());
		assertEquals(1, tabs.get(1).getEntries().size());
	}
}
