package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tortaria.logmx.LogMX;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The exit codes of {@code --console --monitor}: no known alert, no input, and
 * interrupted while the files load. The program runs several times in this JVM: a run whose file
 * load goes on after its exit comes last (the interrupted one's load never ends).
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ConsoleMonitorExitTest
{
	/**
	 * One buffer serves the whole class. Checks use contains, so output from earlier runs stays in
	 * it.
	 */
	private static ByteArrayOutputStream console;

	@BeforeAll
	static void setUp() throws Exception
	{
		AppHarness.useConfig();
		AppHarness.trapExit();
		console = ConsoleMonitorTest.captureConsole();
	}

	@AfterAll
	static void tearDown()
	{
		AppHarness.exitTrapped = false;
	}

	/** Runs the program in its own thread and returns it once it ended. */
	private static Thread run(String... args)
	{
		// Reset so that each test reads the code of its own run.
		AppHarness.exitCode = null;
		Thread main = new Thread(() -> {
			try
			{
				LogMX.main(args);
			}
			catch (Throwable e)
			{
				// the trapped exit
			}
		}, "test-main");
		// A daemon thread, so a run whose load never ends does not keep the JVM alive.
		main.setDaemon(true);
		main.start();
		return main;
	}

	@Test
	@Order(3)
	void unknownAlertsOnlyExitWithTheAlertCode() throws Exception
	{
		Path log = AppHarness.log("a.log", "Dec 12 10:00:01 myhost sshd[123]: <INFO> started\n");
		run("--console", "--monitor", "Nope", log.toString()).join(30000);
		assertEquals(11, AppHarness.exitCode);
		assertTrue(console.toString().contains("No existing alert found"), console.toString());
	}

	@Test
	@Order(2)
	void noInputToMonitorExitsWithItsCode() throws Exception
	{
		// With "workspace:none" as the only input, there is no file to monitor.
		run("--console", "--monitor", "Error log entry", "workspace:none").join(30000);
		assertEquals(12, AppHarness.exitCode);
		assertTrue(console.toString().contains("No input file to monitor"), console.toString());
	}

	@Test
	@Order(1)
	void interruptedWhileTheFilesLoadExitsWithTheErrorCode() throws Exception
	{
		// a named pipe without writer: its load waits for good
		Path fifo = Files.createTempDirectory("logmx-fifo").resolve("pipe.log");
		// mkfifo needs a Unix-like system, and its exit code 0 is checked first.
		assertEquals(0, new ProcessBuilder("mkfifo", fifo.toString()).start().waitFor());
		Thread main = run("--console", "--monitor", "Error log entry", fifo.toString());
		// Waits until the thread is blocked inside startMonitoring, so that the interrupt hits
		// that wait and not the startup.
		AppHarness.waitFor("waiting for the load", () -> main.getState() == Thread.State.WAITING
			&& Arrays.stream(main.getStackTrace()).anyMatch(f -> f.getMethodName().equals("startMonitoring")), 30000);
		main.interrupt();
		main.join(30000);
		assertEquals(10, AppHarness.exitCode);
		assertTrue(console.toString().contains("Interrupted while waiting for file(s) loading"), console.toString());
	}
}
