/*
 * Stand-in for the voucher web service (webservices.php on a server that can't be had here).
 * It answers the app's actions from what it is sent and what it holds: the users, vouchers and
 * texts of webservices.json beside it, plus the users who register and the vouchers they redeem,
 * kept in memory for the life of the process only. It also serves the images the data names.
 * Tests and the start run it on the loopback address and a free port.
 */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoucherWebService implements HttpHandler {
	private static final String[] IMAGE_KEYS = {"user_image", "voucher_image", "voucher_qr_image"};
	private final File folder;
	private final JSONObject data;
	private final JSONArray users;
	private final JSONArray vouchers;
	private final JSONArray redemptions = new JSONArray();
	private final Random random = new Random();
	private final HttpServer server;
	private final String base;

	public VoucherWebService(File dataFile) throws IOException, JSONException {
		folder = dataFile.getParentFile();
		data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
		users = data.getJSONArray("users");
		vouchers = data.getJSONArray("vouchers");
		InetAddress loopback = InetAddress.getLoopbackAddress();
		server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
		server.createContext("/", this);
		server.start();
		base = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort() + "/";
	}

	/** The address to give WebServices.URL. */
	public String url() {
		return base + "webservices.php";
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		byte[] body;
		String type = "application/json; charset=utf-8";
		String path = exchange.getRequestURI().getPath();
		if (path.startsWith("/images/")) {
			body = Files.readAllBytes(new File(new File(folder, "images"), new File(path).getName()).toPath());
			type = "image/png";
		} else {
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			try {
				body = answer(parse(form)).toString().getBytes(StandardCharsets.UTF_8);
			} catch (JSONException e) {
				throw new IOException(e);
			}
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	static Map<String, String> parse(String form) {
		Map<String, String> fields = new HashMap<>();
		for (String pair : form.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
			}
		}
		return fields;
	}

	JSONObject answer(Map<String, String> form) throws JSONException {
		if (!data.getString("securityKey").equals(form.get("securityKey"))) {
			return refuse("Invalid security key");
		}
		String action = String.valueOf(form.get("action"));
		JSONObject user = find(users, "user_id", form.get("user_id"));
		JSONObject owner = find(users, "user_email", form.get("user_email"));
		switch (action) {
		case "1":
			if (blank(form.get("user_fullName")) || blank(form.get("user_email")) || blank(form.get("user_password"))) {
				return refuse("Full name, email and password are required");
			}
			if (owner != null) {
				return refuse("This email is already registered");
			}
			JSONObject created = new JSONObject().put("user_id", String.valueOf(users.length() + 1))
					.put("user_fullName", form.get("user_fullName")).put("user_email", form.get("user_email"))
					.put("user_password", form.get("user_password")).put("user_image", "images/user.png");
			users.put(created);
			return withImages(created).put("status", true).put("message", "Account created");
		case "2":
			if (owner == null || !owner.getString("user_password").equals(form.get("user_password"))) {
				return refuse("Invalid email or password");
			}
			return withImages(owner).put("status", true).put("message", "Login successful");
		case "3":
			if (user == null) {
				return refuse("User not found");
			}
			if (blank(form.get("user_fullName")) || blank(form.get("user_email"))) {
				return refuse("Full name and email are required");
			}
			if (owner != null && owner != user) {
				return refuse("This email is already registered");
			}
			user.put("user_fullName", form.get("user_fullName")).put("user_email", form.get("user_email"));
			return ok().put("user_fullName", form.get("user_fullName")).put("user_email", form.get("user_email"))
					.put("message", "Profile updated");
		case "4":
			return ok().put("description", data.getString("faq"));
		case "6":
			JSONArray details = new JSONArray();
			for (int i = 0; i < vouchers.length(); i++) {
				details.put(withImages(vouchers.getJSONObject(i)));
			}
			return ok().put("voucher_details", details);
		case "7":
			JSONObject voucher = find(vouchers, "voucher_id", form.get("voucher_id"));
			if (voucher == null) {
				return refuse("Voucher not found");
			}
			if (user == null) {
				return refuse("User not found");
			}
			if (find(redemptionsOf(form.get("user_id")), "voucher_id", form.get("voucher_id")) != null) {
				return refuse("You have already redeemed this voucher");
			}
			JSONObject redemption = new JSONObject().put("user_id", form.get("user_id")).put("voucher_id", form.get("voucher_id"))
					.put("redeem_id", String.valueOf(redemptions.length() + 1)).put("redeem_code", code());
			redemptions.put(redemption);
			return ok().put("redeem_id", redemption.get("redeem_id")).put("redeem_code", redemption.get("redeem_code"));
		case "8":
			if (user == null) {
				return refuse("User not found");
			}
			JSONArray list = new JSONArray();
			JSONArray redeemed = redemptionsOf(form.get("user_id"));
			for (int i = 0; i < redeemed.length(); i++) {
				JSONObject voucherOfUser = find(vouchers, "voucher_id", redeemed.getJSONObject(i).getString("voucher_id"));
				list.put(withImages(voucherOfUser).put("redeem_code", redeemed.getJSONObject(i).get("redeem_code")));
			}
			return ok().put("vouchers_list", list);
		case "9":
			return ok().put("description", data.getString("about"));
		default:
			return refuse("Unknown action");
		}
	}

	private JSONArray redemptionsOf(String userId) throws JSONException {
		JSONArray found = new JSONArray();
		for (int i = 0; i < redemptions.length(); i++) {
			if (redemptions.getJSONObject(i).getString("user_id").equals(userId)) {
				found.put(redemptions.getJSONObject(i));
			}
		}
		return found;
	}

	private static JSONObject find(JSONArray items, String key, String value) throws JSONException {
		for (int i = 0; value != null && i < items.length(); i++) {
			if (items.getJSONObject(i).getString(key).equalsIgnoreCase(value.trim())) {
				return items.getJSONObject(i);
			}
		}
		return null;
	}

	/** A copy whose image paths are full addresses on this server. */
	private JSONObject withImages(JSONObject item) throws JSONException {
		JSONObject copy = new JSONObject(item.toString());
		for (String key : IMAGE_KEYS) {
			if (copy.has(key) && !copy.getString(key).startsWith("http")) {
				copy.put(key, base + copy.getString(key));
			}
		}
		return copy;
	}

	private String code() {
		String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			code.append(letters.charAt(random.nextInt(letters.length())));
		}
		return code.toString();
	}

	private static boolean blank(String value) {
		return value == null || value.trim().isEmpty();
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("status", true);
	}

	/** About and FAQ show "description" either way, the other screens "message". */
	private static JSONObject refuse(String message) throws JSONException {
		return new JSONObject().put("status", false).put("message", message).put("description", message);
	}
}
