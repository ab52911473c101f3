/*
 * Stand-in for the festival's web server, which can't be had here; not part of the app.
 * It listens on 127.0.0.1 as an HTTP proxy, so the app reaches it, with its URLs unchanged,
 * through the http.proxyHost and http.proxyPort settings. Each request is answered from the
 * data folder named at start, read afresh each time, by the file named as the last segment of
 * its path, with .php read as .json: /mfest_mobile/getAllBazaar.php from getAllBazaar.json, a
 * picture's /mfest_mobile/pics/artist.png from artist.png. Anything else is a 404.
 *
 *   java stubs/FestServer.java stubs/data 8099
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class FestServer
{
	public static void main(String[] args) throws IOException
	{
		HttpServer server = start(new File(args[0]), Integer.parseInt(args[1]));
		System.out.println("Serving " + args[0] + " as a proxy on 127.0.0.1:" + server.getAddress().getPort());
	}

	public static HttpServer start(final File data, int port) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			String name = new File(exchange.getRequestURI().getPath()).getName().replaceFirst("\\.php$", ".json");
			File file = new File(data, name);
			if (file.isFile()) {
				byte[] body = Files.readAllBytes(file.toPath());
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		return server;
	}
}
