package platformserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the platform's account server (port 9501) and pay server (port 9601), which can't
 * be had. It listens on 127.0.0.1 over HTTPS, with the certificate for api.platform.example in
 * stubs/server/platform-server.p12 (the tests' JVM trusts it through stubs/platform-trust.p12),
 * and answers every request tag the SDK sends from what the
 * request carries: registered users and passwords, the tokens it issues, the SMS codes it makes
 * (it sends no SMS: it logs each code, and smsCode(tel) gives it to a test), bound phones, seeds,
 * the pay channels and the orders. It is a billing stand-in too: a card payment answers unpaid
 * until a test calls setCardPaid(true).
 */
public class PlatformServer implements HttpHandler {

	public static final int ACCOUNT_PORT = 9501;
	public static final int PAY_PORT = 9601;

	/** The third-party user systems the web login (tag 10) knows. */
	private static final List<String> THIRD_PARTY_SYSTEMS = Arrays.asList("xm");
	private static final String[] FLOAT_WINDOW = {"个人中心", "隐藏"};
	/** Card channels 1-3: card-number and password lengths, and the face values in yuan. */
	private static final String[][] CARD_LENGTHS = {{"17", "18"}, {"15", "19"}, {"19", "18"}};
	private static final String[] CARD_FRP_IDS = {"SZX", "UNICOM", "TELECOM"};
	private static final String[] CARD_AMOUNTS = {"10", "20", "30", "50", "100", "300", "500"};
	private static final String[] ONLINE_AMOUNTS = {"10", "20", "50", "100", "200", "500"};

	private static class User {
		String uid, username, password, token, phone = "", registTime, lastChannel = "0";
	}

	private static class Order {
		String id, uid, amount;
	}

	private final HttpServer[] servers = new HttpServer[2];
	private final Map<String, User> usersByName = new HashMap<String, User>();
	private final Map<String, User> usersByUid = new HashMap<String, User>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Map<String, String> seeds = new HashMap<String, String>();
	private final Map<String, Order> orders = new HashMap<String, Order>();
	private final Random random = new Random();
	private int lastUid = 10000;
	private int lastOrder = 0;
	private boolean cardPaid = false;

	/** Starts a server with no users on both ports of 127.0.0.1. */
	public static PlatformServer start() throws IOException {
		PlatformServer platform = new PlatformServer();
		int[] ports = {ACCOUNT_PORT, PAY_PORT};
		HttpsConfigurator tls = new HttpsConfigurator(tlsContext());
		for (int i = 0; i < ports.length; i++) {
			HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", ports[i]), 0);
			server.setHttpsConfigurator(tls);
			platform.servers[i] = server;
			platform.servers[i].createContext("/", platform);
			platform.servers[i].start();
		}
		return platform;
	}

	private static SSLContext tlsContext() throws IOException {
		try (FileInputStream in = new FileInputStream("stubs/server/platform-server.p12")) {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, "platform".toCharArray());
			KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			factory.init(keys, "platform".toCharArray());
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(factory.getKeyManagers(), null, null);
			return context;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	public void stop() {
		for (HttpServer server : servers) {
			server.stop(0);
		}
	}

	/** An account that a test needs to exist already; the phone may be empty. */
	public synchronized void addUser(String username, String password, String phone) {
		newUser(username, password).phone = phone;
	}

	/** The last SMS code made for the phone, or null. */
	public synchronized String smsCode(String tel) {
		return smsCodes.get(tel);
	}

	/** The amount, in fen, of the last order created, or null. */
	public synchronized String lastOrderAmount() {
		return lastOrder == 0 ? null : orders.get("LJ" + lastOrder).amount;
	}

	/** Only a test's own call makes card payments go through. */
	public synchronized void setCardPaid(boolean paid) {
		cardPaid = paid;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String reply;
		try {
			reply = answer(new JSONObject(read(exchange.getRequestBody()))).toString();
		} catch (JSONException e) {
			reply = "{\"errorcode\":1102,\"errormsg\":\"参数错误\"}";
		}
		byte[] body = reply.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private synchronized JSONObject answer(JSONObject request) throws JSONException {
		int tag = Integer.parseInt(request.optString("tag", "0"));
		switch (tag) {
			case 7:
				return init(request);
			case 1:
				return login(request);
			case 2:
				return register(request);
			case 3:
				return checkToken(request);
			case 4:
				return payChannels(request);
			case 6:
				return changePassword(request);
			case 8:
				return sendSms(request);
			case 9:
				return bindPhone(request);
			case 10:
				return thirdPartyLogin(request);
			case 11:
				return createOrder(request);
			case 12:
				return payByCard(request);
			case 13:
				return verifyOldPhone(request);
			case 14:
				return verifyPhoneForPassword(request);
			case 15:
				return changePhone(request);
			case 16:
				return resetPassword(request);
			default:
				return error(1102, "参数错误");
		}
	}

	private JSONObject init(JSONObject request) throws JSONException {
		String channel = request.optString("channel");
		if (channel.isEmpty() || "-100".equals(channel)) {
			return error(1112, "appid错误");
		}
		return ok("");
	}

	private JSONObject login(JSONObject request) throws JSONException {
		String username = request.optString("username");
		User user = usersByName.containsKey(username) ? usersByName.get(username) : userOfPhone(username);
		if (user == null || !user.password.equals(request.optString("password"))) {
			return error(1009, "用户名或密码错误");
		}
		user.token = newToken();
		return session(user);
	}

	private JSONObject register(JSONObject request) throws JSONException {
		String username = request.optString("username");
		String password = request.optString("password");
		if (username.isEmpty() || password.length() < 6) {
			return error(1102, "参数错误");
		}
		if (usersByName.containsKey(username)) {
			return error(1001, "用户名已存在");
		}
		User user = newUser(username, password);
		user.token = newToken();
		return session(user);
	}

	private JSONObject checkToken(JSONObject request) throws JSONException {
		User user = userOf(request);
		return user == null ? error(1005, "登录信息失效") : session(user);
	}

	private JSONObject payChannels(JSONObject request) throws JSONException {
		User user = userOf(request);
		if (user == null) {
			return error(1006, "登录信息失效");
		}
		JSONArray channels = new JSONArray();
		for (int i = 0; i < CARD_LENGTHS.length; i++) {
			channels.put(new JSONObject().put("specifictype", String.valueOf(i + 1))
					.put("inputlen", new JSONArray(Arrays.asList(CARD_LENGTHS[i])))
					.put("avaliableamount", new JSONArray(Arrays.asList(CARD_AMOUNTS))));
		}
		for (String type : new String[] {"4", "5"}) {
			channels.put(new JSONObject().put("specifictype", type)
					.put("avaliableamount", new JSONArray(Arrays.asList(ONLINE_AMOUNTS))));
		}
		return ok("").put("recommendedpaymethod", user.lastChannel)
				.put("paymethod", channels.toString()).put("username", user.username);
	}

	private JSONObject changePassword(JSONObject request) throws JSONException {
		User user = userOf(request);
		if (user == null) {
			return error(1006, "登录信息失效");
		}
		if (!user.password.equals(request.optString("oldpwd"))) {
			return error(1009, "原始密码错误");
		}
		if (request.optString("newpwd").length() < 6) {
			return error(1102, "参数错误");
		}
		user.password = request.optString("newpwd");
		return ok("修改密码成功");
	}

	/** Type "1" (forgotten password) needs a phone that an account has bound. */
	private JSONObject sendSms(JSONObject request) throws JSONException {
		String tel = request.optString("tel");
		if (!tel.matches("^1[3578]\\d{9}$") || ("1".equals(request.optString("type")) && userOfPhone(tel) == null)) {
			return error(1203, "验证码发送失败");
		}
		String code = String.valueOf(100000 + random.nextInt(900000));
		smsCodes.put(tel, code);
		System.out.println("[platform server] SMS code for " + tel + ": " + code);
		return ok("验证码已发送");
	}

	private JSONObject bindPhone(JSONObject request) throws JSONException {
		User user = userOf(request);
		if (user == null) {
			return error(1005, "登录信息失效");
		}
		String tel = request.optString("tel");
		if (!useCode(tel, request.optString("code"))) {
			return error(1202, "验证码错误");
		}
		user.phone = tel;
		return ok("绑定成功");
	}

	private JSONObject thirdPartyLogin(JSONObject request) throws JSONException {
		String uscode = request.optString("uscode");
		String data = request.optString("data");
		if (!THIRD_PARTY_SYSTEMS.contains(uscode) || data.isEmpty()) {
			return error(1114, "不支持的第三方用户系统");
		}
		String username = uscode + "_" + data;
		User user = usersByName.get(username);
		if (user == null) {
			user = newUser(username, "");
		}
		user.token = newToken();
		return session(user);
	}

	private JSONObject createOrder(JSONObject request) throws JSONException {
		User user = userOf(request);
		if (user == null) {
			return error(1006, "登录信息失效");
		}
		String amount = request.optString("amount");
		String method = request.optString("currentpaymethod");
		if (!amount.matches("^[1-9]\\d*$") || !method.matches("^[123]$")) {
			return error(1102, "参数错误");
		}
		Order order = new Order();
		order.id = "LJ" + (++lastOrder);
		order.uid = user.uid;
		order.amount = amount;
		orders.put(order.id, order);
		if (!"3".equals(method)) {
			user.lastChannel = "1".equals(method) ? "4" : "5";
		}
		String payInfo = "out_trade_no=\"" + order.id + "\"&subject=\"" + request.optString("subject")
				+ "\"&total_fee=\"" + amount + "\"&notify_url=\"" + request.optString("callbackurl") + "\"";
		return ok("").put("ljorderid", order.id).put("payinfo", payInfo)
				.put("tn", String.format("%021d", (long) lastOrder));
	}

	private JSONObject payByCard(JSONObject request) throws JSONException {
		User user = userOf(request);
		if (user == null) {
			return error(1006, "登录信息失效");
		}
		Order order = orders.get(request.optString("p2_Order"));
		int type = Arrays.asList(CARD_FRP_IDS).indexOf(request.optString("pd_FrpId"));
		if (order == null || !order.uid.equals(user.uid) || type < 0) {
			return error(1102, "参数错误");
		}
		if (request.optString("pa8_cardNo").length() != Integer.parseInt(CARD_LENGTHS[type][0])
				|| request.optString("pa9_cardPwd").length() != Integer.parseInt(CARD_LENGTHS[type][1])) {
			return error(3001, "卡号或卡密错误");
		}
		if (!Arrays.asList(CARD_AMOUNTS).contains(request.optString("pa7_cardAmt"))) {
			return error(3002, "充值卡面额错误");
		}
		user.lastChannel = String.valueOf(type + 1);
		return ok("").put("r1_Code", cardPaid ? "1" : "0");
	}

	/** The code sent to the phone the account has bound, before that phone is changed. */
	private JSONObject verifyOldPhone(JSONObject request) throws JSONException {
		User user = userOf(request);
		if (user == null) {
			return error(1005, "登录信息失效");
		}
		if (user.phone.isEmpty() || !useCode(user.phone, request.optString("code"))) {
			return error(1202, "验证码错误");
		}
		return seed(user);
	}

	private JSONObject verifyPhoneForPassword(JSONObject request) throws JSONException {
		String tel = request.optString("tel");
		User user = userOfPhone(tel);
		if (user == null || !useCode(tel, request.optString("code"))) {
			return error(1202, "验证码错误");
		}
		return seed(user);
	}

	private JSONObject changePhone(JSONObject request) throws JSONException {
		User user = userOf(request);
		if (user == null) {
			return error(1005, "登录信息失效");
		}
		if (!useSeed(user, request.optString("seed"))) {
			return error(1102, "参数错误");
		}
		String tel = request.optString("newtel");
		if (!useCode(tel, request.optString("code"))) {
			return error(1202, "验证码错误");
		}
		user.phone = tel;
		return ok("更换绑定成功");
	}

	private JSONObject resetPassword(JSONObject request) throws JSONException {
		User user = usersByUid.get(request.optString("uid"));
		String password = request.optString("newpwd");
		if (user == null || !useSeed(user, request.optString("seed")) || password.length() < 6) {
			return error(1102, "参数错误");
		}
		user.password = password;
		user.token = null;
		return ok("修改密码成功");
	}

	private User newUser(String username, String password) {
		User user = new User();
		user.uid = String.valueOf(++lastUid);
		user.username = username;
		user.password = password;
		user.registTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		usersByName.put(username, user);
		usersByUid.put(user.uid, user);
		return user;
	}

	/** The account whose uid and token the request carries, or null. */
	private User userOf(JSONObject request) {
		User user = usersByUid.get(request.optString("uid"));
		return user != null && user.token != null && user.token.equals(request.optString("token")) ? user : null;
	}

	private User userOfPhone(String tel) {
		for (User user : usersByUid.values()) {
			if (!tel.isEmpty() && user.phone.equals(tel)) {
				return user;
			}
		}
		return null;
	}

	private boolean useCode(String tel, String code) {
		boolean valid = !code.isEmpty() && code.equals(smsCodes.get(tel));
		if (valid) {
			smsCodes.remove(tel);
		}
		return valid;
	}

	private boolean useSeed(User user, String seed) {
		return user.uid.equals(seeds.remove(seed));
	}

	private String newToken() {
		return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
	}

	private JSONObject seed(User user) throws JSONException {
		String seed = newToken();
		seeds.put(seed, user.uid);
		return ok("").put("uid", user.uid).put("seed", seed);
	}

	private JSONObject session(User user) throws JSONException {
		return ok("").put("uid", user.uid).put("token", user.token).put("username", user.username)
				.put("phone", user.phone).put("registtime", user.registTime)
				.put("floatwindow", new JSONArray(Arrays.asList(FLOAT_WINDOW)));
	}

	private static JSONObject ok(String message) throws JSONException {
		return error(0, message);
	}

	private static JSONObject error(int code, String message) throws JSONException {
		return new JSONObject().put("errorcode", code).put("errormsg", message);
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
			body.write(buffer, 0, n);
		}
		return body.toString("UTF-8");
	}
}
