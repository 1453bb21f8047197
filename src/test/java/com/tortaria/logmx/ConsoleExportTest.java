package com.tortaria.logmx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import unnamed.AppHarness;

/**
 * The command-line export (--console --export): it reads the logs and ends in the evaluation
 * message with the export error code, as this edition has it. A run that closes its tab goes first
 * (tab numbers keep growing from one run to the next in one JVM, a real run is alone).
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ConsoleExportTest
{
	@BeforeAll
	static void setUp() throws Exception
	{
		AppHarness.useConfig();
		AppHarness.trapExit();
	}

	@AfterAll
	static void tearDown()
	{
		AppHarness.exitTrapped = false;
	}

	@Test
	@Order(2)
	void exportReadsTheLogAndExitsWithTheExportErrorCode() throws Exception
	{
		// fewer lines than one progress report of the reader (10)
		Path log = AppHarness.log("app.log", "Dec 12 10:00:01 alpha sshd[123]: <ERROR>Failed password for root\n"
			+ "Dec 12 10:00:02 alpha kernel: <WARNING>eth0 link flapping\n"
			+ "Dec 12 10:00:03 beta cron[456]: <INFO>job started\n");
		Path output = log.resolveSibling("out.csv");
		String out = CommandLineTest.run("--console", "--export", "csv", "--output", output.toString(), log.toString());
		// toRealPath is used because the message names the resolved path, which can differ from
		// the path that was given.
		assertTrue(out.contains("Exporting all entries from \"" + log.toRealPath() + "\""), out);
		assertTrue(out.contains("Feature not available in this Evaluation Version"), out);
		assertEquals(ExitCode.EXIT_CODE_CONSOLE_EXPORT_ERROR.code, AppHarness.exitCode);
		// The refused export writes nothing, not even an empty file.
		assertFalse(Files.exists(output));
	}

	@Test
	@Order(1)
	void logWithoutEntryLeavesTheOutputAlone() throws Exception
	{
		// Empty content yields no entries.
		Path log = AppHarness.log("empty.log", "");
		Path output = log.resolveSibling("out.xml");
		String out = CommandLineTest.run("--console", "--export", "xml", "--output", output.toString(), log.toString());
		assertTrue(out.contains("No log entry read from file. Output file not modified."), out);
		assertTrue(out.contains("Export finished with status: OK."), out);
		assertEquals(ExitCode.EXIT_CODE_OK.code, AppHarness.exitCode);
		// The output is not created at all, not just left empty.
		assertFalse(Files.exists(output));
	}
}
