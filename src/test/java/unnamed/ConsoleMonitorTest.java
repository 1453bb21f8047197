package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tortaria.logmx.LogMX;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * {@code --console --monitor "a,b" --verbose file}: the named alerts watch the file and
 * each alert is reported on the console, within the alerts limit of the settings.
 */
class ConsoleMonitorTest
{
	/** Copies what is written to the console (out and err) into a buffer too. */
	static ByteArrayOutputStream captureConsole()
	{
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(tee(System.out, buffer));
		System.setErr(tee(System.err, buffer));
		return buffer;
	}

	private static PrintStream tee(PrintStream console, ByteArrayOutputStream buffer)
	{
		return new PrintStream(new OutputStream()
		{
			@Override
			public void write(int b)
			{
				console.write(b);
				synchronized (buffer)
				{
					buffer.write(b);
				}
			}
		}, true);
	}

	@Test
	void namedAlertsAreReportedForAppendedLinesWithinTheLimit() throws Exception
	{
		// the default alerts of a new settings file, one alert run per minute
		AppHarness.useConfig("nbMaxAlertsInPeriod=1", "alertsPeriodLength=60000");
		Path log = AppHarness.log("watched.log", "Dec 12 10:00:01 myhost sshd[123]: <INFO> started\n");
		ByteArrayOutputStream console = captureConsole();
		// a slow console: it takes the unknown alert's warning only once the file has loaded
		PrintStream out = System.out;
		System.setOut(new PrintStream(new OutputStream()
		{
			@Override
			public void write(int b)
			{
				out.write(b);
				if (b == '\n' && console.toString().endsWith("please create it first in graphical mode.\n"))
					AppHarness.waitFor("the end of the load", () -> MainFrame.getInstance().getTabsCopy().size() == 1
						&& Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("LogMX_MultiLoadsThread")), 30000);
			}
		}, true));
		Thread main = new Thread(() -> {
			try
			{
				LogMX.main(new String[] { "--console", "--monitor", "Error log entry,Nope", "--verbose", log.toString() });
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}, "test-main");
		main.setDaemon(true);
		main.start();
		AppHarness.waitFor("monitoring", () -> console.toString().contains("Monitoring file \"" + log + "\""), 30000);

		Files.write(log, ("Dec 12 10:00:02 myhost kernel: <ERROR> disk full\n"
			+ "Dec 12 10:00:03 myhost kernel: <INFO> disk checked\n"
			+ "Dec 12 10:00:04 myhost kernel: <ERROR> disk gone\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
		AppHarness.waitFor("two alert lines", () -> alertLines(console).size() == 2, 15000);

		String text = console.toString();
		assertTrue(text.contains("Alert \"Nope\" is not a known Alert"), text);
		// the skipped one is reported at once, the other one once its actions ran
		List<String> lines = alertLines(console);
		assertTrue(lines.stream().anyMatch(l -> l.contains("Alert \"Error log entry\" on \"watched.log\" (actions done)")
			&& l.contains("disk full")), text);
		assertTrue(lines.stream().anyMatch(l -> l.contains("(actions skipped (too many alerts") && l.contains("disk gone")), text);
		Thread.sleep(1000);
		assertEquals(2, alertLines(console).size(), text);
	}

	private static List<String> alertLines(ByteArrayOutputStream console)
	{
		return Arrays.stream(console.toString().split("\n")).filter(l -> l.contains("] Alert \""))
			.collect(Collectors.toList());
	}
}
