/*
 * Stand-in for the e2g-web mobile server, for runs and tests on this machine only: not the real
 * server. JDK only. It reads the data file beside it (mobile-data.txt) and computes every reply
 * from that data and the POSTed form; setSSZXList changes the flags it keeps in memory.
 *
 * Alone: java stubs/e2gweb/MobileServer.java [port] [data file]
 */
package e2gweb;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MobileServer {
	/** Rows of the data file by kind: business, question, topic, guide, user. */
	private final Map<String, List<String[]>> rows = new HashMap<String, List<String[]>>();
	/** Subscription flags by userId + "/" + topic id. */
	private final Map<String, String> flags = new ConcurrentHashMap<String, String>();
	private HttpServer server;

	public MobileServer(String dataFile) throws IOException {
		for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\t");
			if (f[0].equals("subscription")) {
				flags.put(f[1] + "/" + f[2], f[3]);
			} else {
				kind(f[0]).add(f);
			}
		}
	}

	public static void main(String[] args) throws IOException {
		MobileServer server = new MobileServer(args.length > 1 ? args[1] : "stubs/e2gweb/mobile-data.txt");
		System.out.println("e2g.server=" + server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8301));
	}

	/**
	 * Serves on this machine's loopback, port 0 meaning a free one, and returns the base address.
	 */
	public String start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/e2g-web/mobile/", this::handle);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/e2g-web/mobile/";
	}

	public void stop() {
		server.stop(0);
	}

	private List<String[]> kind(String kind) {
		if (!rows.containsKey(kind)) {
			rows.put(kind, new ArrayList<String[]>());
		}
		return rows.get(kind);
	}

	private String[] find(String kind, String id) {
		for (String[] row : kind(kind)) {
			if (row[1].equals(id)) {
				return row;
			}
		}
		return null;
	}

	private void handle(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for (int n; (n = in.read(buffer)) != -1;) {
			body.write(buffer, 0, n);
		}
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(body.toByteArray(), StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String reply = reply(form);
		byte[] bytes = (reply != null ? reply : object("msg", "未知操作")).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(reply != null ? 200 : 400, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private String reply(Map<String, String> form) {
		String action = String.valueOf(form.get("action"));
		String user = String.valueOf(form.get("userId"));
		if (action.equals("getEntItemList")) {
			return search("business", "name", form);
		} else if (action.equals("getInteQuestionlibItemList")) {
			return search("question", "title", form);
		} else if (action.equals("getServTaxguideTypeItemList")) {
			List<String> items = new ArrayList<String>();
			for (String[] row : kind("guide")) {
				items.add(object("id", row[1], "name", row[2]));
			}
			return items.toString();
		} else if (action.equals("getSSZXList")) {
			List<String> items = new ArrayList<String>();
			for (String[] row : kind("topic")) {
				String flag = flags.get(user + "/" + row[1]);
				items.add(object("id", row[1], "topicName", row[2], "entUserFlag", flag != null ? flag : "0"));
			}
			return items.toString();
		} else if (action.equals("setSSZXList")) {
			String topic = String.valueOf(form.get("infoTopicId"));
			if (find("topic", topic) == null || find("user", user) == null) {
				return object("msg", "操作失败");
			}
			flags.put(user + "/" + topic, String.valueOf(form.get("flag")));
			return object("msg", "操作成功");
		} else if (action.equals("getRoles")) {
			String[] row = find("user", user);
			return "{\"success\":" + (row != null && row[2].equals("true")) + "}";
		}
		return null;
	}

	/**
	 * Rows of kind whose field contains the keyword, ten a page.
	 */
	private String search(String kind, String field, Map<String, String> form) {
		String keyword = form.containsKey("keyword") ? form.get("keyword") : "";
		int page = form.containsKey("page") ? Integer.parseInt(form.get("page")) : 1;
		List<String> found = new ArrayList<String>();
		for (String[] row : kind(kind)) {
			if (row[2].contains(keyword)) {
				found.add(object("id", row[1], field, row[2]));
			}
		}
		int from = Math.min(found.size(), Math.max(0, page - 1) * 10);
		return found.subList(from, Math.min(found.size(), from + 10)).toString();
	}

	/**
	 * A JSON object of the given names and string values.
	 */
	private static String object(String... pairs) {
		StringBuilder json = new StringBuilder("{");
		for (int i = 0; i < pairs.length; i += 2) {
			json.append(i > 0 ? "," : "").append(quote(pairs[i])).append(':').append(quote(pairs[i + 1]));
		}
		return json.append('}').toString();
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
