/*
 * Runs the program's main method with given arguments and checks its console output and exit code.
 * run swaps standard output and error for one buffer and expects main to end in a
 * SecurityException from the exit trap installed once for the class. It then restores the streams
 * and returns what was printed. The tests compare that text and AppHarness.exitCode against
 * ExitCode values.
 */
package com.tortaria.logmx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import unnamed.AppHarness;

/**
 * The command line's console answers: help and syntax errors, with their exit codes.
 */
class CommandLineTest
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

	static String run(String... args)
	{
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		PrintStream capture = new PrintStream(buffer, true);
		System.setOut(capture);
		System.setErr(capture);
		try
		{
			AppHarness.exitCode = null;
			// main is expected to end by throwing SecurityException, which is how the trapped exit
			// surfaces here; exitCode is cleared first, so each call sees only its own code.
			assertThrows(SecurityException.class, () -> LogMX.main(args));
		}
		finally
		{
			// The streams are restored in finally, so a failed assertion above cannot leave later
			// tests printing into the buffer.
			System.setOut(out);
			System.setErr(err);
		}
		return buffer.toString();
	}

	@Test
	void helpPrintsUsageAndExitsZero()
	{
		String out = run("--help");
		assertEquals(ExitCode.EXIT_CODE_OK.code, AppHarness.exitCode);
		assertTrue(out.contains("--help"), out);
		assertTrue(out.contains("--console"), out);
	}

	@Test
	void eachConsoleOptionRuleHasItsSyntaxError()
	{
		// Each row holds the expected message first and the arguments after it. For example,
		// {"Please specify...", "--console"} runs main with just "--console".
		String[][] cases = {
			{ "Please specify at least one option for console mode.", "--console" },
			{ "Option \"--export\" requires option \"--output\"", "--console", "--export", "csv", "app.log" },
			{ "Invalid export type \"pdf\"", "--console", "--export", "pdf", "--output", "x", "app.log" },
			{ "Option \"--all\" not supported anymore", "--console", "--all" },
			{ "Parameter expected after option \"--export\"", "--console", "--export" },
			{ "Option \"--output\" requires option \"--export\"", "--console", "--output", "out.csv", "app.log" },
			{ "Both options \"--export\" and \"--monitor\" can't be used at the same time", "--console", "--export", "csv",
				"--output", "out.csv", "--monitor", "a", "app.log" },
			{ "Option \"--monitor\" with alert(s) [a, b] requires at least one input log file", "--console", "--monitor", "a, b" },
			{ "Option \"--export\" requires at least one input log file", "--console", "--export", "json", "--output", "o" } };
		for (String[] c : cases)
		{
			String out = run(java.util.Arrays.copyOfRange(c, 1, c.length));
			assertEquals(ExitCode.EXIT_CODE_CMD_LINE_SYNTAX_ERROR.code, AppHarness.exitCode, out);
			assertTrue(out.contains("**SYNTAX ERROR: " + c[0]), out);
		}
	}
}
