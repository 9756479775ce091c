/*
 * Stand-in for the game's online score server, which can't be had: it answers the game's score
 * request on this machine, in memory only. Start: java stubs/scores/ScoreServer.java PORT [POPUP-FILE]
 * and point the game at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 */
package scores;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {
	record Entry(String name, int score, LocalDate day) {
	}

	/** Serves GET /android/tankscores3.php?nm=&sc=&ac=&bc=&gt=; the popup file holds id, title, message, detail, action. */
	public static HttpServer start(int port, String popupFile) throws IOException {
		List<String> popup = popupFile == null ? List.of() : Files.readAllLines(Path.of(popupFile));
		List<Entry> entries = new ArrayList<>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/android/tankscores3.php", exchange -> {
			Map<String, String> query = new HashMap<>();
			String raw = exchange.getRequestURI().getRawQuery();
			for (String pair : raw == null ? new String[0] : raw.split("&")) {
				String[] parts = pair.split("=", 2);
				query.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
			}
			StringBuilder answer = new StringBuilder("start\n");
			synchronized (entries) {
				try {
					int score = Integer.parseInt(query.get("sc"));
					int gameTime = Integer.parseInt(query.get("gt"));
					int check1 = (int) (((long) score * score - (score % 16) + 50) % 14933);
					int check2 = (int) (((long) score * gameTime - (score % 16) + 8) % 10636);
					if (check1 == Integer.parseInt(query.get("ac")) && check2 == Integer.parseInt(query.get("bc"))) {
						entries.add(new Entry(query.get("nm"), score, LocalDate.now()));
					}
				} catch (NumberFormatException e) {
					// not a score: only the tables are answered
				}
				entries.sort((a, b) -> b.score() - a.score());
				table(answer, entries, null);
				answer.append("startday\n");
				table(answer, entries, LocalDate.now());
			}
			for (String line : popup) answer.append(line).append('\n');
			byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	/** The ten best (of day, when given) as a name line and a score line each; empty places are - and 0. */
	static void table(StringBuilder answer, List<Entry> entries, LocalDate day) {
		int count = 0;
		for (Entry entry : entries) {
			if (count == 10) break;
			if (day != null && !day.equals(entry.day())) continue;
			answer.append(entry.name()).append('\n').append(entry.score()).append('\n');
			count++;
		}
		for (; count < 10; count++) answer.append("-\n0\n");
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : null);
		System.out.println("Score server stand-in on port " + server.getAddress().getPort());
	}
}
