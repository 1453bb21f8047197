// Stand-in for the vendor's update server: serves over HTTP on loopback the files it holds in a folder (latest.properties and the update archives), answering UpdateChecker's and UpdaterMain's GET <address>/<file>.
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * A static file server: {@code GET /<path>} answers the file {@code <folder>/<path>}, or 404 when
 * the folder holds no such file.
 */
public final class UpdateServerStandIn implements AutoCloseable
{
	private final HttpServer server;

	private final Path folder;

	/**
	 * Starts serving the files of a folder on a free loopback port.
	 */
	public UpdateServerStandIn(Path folder) throws IOException
	{
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::serve);
		server.start();
	}

	/**
	 * @return the address of the served folder, to put in the update server setting
	 */
	public String getUrl()
	{
		return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
	}

	private void serve(HttpExchange exchange) throws IOException
	{
		try
		{
			Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1));
			if (!Files.isRegularFile(file))
			{
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			byte[] body = Files.readAllBytes(file);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(body);
			}
		}
		finally
		{
			exchange.close();
		}
	}

	@Override
	public void close()
	{
		server.stop(0);
	}
}
