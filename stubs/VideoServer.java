/*
 * Stand-in for the lesson videos' server (http://upload.example/...), which can't be had here.
 * It serves the files of one folder over HTTP on 127.0.0.1, each at its path below the folder,
 * with its length; any other path gets 404. Video's fixed host reaches it as an HTTP proxy:
 * run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>.
 *
 *   java stubs/VideoServer.java <folder> <port>
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class VideoServer {

	public static HttpServer start(final File folder, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			File file = new File(folder, exchange.getRequestURI().getPath());
			if (file.isFile()) {
				exchange.sendResponseHeaders(200, file.length());
				try (OutputStream out = exchange.getResponseBody()) {
					Files.copy(file.toPath(), out);
				}
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(new File(args[0]), Integer.parseInt(args[1]));
		System.out.println("Serving " + args[0] + " on 127.0.0.1:" + args[1]);
	}
}
