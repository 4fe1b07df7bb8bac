/*
 * Stand-in for the maker's "more apps" list server, which can't be had here: a small HTTP server on
 * this machine that answers each list (home left, home right, exit list) with the apps in
 * apps.json as {"data":[{"app_name","package_name","app_icon"}]}, and serves their icon.
 * Start it from the project folder: java stubs/listserver/ListServer.java 8080
 */
package listserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ListServer {

	/**
	 * The path is relative, so tests and main must run with the project folder as the working
	 * directory.
	 */
	static File data_folder = new File("stubs/listserver");

	// Port 0 takes a free port; the server's address tells which
	public static HttpServer start(int port) throws IOException {
		// Bound to loopback only, so only this machine can reach it; a backlog of 0 takes the
		// system default.
		HttpServer server = HttpServer.create(new InetSocketAddress(
				InetAddress.getLoopbackAddress(), port), 0);
		// All three lists answer with the same apps.json; the path only picks the handler.
		for (String list : new String[] { "/home_left", "/home_right", "/exit_list" }) {
			server.createContext(list, exchange -> {
				// The icon addresses point back at this server
				String apps = new String(read("apps.json"), "UTF-8").replace("{server}",
						"http://" + exchange.getRequestHeaders().getFirst("Host"));
				// The file is reread on every request, so edits to apps.json show without a
				// restart.
				send(exchange, "application/json", apps.getBytes("UTF-8"));
			});
		}
		server.createContext("/icon.png", exchange -> send(exchange, "image/png", read("icon.png")));
		server.start();
		return server;
	}

	static byte[] read(String name) throws IOException {
		return Files.readAllBytes(new File(data_folder, name).toPath());
	}

	static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		// The exact length is announced first, so the whole body must be written; closing the
		// stream ends the exchange.
		exchange.sendResponseHeaders(200, body.length);
		OutputStream output = exchange.getResponseBody();
		output.write(body);
		output.close();
	}

	public static void main(String[] args) throws IOException {
		// The server runs on its own threads, so the process keeps serving after main returns.
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("List server on http://localhost:" + server.getAddress().getPort() + "/");
	}
}
