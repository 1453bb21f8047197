package com.tortaria.logmx.mgr.managers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.net.SocketAppender;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.tortaria.logmx.business.LogEntry;

import unnamed.AppHarness;
import unnamed.LogTab;
import unnamed.MainFrame;

/**
 * Live streams: text lines and Log4j events received on a TCP or UDP port (sock://), and lines
 * written to a serial port (scom://, one end of a pseudo-terminal pair made by Debian's socat;
 * skipped without socat).
 */
class StreamSourcesTest
{
	/** Syslog lines as sent over a network: "<PRI>" gives the level (user facility: 14 info, 11 error, 12 warning) */
	static final String[] LINES = { "<14>Dec 12 10:00:01 dev1 app[1]: first line", "<11>Dec 12 10:00:02 dev1 db[2]: second line",
		"<12>Dec 12 10:00:03 dev1 app[1]: third line" };

	@BeforeAll
	static void start() throws Exception
	{
		// One application instance serves every test; each test takes its own free port and URL,
		// so the tabs stay apart.
		AppHarness.useConfig(SourceSteps.QUIET);
		AppHarness.start();
	}

	/**
	 * Waits for the tab of a stream until it shows the three lines as entries, with their level
	 * and emitter.
	 */
	static void assertLinesShown(String url) throws Exception
	{
		// Polls the open tabs for one with this URL and three entries, for up to 30 seconds, since
		// entries arrive asynchronously.
		AppHarness.waitFor("the three entries", () -> MainFrame.getInstance().getTabsCopy().stream()
			.anyMatch(t -> url.equals(t.getUrl()) && t.getEntries().size() == 3), 30000);
		LogTab tab = MainFrame.getInstance().getTabsCopy().stream().filter(t -> url.equals(t.getUrl())).findFirst().get();
		// Each entry is rendered as level, emitter and message; for example, "<11>Dec 12 10:00:02
		// dev1 db[2]: second line" is expected as "ERROR db second line".
		assertEquals(List.of("INFO app first line", "ERROR db second line", "WARNING app third line"),
			AppHarness.onEdt(() -> tab.getEntries().stream().map(e -> e.getLevel() + " " + e.getEmitter() + " " + e.getMessage())
				.collect(Collectors.toList())));
	}

	@Test
	void tcpTextLinesAppearAsEntries() throws Exception
	{
		int port = SourceSteps.freePort();
		// s=false opens the port for text lines; the Log4j test uses s=true for serialized events.
		String url = "sock://TCP:" + port + "/s=false";
		SourceSteps.openUrl(url);
		Socket client = null;
		// Connecting fails until the application listens, so it is retried every 200 ms up to 50
		// times, about 10 seconds; if every try fails, client stays null and the next line throws.
		for (int i = 0; client == null && i < 50; i++)
			try
			{
				client = new Socket(InetAddress.getLoopbackAddress(), port);
			}
			catch (Exception notYet)
			{
				Thread.sleep(200);
			}
		try (OutputStream out = client.getOutputStream())
		{
			for (String line : LINES)
			{
				out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
				out.flush();
				Thread.sleep(300);
			}
			// Checked while the connection is still open, before the try block closes the stream.
			assertLinesShown(url);
		}
	}

	@Test
	void serializedLog4jEventsAppearWithTheirLevelEmitterThreadAndDate() throws Exception
	{
		int port = SourceSteps.freePort();
		String url = "sock://TCP:" + port + "/s=true";
		SourceSteps.openUrl(url);
		// Waits for the server thread named after the port, so that the appender connects to a
		// listening socket.
		AppHarness.waitFor("the port listening", () -> Thread.getAllStackTraces().keySet().stream()
			.anyMatch(t -> t.getName().equals("LogMX_SocketServer-" + port)), 30000);
		// A client application logging through Log4j v1's socket appender
		long before = System.currentTimeMillis();
		// A Log4j v1 SocketAppender connects in its constructor.
		SocketAppender appender = new SocketAppender("127.0.0.1", port);
		Logger acme = Logger.getLogger("com.acme");
		// Turning additivity off keeps these events from also reaching the root logger's
		// appenders.
		acme.setAdditivity(false);
		acme.addAppender(appender);
		try
		{
			Logger.getLogger("com.acme.Billing").warn("Invoice 42 is late");
			// The throwable travels with the event, and its text is expected inside the second
			// entry's message.
			Logger.getLogger("com.acme.Auth").error("Login refused for eve", new IllegalStateException("locked"));
			Logger.getLogger("com.acme.Auth").info("Login accepted for bob");
			AppHarness.waitFor("the three entries", () -> MainFrame.getInstance().getTabsCopy().stream()
				.anyMatch(t -> url.equals(t.getUrl()) && t.getEntries().size() == 3), 30000);
		}
		finally
		{
			// Removed and closed even when the wait fails, so that later logging does not go to
			// this port.
			acme.removeAppender(appender);
			appender.close();
		}
		// before and after bracket the sending, so each entry's date, taken when the event was
		// made, must fall between them.
		long after = System.currentTimeMillis();
		LogTab tab = MainFrame.getInstance().getTabsCopy().stream().filter(t -> url.equals(t.getUrl())).findFirst().get();
		List<LogEntry> entries = AppHarness.onEdt(() -> List.copyOf(tab.getEntries()));
		// Only the first line of each message is compared, which leaves the second entry's stack
		// trace to the check below.
		assertEquals(List.of("WARN com.acme.Billing main Invoice 42 is late", "ERROR com.acme.Auth main Login refused for eve",
			"INFO com.acme.Auth main Login accepted for bob"), entries.stream().map(e -> e.getLevel() + " " + e.getEmitter() + " "
				+ e.getThread() + " " + e.getMessage().split("\n")[0]).collect(Collectors.toList()));
		assertTrue(entries.get(1).getMessage().contains("java.lang.IllegalStateException: locked"), entries.get(1).getMessage());
		for (LogEntry e : entries)
		{
			// The dates are parsed to the millisecond, the same precision as the clock readings.
			long time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(e.getDate()).getTime();
			assertTrue(time >= before && time <= after, e.getDate());
		}
	}

	/** A class of neither a logging framework nor the JDK, which records being deserialized */
	static class Probe implements Serializable
	{
		/**
		 * volatile, because readObject would run on a receiving thread while the test thread reads
		 * the flag.
		 */
		static volatile boolean read;

		/**
		 * Sets the flag when deserialized and reads nothing from the stream.
		 */
		private void readObject(ObjectInputStream in)
		{
			read = true;
		}
	}

	/**
	 * Serializes o alone: one stream header and the object, sent later as a single connection's
	 * data or a single datagram.
	 */
	static byte[] serialized(Object o) throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes))
		{
			out.writeObject(o);
		}
		return bytes.toByteArray();
	}

	@Test
	void serializedObjectsOfOtherClassesAreNeverInstantiatedOverTcpOrUdp() throws Exception
	{
		// The two transports are tried in turn, each with its own port and tab.
		for (String protocol : List.of("TCP", "UDP"))
		{
			int port = SourceSteps.freePort();
			String url = "sock://" + protocol + ":" + port + "/s=true";
			SourceSteps.openUrl(url);
			// Waits until the tab exists and no load is running, so the probe is not sent before
			// the port is open.
			AppHarness.waitFor("the loaded tab", () -> !MainFrame.getInstance().isLoading()
				&& MainFrame.getInstance().getTabsCopy().stream().anyMatch(t -> url.equals(t.getUrl())), 30000);
			// The probe, then a Log4j v1 event: each in its own connection or datagram
			String message = "after the probe over " + protocol;
			// The Log4j event goes after the probe, so waiting for its message gives the probe,
			// sent first, time to be handled.
			for (byte[] data : List.of(serialized(new Probe()),
				serialized(new LoggingEvent("x", Logger.getLogger("com.acme.Probe"), Level.INFO, message, null))))
				if (protocol.equals("TCP"))
					try (Socket client = new Socket(InetAddress.getLoopbackAddress(), port))
					{
						client.getOutputStream().write(data);
					}
				else
					try (DatagramSocket client = new DatagramSocket())
					{
						client.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), port));
					}
			AppHarness.waitFor("the event", () -> MainFrame.getInstance().getTabsCopy().stream().anyMatch(t -> url.equals(t.getUrl())
				&& t.getEntries().stream().anyMatch(e -> message.equals(e.getMessage()))), 30000);
			// The flag is static and never reset, so the UDP round also fails if the earlier TCP
			// probe was read.
			assertFalse(Probe.read, protocol);
		}
	}

	@Test
	void udpTextLinesAppearAsEntries() throws Exception
	{
		int port = SourceSteps.freePort();
		String url = "sock://UDP:" + port + "/s=false";
		SourceSteps.openUrl(url);
		// Binding the port here fails once the application holds it; until then the test socket is
		// closed at once and the wait goes on.
		AppHarness.waitFor("the port bound", () -> {
			try (DatagramSocket free = new DatagramSocket(port))
			{
				return false;
			}
			catch (Exception inUse)
			{
				return true;
			}
		}, 30000);
		// The sender socket is unbound, so the system picks its port.
		try (DatagramSocket client = new DatagramSocket())
		{
			for (String line : LINES)
			{
				byte[] data = (line + "\n").getBytes(StandardCharsets.UTF_8);
				client.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), port));
				Thread.sleep(300);
			}
		}
		assertLinesShown(url);
	}

	@Test
	void linesWrittenToASerialPortAppearAsEntries() throws Exception
	{
		// The test is skipped, not failed, where socat is missing.
		assumeTrue(new File("/usr/bin/socat").canExecute(), "socat (the serial port peer) is not installed");
		Path dir = Files.createTempDirectory("serial");
		Path port = dir.resolve("ttyLogMX");
		Path device = dir.resolve("ttyDevice");
		// socat joins two pseudo-terminals: the application reads one end and the test writes the
		// other, and link= gives each end a fixed path in the temp folder.
		Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + port, "pty,raw,echo=0,link=" + device)
			.redirectErrorStream(true).start();
		try
		{
			// socat creates the links only after it has started.
			AppHarness.waitFor("the pseudo-terminals", () -> Files.exists(port) && Files.exists(device), 10000);
			String url = "scom://" + port + "@9600";
			SourceSteps.openUrl(url);
			// Lines written before the program opens the port are lost: wait for its reader
			AppHarness.waitFor("the port opened", () -> Thread.getAllStackTraces().keySet().stream()
				.anyMatch(t -> t.getName().equals("LogMX_SerialPort-" + port)), 30000);
			// Writes to the other end, which socat passes to the port the application reads.
			try (OutputStream out = new FileOutputStream(device.toFile()))
			{
				for (String line : LINES)
				{
					out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
					out.flush();
					Thread.sleep(300);
				}
				assertLinesShown(url);
			}
		}
		finally
		{
			// Ends the socat process even when an assertion failed.
			socat.destroy();
		}
	}
}
