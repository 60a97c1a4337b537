package shopserver;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stands in for the app's shop server (ApiUrls.BASE_URL, http://www.shop.example): a small HTTP server
 * with its data in memory, seeded from one JSON file (stubs/shopserver/shop-data.json, read from the working
 * directory = the project root, or a file given at start), one top-level key per collection. Each area class
 * registers the paths it answers with route() and shares the helpers below (status, money, copy, member, ...).
 * Every picture under /storage/ is answered with one placeholder image (stubs/shopserver/placeholder.png), but
 * for the files that members uploaded, which the areas keep and answer under their own, longer paths.
 * Requests are handled one at a time (the JDK server's single dispatcher thread).
 * Start: java -cp <classpath> shopserver.ShopServer <port> [data file]
 */
public class ShopServer {

	public interface Handler {
		/** Answer: a JSON value, a raw String, byte[] (a stored file), or null (404). */
		Object handle(Request req) throws Exception;
	}

	static final String SEED_FILE = "stubs/shopserver/shop-data.json";
	static final String PLACEHOLDER_FILE = "stubs/shopserver/placeholder.png";

	public final JSONObject data;
	final byte[] placeholder;
	final Map<String, String> emailCodes = new ConcurrentHashMap<String, String>();
	final Map<String, Map<String, Object>> sessions = new HashMap<String, Map<String, Object>>();
	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	private final HttpServer http;

	ShopServer(int port, String dataFile) throws IOException {
		File file = new File(dataFile == null ? SEED_FILE : dataFile);
		data = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		placeholder = Files.readAllBytes(new File(PLACEHOLDER_FILE).toPath());
		route("/storage/", req -> placeholder);
		// the areas: one line each
		new AccountApi(this);
		new GoodsApi(this);
		new CartApi(this);
		new DetailApi(this);
		new OrderApi(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.start();
	}

	public static ShopServer start(int port, String dataFile) throws IOException {
		return new ShopServer(port, dataFile);
	}

	public static void main(String[] args) throws Exception {
		ShopServer server = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : null);
		System.out.println("Shop server on " + server.getBaseUrl());
		Thread.currentThread().join();
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** The last code mailed to this address and not used yet (null if none). */
	public String emailCode(String email) {
		return emailCodes.get(email);
	}

	/** {"status": status}, the answer of most calls. */
	static JSONObject status(Object status) {
		JSONObject json = new JSONObject();
		json.put("status", status);
		return json;
	}

	/** An amount with two decimals. */
	static String money(double value) {
		return String.format(Locale.US, "%.2f", value);
	}

	/** The time in seconds, as the server's records keep it. */
	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** A new record with these fields of the record. */
	static JSONObject copy(JSONObject record, String... fields) {
		JSONObject copy = new JSONObject();
		for (String field : fields) {
			copy.put(field, record.get(field));
		}
		return copy;
	}

	JSONObject member(String uid) {
		return find("members", "id", uid);
	}

	/** The member's records of a collection, newest (last added) first. */
	List<JSONObject> owned(String key, String uid) {
		List<JSONObject> records = new ArrayList<JSONObject>();
		for (Object o : list(key)) {
			if (uid.equals(((JSONObject) o).getString("uid"))) {
				records.add(0, (JSONObject) o);
			}
		}
		return records;
	}

	/** The language of the uid: a member's, or "@<lang>" of a guest; null otherwise. */
	String lang(String uid) {
		JSONObject member = member(uid);
		return member != null ? member.getString("lang") : uid != null && uid.startsWith("@") ? uid.substring(1) : null;
	}

	/** The rate of the uid's language (goods are priced in HKD); 1 when it has none. */
	double rate(String uid) {
		JSONObject rate = find("rates", "lang", lang(uid));
		return rate == null ? 1 : Double.parseDouble(rate.getString("rate"));
	}

	/** A path ending in "/" also answers every path below it (the longest such path that matches answers). */
	public void route(String path, Handler handler) {
		routes.put(path, handler);
	}

	/** The collection under key, created empty when the data has none. */
	public JSONArray list(String key) {
		JSONArray list = data.getJSONArray(key);
		if (list == null) {
			list = new JSONArray();
			data.put(key, list);
		}
		return list;
	}

	/** The first record of the collection whose field equals value (as text), or null. */
	public JSONObject find(String key, String field, String value) {
		if (value == null) {
			return null;
		}
		for (Object o : list(key)) {
			JSONObject record = (JSONObject) o;
			if (value.equals(record.getString(field))) {
				return record;
			}
		}
		return null;
	}

	/** One more than the highest numeric id of the collection. */
	public String nextId(String key) {
		int max = 0;
		for (Object o : list(key)) {
			max = Math.max(max, Integer.parseInt(((JSONObject) o).getString("id")));
		}
		return String.valueOf(max + 1);
	}

	private Handler handlerFor(String path) {
		String longest = "";
		for (String p : routes.keySet()) {
			if (p.endsWith("/") && path.startsWith(p) && p.length() > longest.length()) {
				longest = p;
			}
		}
		return routes.containsKey(path) ? routes.get(path) : routes.get(longest);
	}

	private void serve(HttpExchange exchange) throws IOException {
		int code = 200;
		Object answer;
		try {
			Handler handler = handlerFor(exchange.getRequestURI().getPath());
			answer = handler == null ? null : handler.handle(new Request(this, exchange));
			if (answer == null) {
				code = 404;
				answer = "not found";
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			answer = String.valueOf(e);
		}
		byte[] body;
		String type = "text/html; charset=utf-8";
		if (answer instanceof byte[]) {
			body = (byte[]) answer;
			type = "application/octet-stream";
		} else if (answer instanceof String) {
			body = ((String) answer).getBytes(StandardCharsets.UTF_8);
		} else {
			body = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
			type = "application/json; charset=utf-8";
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
