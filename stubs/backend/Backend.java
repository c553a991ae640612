package backend;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sample.rsa.RSAEncode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the hospital backend that the app talks to (no such server can be had here): a small
 * HTTP server on 127.0.0.1 that keeps its data in memory, seeded from stubs/backend/seed/*.json, and
 * answers each endpoint by working on that data. The hospital directory lives under /hospital, the
 * service roots that it hands out under /svc and /blue; an endpoint is found by the path's second
 * part, so /svc/LoginUser and /blue/LoginUser reach the same handler.
 *
 * Start: java backend.Backend [port] (default 8090).
 */
public class Backend {

	/** One endpoint: works on the request and returns the reply, see {@link #reply}. */
	public interface Handler {
		Object handle(Request request) throws Exception;
	}

	/** A request as it came in. */
	public static class Request {
		public final String body;
		public final String[] path;

		Request(String body, String[] path) {
			this.body = body;
			this.path = path;
		}

		/** The body as JSON (an object, an array or a bare value). */
		public JsonElement json() {
			return JsonParser.parseString(body);
		}

		/** The body, RSA-decrypted with the backend's private key. */
		public String rsa() throws Exception {
			return new String(RSAEncode.crypt(Cipher.DECRYPT_MODE, privateKey(), Base64.getDecoder().decode(body.trim()), 128),
					StandardCharsets.UTF_8);
		}

		/** The RSA-decrypted body as a JSON object. */
		public JsonObject rsaJson() throws Exception {
			return JsonParser.parseString(rsa()).getAsJsonObject();
		}
	}

	/** A reply with its own content type, for pages and files. */
	public static class Raw {
		final String type;
		final byte[] data;

		public Raw(String type, byte[] data) {
			this.type = type;
			this.data = data;
		}
	}

	static final String PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBAM0SuUCbw3ZkYUWwYc/r1x/2w2lc4pGnOgX/t1GDho/CIYd5O7eU1uS1bHv8P60NdmpuLSqpQnysuq03rmSWN2GQ97jAyJwYfVsV9b7C0kwNE1nQFxhes1gCWUUJ367mMISffzbthFCaMsttH9iu6QjFz2Odca5QQkSm7fRVR+3pAgMBAAECgYAD7kjyWrBh2fi3WKZdt7XCHUopM3UwUrx2lixrk17TIJoUU7GRikVratxvRl2EfqgqnOQGvlA4I/alqiL3A9FNGt+vUXYqcswAJr/7assjfJ6KpY4P/B7rFtjlw3WcvqC4Z7TmZtPvDAKL3RUozj1ztgOKBiGgrDVwzbduGvregQJBAOoUFY++FR9buMRyX7ITsOT9nRxuKzMErMQYBNjVVVEsc4Rz3hJ4kJV8M/d+NtdVyV5+QUZZTGj3Gq7+fwGa1/kCQQDgR0BS7zziDW3AOZs6nKNwYi90yf5K101s91BXJ2jRPiPZR89FmZzliO2IvftOQBImIopMkbe7akJ5AjPTs6FxAkEAmATHI/0stprY2iv1Xi9PmMfkewxJXe7RTODUdQXHTNpzgzfEp3ZJX+uzzC3Z6+s4xfd06P0hlKG2YKPDVAV98QJAVhMCXNH0S81bkaqKKLR1BWypSek77v0yed9wtgIp+CQhHgKxScTqsi0a/J/tEtsEHB6ldT13hjYBzO9LdLQ8AQJAFqw8X3wH1yRn6DMoTyvIp3rKMrzi1ndaMmqfq/Mm1Au1NSoh4HhpwPKH+njpHkQOPt5woEEr0XPU71QNjds63w==";

	public static final Gson GSON = new Gson();

	private final HttpServer http;
	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	/** All data, one member per table (users, hospitals, ...), merged from the seed files. */
	public final JsonObject data = new JsonObject();

	public Backend(int port) throws Exception {
		for (String seed : new String[] { "account", "sport", "records", "diet", "prescription", "care" }) {
			InputStream in = Backend.class.getResourceAsStream("seed/" + seed + ".json");
			if (in != null) {
				for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
						.getAsJsonObject().entrySet()) {
					data.add(e.getKey(), e.getValue());
				}
			}
		}
		AccountApi.register(this);
		RecordsApi.register(this);
		SportApi.register(this);
		CareApi.register(this);
		PrescriptionApi.register(this);
		DietApi.register(this);
		HomeApi.register(this);
		StatsApi.register(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
	}

	public static void main(String[] args) throws Exception {
		Backend b = new Backend(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
		System.out.println("backend stand-in on " + b.root());
	}

	/** http://127.0.0.1:port, the root that the app's settings point at. */
	public String root() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public void on(String name, Handler handler) {
		handlers.put(name, handler);
	}

	/** The table of that name, made empty if the seed has none. */
	public synchronized JsonArray table(String name) {
		if (!data.has(name)) {
			data.add(name, new JsonArray());
		}
		return data.getAsJsonArray(name);
	}

	/** The first row of the table whose key holds the value, or null. */
	public synchronized JsonObject find(String table, String key, String value) {
		for (JsonElement e : table(table)) {
			JsonObject row = e.getAsJsonObject();
			if (row.has(key) && !row.get(key).isJsonNull() && row.get(key).getAsString().equals(value)) {
				return row;
			}
		}
		return null;
	}

	/** The rows of the table whose UserCardId is the card. */
	public synchronized List<JsonObject> rows(String table, String card) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : table(table)) {
			if (e.getAsJsonObject().has("UserCardId") && e.getAsJsonObject().get("UserCardId").getAsString().equals(card)) {
				out.add(e.getAsJsonObject());
			}
		}
		return out;
	}

	/** One more than the highest id under the key in the table (1 for an empty table). */
	public synchronized int nextId(String table, String key) {
		int max = 0;
		for (JsonElement e : table(table)) {
			max = Math.max(max, e.getAsJsonObject().get(key).getAsInt());
		}
		return max + 1;
	}

	/** The member as a string, null when absent or JSON null. */
	static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
	}

	/** The reply text of an entity, RSA-encrypted with the private key, for callers that run decodeRSA. */
	public static String rsa(Object entity) throws Exception {
		String json = entity instanceof String ? (String) entity : GSON.toJson(entity);
		return Base64.getEncoder().encodeToString(
				RSAEncode.crypt(Cipher.ENCRYPT_MODE, privateKey(), json.getBytes(StandardCharsets.UTF_8), 117));
	}

	static PrivateKey privateKey() throws Exception {
		return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
	}

	private void serve(HttpExchange ex) {
		try {
			InputStream in = ex.getRequestBody();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			in.transferTo(buf);
			String[] path = ex.getRequestURI().getPath().split("/");
			Handler handler = path.length > 2 ? handlers.get(path[2]) : null;
			byte[] out;
			String type = "application/json;charset=utf-8";
			int status = 200;
			if (handler == null) {
				status = 404;
				out = new byte[0];
			} else {
				Object reply;
				synchronized (this) {
					reply = handler.handle(new Request(buf.toString(StandardCharsets.UTF_8), path));
				}
				if (reply instanceof Raw) {
					type = ((Raw) reply).type;
					out = ((Raw) reply).data;
				} else {
					out = reply(reply).getBytes(StandardCharsets.UTF_8);
				}
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
			OutputStream os = ex.getResponseBody();
			os.write(out);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
			ex.close();
		}
	}

	/** A String travels as raw text (the app reads String replies raw); anything else as JSON. */
	static String reply(Object value) {
		return value instanceof String ? (String) value : GSON.toJson(value);
	}
}
