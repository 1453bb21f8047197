/*
 * Starts the application with settings that list two parsers, a Simple one and a Java class syslog
 * parser, and opens a two-entry syslog resource. A helper thread is started before the window
 * because the message appears while the application starts; it waits up to thirty seconds to
 * answer it and keeps its text. After join the test checks the message, that only the syslog
 * parser remains and that the file loads with both entries.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.StartSupport;

/**
 * A Simple parser found in the settings is refused with the evaluation message (this edition has
 * none); the other parsers of the settings stay in use.
 */
class SimpleParserLimitTest
{
	/**
	 * Written by the answering thread; the join before reading makes the value visible.
	 */
	static String message;

	@Test
	void simpleParserFromTheSettingsEndsInTheEvaluationMessage() throws Exception
	{
		AppHarness.useConfig("checkForNewVersion=false", "lastLogMXVersion=8004000",
			"registeredParsers=1//1-Simple one//%d %m;1//0-Syslog//com.tortaria.logmx.mgr.parsers.SyslogLogFileParser");
		Thread answer = new Thread(() -> message = StartSupport.answer("Simple Parser", "OK", 30000));
		answer.start();
		MainFrame window = AppHarness.start(StartSupport.resource("syslog.log"));
		answer.join();
		assertTrue(message.contains("Trying to create a Simple Parser from preferences file,"), message);
		assertTrue(message.contains("not available in this Evaluation Version"), message);

		assertEquals(1, AppOptions.logParsers.size());
		assertEquals("Syslog", AppOptions.logParsers.get(0).getName());
		AppHarness.waitFor("the loaded tab", () -> window.getTabs().size() == 1 && MainFrame.isLoaded(window.getTabs().get(0)), 30000);
		assertEquals(2, window.getTabs().get(0).getEntries().size());
	}
}
