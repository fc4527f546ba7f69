/*
 * Imitates the app's HTTP endpoints on the loopback address, holding all state in memory. Each
 * request body is parsed as a URL-encoded form whose fields hold JSON text, and answer picks a
 * reply by exact path while holding the server's lock. A path it does not know gets a 404 with no
 * body. Users, feedback and orders are kept in lists, while companies and red packets are read
 * once from the JSON data file at start.
 */
package com.meltalio.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.meltalio.utils.Constants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server (Constants.ip), for tests and tries on this machine. It reads the
 * form field that each path names, a JSON object, and answers from what it holds: the users,
 * feedback and orders that the app sent it, and the companies and red packets of a JSON data file.
 * Start it with: main(port, dataFile).
 */
public class MeltalioServer {

	public final List<JSONObject> users = new ArrayList<JSONObject>();
	public final List<JSONObject> feedback = new ArrayList<JSONObject>();
	public final List<JSONObject> orders = new ArrayList<JSONObject>();
	private final JSONArray companies;
	private final JSONArray redPackets;
	private final HttpServer http;

	public static void main(String[] args) throws IOException {
		MeltalioServer server = start(Integer.parseInt(args[0]), args[1]);
		System.out.println("listening on http://127.0.0.1:" + server.getPort());
	}

	/**
	 * Starts the server on the loopback address; port 0 takes a free port.
	 */
	public static MeltalioServer start(int port, String dataFile) throws IOException {
		return new MeltalioServer(port, JSON.parseObject(new String(Files.readAllBytes(Paths.get(dataFile)), "UTF-8")));
	}

	private MeltalioServer(int port, JSONObject data) throws IOException {
		companies = data.getJSONArray("companies");
		redPackets = data.getJSONArray("red_packets");
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String answer;
				synchronized (MeltalioServer.this) {
					answer = answer(exchange.getRequestURI().getPath(), form(exchange.getRequestBody()));
				}
				byte[] body = answer == null ? new byte[0] : answer.getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
				exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		http.start();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	private String answer(String path, Map<String, String> form) {
		if (path.equals("/meltalio/register/register.do")) {
			JSONObject user = JSON.parseObject(form.get("user"));
			if (!ofUser(users, user.getString("user_id")).isEmpty()) {
				return Constants.ADMIN_CODE_ERROR;
			}
			users.add(user);
			return Constants.SUCCEED;
		} else if (path.equals("/meltalio/user/find_user_info.do")) {
			JSONArray found = ofUser(users, userId(form));
			return found.isEmpty() ? Constants.FAILURE : found.getJSONObject(0).toJSONString();
		} else if (path.equals("/meltalio/user/find_red_packet.do")) {
			return ofUser(redPackets, userId(form)).toJSONString();
		} else if (path.equals("/meltalio/content/query_all.do")) {
			JSONObject page = JSON.parseObject(form.get("company"));
			List<JSONObject> after = new ArrayList<JSONObject>();
			for (Object company : companies) {
				if (((JSONObject) company).getIntValue("id") > page.getIntValue("count")) {
					after.add((JSONObject) company);
				}
			}
			after.sort((a, b) -> Integer.compare(a.getIntValue("id"), b.getIntValue("id")));
			return JSON.toJSONString(after.subList(0, Math.min(after.size(), page.getIntValue("count_end"))));
		} else if (path.equals("/leikoo/feedback/save.do")) {
			feedback.add(JSON.parseObject(form.get("feedback")));
			return Constants.SUCCEED;
		} else if (path.equals("/meltalio/serve/add_order.do")) {
			orders.add(JSON.parseObject(form.get("order")));
			return Constants.SUCCEED;
		} else if (path.equals("/meltalio/serve/query_order.do")) {
			return ofUser(orders, userId(form)).toJSONString();
		}
		return null;
	}

	private static String userId(Map<String, String> form) {
		return JSON.parseObject(form.get("user")).getString("user_id");
	}

	/**
	 * @return the records whose user_id is userId
	 */
	private static JSONArray ofUser(List<?> records, String userId) {
		JSONArray result = new JSONArray();
		for (Object record : records) {
			if (userId != null && userId.equals(((JSONObject) record).getString("user_id"))) {
				result.add(record);
			}
		}
		return result;
	}

	private static Map<String, String> form(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			bytes.write(buffer, 0, n);
		}
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : bytes.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}
}
