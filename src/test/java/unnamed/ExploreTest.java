package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import com.tortaria.logmx.LogMX;

class ExploreTest
{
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
			LogMX.main(args);
		}
		catch (Throwable e)
		{
			capture.println("THROWN " + e);
		}
		finally
		{
			System.setOut(out);
			System.setErr(err);
		}
		return buffer.toString();
	}

	@Test
	void explore() throws Exception
	{
		AppHarness.useConfig();
		AppHarness.trapExit();
		StringBuilder lines = new StringBuilder();
		for (int i = 1; i <= 6; i++)
			lines.append("Dec 12 10:00:0" + i + " alpha sshd[123]: <INFO>line " + i + "\n");
		Path small = AppHarness.log("small.log", lines.toString());
		Path out = small.resolveSibling("out.csv");
		System.out.println("SMALL: " + run("--console", "--export", "csv", "--output", out.toString(), small.toString()) + " code=" + AppHarness.exitCode);
		for (int i = 7; i <= 25; i++)
			lines.append("Dec 12 10:00:" + (10 + i) + " alpha sshd[123]: <INFO>line " + i + "\n");
		Path big = AppHarness.log("big.log", lines.toString());
		System.out.println("BIG: " + run("--console", "--export", "csv", "--output", out.toString(), big.toString()) + " code=" + AppHarness.exitCode);
		AppHarness.exitTrapped = false;
	}
}
