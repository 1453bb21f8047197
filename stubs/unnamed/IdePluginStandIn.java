// Stand-in for an IDE go-to-source plug-in: listens on a loopback port and answers IdeGoto's one-line commands (cmd="test", "goto" or "preview" with method, file and line) from the source files of a folder it is given.
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers each connection's command line, then closes it: {@code test} answers {@code ok};
 * {@code goto} opens the source (records it, see {@link #getOpened()}); {@code preview} answers
 * {@code ok="true" line="N"} and the lines around the asked one (N: index of that line in them),
 * or {@code ok="false"} and a message when it has no such source.
 */
public final class IdePluginStandIn implements AutoCloseable
{
	private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)=\"([^\"]*)\"");

	/** Lines shown before and after the asked one in a preview. */
	static final int CONTEXT = 4;

	private final ServerSocket server;

	private final Path sources;

	private final List<String> opened = Collections.synchronizedList(new ArrayList<>());

	/**
	 * Starts listening on a free loopback port.
	 *
	 * @param sources folder of the source files, laid out by package
	 */
	public IdePluginStandIn(Path sources) throws IOException
	{
		this.sources = sources;
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread(this::accept, "IdePluginStandIn");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	/**
	 * @return the port to put in the IDE setting
	 */
	public int getPort()
	{
		return server.getLocalPort();
	}

	/**
	 * @return the sources opened by goto commands, as "path:line" with the path relative to the
	 *         sources folder
	 */
	public List<String> getOpened()
	{
		return new ArrayList<>(opened);
	}

	private void accept()
	{
		while (!server.isClosed())
		{
			try (Socket socket = server.accept())
			{
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
				String command = in.readLine();
				String answer = command == null ? null : answer(command);
				if (answer != null)
				{
					PrintWriter out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8);
					out.print(answer);
					out.flush();
				}
			}
			catch (IOException e)
			{
				// closed, or a client gone: wait for the next one
			}
		}
	}

	private String answer(String command) throws IOException
	{
		Map<String, String> attributes = new HashMap<>();
		Matcher m = ATTRIBUTE.matcher(command);
		while (m.find())
			attributes.put(m.group(1), m.group(2));
		String cmd = attributes.getOrDefault("cmd", "");
		if (cmd.equals("test"))
			return "ok\n";

		Path source = find(attributes.getOrDefault("method", ""), attributes.getOrDefault("file", ""));
		int line = Integer.parseInt(attributes.getOrDefault("line", "-1"));
		if (cmd.equals("goto"))
		{
			if (source != null)
				opened.add(sources.relativize(source).toString().replace('\\', '/') + ":" + line);
			return null;
		}
		if (source == null)
			return "ok=\"false\"\nNo source found for " + attributes.get("method") + " (" + attributes.get("file") + ")\n";
		List<String> lines = Files.readAllLines(source, StandardCharsets.UTF_8);
		int asked = Math.max(0, Math.min(lines.size() - 1, line - 1));
		int from = Math.max(0, asked - CONTEXT);
		int to = Math.min(lines.size(), asked + CONTEXT + 1);
		return "ok=\"true\" line=\"" + (asked - from) + "\"\n" + String.join("\n", lines.subList(from, to)) + "\n";
	}

	/**
	 * Finds the source of a method: the file in the folder of its class's package.
	 */
	private Path find(String method, String file)
	{
		int classEnd = method.lastIndexOf('.');
		int packageEnd = classEnd < 0 ? -1 : method.lastIndexOf('.', classEnd - 1);
		Path byPackage = sources.resolve((packageEnd < 0 ? "" : method.substring(0, packageEnd).replace('.', '/') + "/") + file);
		return Files.isRegularFile(byPackage) ? byPackage : null;
	}

	@Override
	public void close() throws IOException
	{
		server.close();
	}
}
