// Stand-in for the dispatch server the app talks to, which can't be had here. One in-process HTTP
// server on 127.0.0.1:<http.proxyPort> (default 18080) that the JVM's proxy setting sends the app's
// plain-HTTP requests to, so the app's fixed addresses stay as written and nothing leaves this machine.
// It answers, by Host and path: the dispatch actions (HttpHelper.httpUrl, json_data = {"action",
// "resData"} → {"retNum", "retMsg", "retData"}), the avatar images (HttpHelper.HeadpicUrl + file), the
// update check of the Umeng stand-in, the SMS gateway (NetWorkHttp) and the date page whose Date header
// WithdrawalActivity and WithdrawalRecordActivity read. Its data is kept in memory (Store), loaded from
// stubs/server/seed.json; what one action changes the others see.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public final class StandInServer {
	/** When set, the server's "now": the date page's Date header, times of new records, the seed's relative times. */
	private static volatile Instant clockOverride;

	private static final Set<String> COMPLETED = Set.of("e", "f", "g");
	private static final Set<String> CANCELLED = Set.of("1", "3", "4", "5", "6", "7", "9", "a", "b", "c");
	private static final Set<String> UNFINISHED = Set.of("0", "2", "8", "d");
	private static final String DISPATCH_HOST = "203.0.113.10";
	private static final String[] IMAGES = {"imgid", "imgdrivers", "imgdriving", "imgpwc"};
	private static final String MIN = "0000-00-00", MAX = "9999-99-99";
	private static final DateTimeFormatter HTTP_DATE =
			DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).withZone(ZoneOffset.UTC);
	private static final String RELEASE = "/stand-in-server/release/";
	private static final Gson GSON = new Gson();
	private static StandInServer instance;

	private interface Action {
		JsonObject run(JsonObject r, Map<String, String> form);
	}

	private final Path seed;
	private final Map<String, Action> actions = new HashMap<>();
	private final Map<String, byte[]> avatars = new HashMap<>();
	private final Map<String, JsonObject> lastRequests = new HashMap<>();
	/** While true the update check goes unanswered (503), as when the update server is down; reset() clears it. */
	public volatile boolean updateDown;
	/** The action whose next request is refused (retNum 1) as a busy server would; reset() clears it. */
	private String refused;
	private volatile HttpServer server;
	private Store db;
	private ServerSocket dateSocket;

	/**
	 * Starts the server (seed from -Dstubserver.seed, default stubs/server/seed.json) and returns it; later
	 * calls return the same one. Robolectric may load this class once per sandbox: the copy that calls
	 * start() last serves the port, and a copy that lost it takes it back at its next start().
	 */
	public static synchronized StandInServer start() {
		try {
			if (instance == null) instance = new StandInServer(Path.of(System.getProperty("stubserver.seed", "stubs/server/seed.json")));
			if (instance.server == null) instance.serve(Integer.getInteger("http.proxyPort", 18080));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return instance;
	}

	private StandInServer(Path seed) throws IOException {
		this.seed = seed;
		db = new Store(seed, now());
		actions();
	}

	private void serve(int port) throws IOException {
		for (int i = 0; ; i++) {
			try {
				HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
				s.createContext("/", this::handle);
				s.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "stand-in-server");
					t.setDaemon(true);
					return t;
				}));
				s.start();
				server = s;
				return;
			} catch (BindException e) {
				if (i == 30) throw e;
				if (i == 0) { // ask another copy in this JVM (same pid) to let go of the port
					try {
						new URL("http://127.0.0.1:" + port + RELEASE + ProcessHandle.current().pid())
								.openConnection(Proxy.NO_PROXY).getInputStream().close();
					} catch (IOException ignored) {
						// not ours: the bind fails below
					}
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException x) {
					throw new IOException(x);
				}
			}
		}
	}

	/** Clears {@link #clockOverride} and reloads the seed (and forgets the SMS sent). */
	public void reset() {
		reset(null);
	}

	/** Sets {@link #clockOverride} to {@code now} (null: the real clock) and reloads the seed relative to it. */
	public synchronized void reset(Instant now) {
		clockOverride = now;
		updateDown = false;
		refused = null;
		lastRequests.clear();
		try {
			db = new Store(seed, now());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The last SMS text sent to {@code phone}, or null. */
	public synchronized String lastSms(String phone) {
		List<String> l = db.sms.get(phone);
		return l == null || l.isEmpty() ? null : l.get(l.size() - 1);
	}

	/** The code in the last SMS to {@code phone} ("您的验证码是NNNN，…"), or null. */
	public String lastCode(String phone) {
		String s = lastSms(phone);
		Matcher m = s == null ? null : Pattern.compile("验证码是(\\d+)").matcher(s);
		return m != null && m.find() ? m.group(1) : null;
	}

	/** A copy of the order {@code code} (fields as the answers name them, plus driver_code), or null. */
	public synchronized Map<String, Object> order(String code) {
		return copy(order0(code));
	}

	/** A copy of the driver or application with this phone: password, balance, duty, state, clientID, …; or null. */
	public synchronized Map<String, Object> driver(String account) {
		return copy(byAccount(account));
	}

	/** Copies of a driver's messages, ledger, ratings or withdrawals ({@code kind} = the seed's key). */
	public synchronized List<Map<String, Object>> records(String kind, String driverCode) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (JsonObject o : kind(kind)) if (driverCode.equals(text(o, "driver_code"))) out.add(copy(o));
		return out;
	}

	/** Sets a field of the update check's entry (the seed's "update": versionCode, versionName, …) till reset(). */
	public synchronized void setUpdate(String key, String value) {
		db.update.addProperty(key, value);
	}

	/** Refuses the next request of {@code action} (retNum 1, "服务器繁忙"), once. */
	public synchronized void refuseNext(String action) {
		refused = action;
	}

	/** The request fields (resData) of the last {@code action} the app sent since reset(), or null. */
	public synchronized JsonObject lastRequest(String action) {
		JsonObject r = lastRequests.get(action);
		return r == null ? null : r.deepCopy();
	}

	/** Adds a message, ledger line, rating or withdrawal ({@code kind} = the seed's key; fields and full times as in the seed). */
	public synchronized void add(String kind, Map<String, String> record) {
		kind(kind).add(GSON.toJsonTree(record).getAsJsonObject());
	}

	/** Sets a field of the driver with this phone as the back office would (null: removes it, an absent value). */
	public synchronized void setDriver(String account, String key, String value) {
		JsonObject d = byAccount(account);
		if (value == null) d.remove(key);
		else d.addProperty(key, value);
	}

	private List<JsonObject> kind(String kind) {
		return "messages".equals(kind) ? db.messages : "ledger".equals(kind) ? db.ledger
				: "ratings".equals(kind) ? db.ratings : "withdrawals".equals(kind) ? db.withdrawals : new ArrayList<>();
	}

	/** Runs an action in-process, as a json_data request would. */
	public synchronized JsonObject call(String action, JsonObject resData) {
		Action a = actions.get(action);
		return a == null ? fail("未知的操作：" + action) : a.run(resData == null ? new JsonObject() : resData, Map.of());
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) throws IOException {
		try (ex) {
			String host = ex.getRequestHeaders().getFirst("Host");
			host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
			String path = ex.getRequestURI().getPath();
			Map<String, String> query = form(ex.getRequestURI().getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			Map<String, String> form = type != null && type.contains("x-www-form-urlencoded")
					? form(new String(body, StandardCharsets.UTF_8)) : Map.of();
			if (path.equals(RELEASE + ProcessHandle.current().pid()) && ex.getRemoteAddress().getAddress().isLoopbackAddress()) {
				HttpServer s = server;
				server = null;
				send(ex, 200, "text/plain", "released");
				new Thread(() -> s.stop(0)).start();
				return;
			}
			boolean dispatch = host.equals(DISPATCH_HOST) || host.equals("127.0.0.1") || host.equals("localhost");
			if (dispatch && path.equals("/VipTaxi/Driver")) {
				String json = query.getOrDefault("json_data", form.get("json_data"));
				send(ex, 200, "application/json; charset=utf-8", dispatch(json, form).toString());
			} else if (dispatch && path.startsWith("/VipTaxi/img/driverHead/")) {
				byte[] png = avatar(path.substring("/VipTaxi/img/driverHead/".length()));
				if (png == null) send(ex, 404, "text/plain; charset=utf-8", "no such image");
				else send(ex, 200, "image/png", png);
			} else if (dispatch && path.equals("/VipTaxi/update") && updateDown) {
				send(ex, 503, "text/plain; charset=utf-8", "update server down");
			} else if (dispatch && path.equals("/VipTaxi/update")) {
				JsonObject u = new JsonObject();
				synchronized (this) {
					u.addProperty("versionCode", db.update.get("versionCode").getAsInt());
					for (String k : new String[] {"versionName", "updateLog", "path"}) u.addProperty(k, text(db.update, k));
				}
				send(ex, 200, "application/json; charset=utf-8", u.toString());
			} else if (host.equals("dx.ipyy.net") && path.equals("/sms.aspx")) {
				String phone = query.getOrDefault("mobile", ""), text = query.getOrDefault("content", "");
				synchronized (this) {
					db.sms.computeIfAbsent(phone, k -> new ArrayList<>()).add(text);
				}
				send(ex, 200, "text/plain; charset=utf-8", "Success");
			} else if (host.equals("open.baidu.com")) {
				// The JDK server always stamps its own Date; an overridden clock is answered by dateSocket.
				if (clockOverride != null) {
					ex.getResponseHeaders().set("Location", "http://127.0.0.1:" + datePort() + "/");
					send(ex, 302, "text/plain; charset=utf-8", "");
				} else send(ex, 200, "text/html; charset=utf-8", "");
			} else send(ex, 404, "text/plain; charset=utf-8", "not served here: " + host + path);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	private static void send(HttpExchange ex, int code, String type, Object body) throws IOException {
		byte[] b = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		if (b.length > 0) try (OutputStream o = ex.getResponseBody()) {
			o.write(b);
		}
	}

	private static Map<String, String> form(String raw) {
		Map<String, String> m = new HashMap<>();
		if (raw == null || raw.isEmpty()) return m;
		for (String p : raw.split("&")) {
			int i = p.indexOf('=');
			if (i > 0) m.put(URLDecoder.decode(p.substring(0, i), StandardCharsets.UTF_8),
					URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

	/** A raw socket answering any request with a Date header of the overridden clock (the JDK server can't). */
	private synchronized int datePort() throws IOException {
		if (dateSocket == null) {
			dateSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
			Thread t = new Thread(() -> {
				while (true) {
					try (Socket s = dateSocket.accept()) {
						InputStream in = s.getInputStream();
						for (int c, state = 0; state < 4 && (c = in.read()) >= 0; )
							state = c == '\n' ? (state == 1 || state == 3 ? state + 1 : 2) : c == '\r' ? (state == 2 ? 3 : 1) : 0;
						String head = "HTTP/1.1 200 OK\r\nDate: " + HTTP_DATE.format(instant())
								+ "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n";
						s.getOutputStream().write(head.getBytes(StandardCharsets.US_ASCII));
					} catch (IOException e) {
						// next request
					}
				}
			}, "stand-in-date-page");
			t.setDaemon(true);
			t.start();
		}
		return dateSocket.getLocalPort();
	}

	private synchronized byte[] avatar(String file) throws IOException {
		if (file.equals("None") || find(db.drivers, d -> file.equals(text(d, "driver_head"))) == null) return null;
		if (!avatars.containsKey(file)) {
			BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
			int rgb = new Color(60 + (file.hashCode() & 0x7f), 120, 200).getRGB();
			for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) img.setRGB(x, y, rgb);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			avatars.put(file, out.toByteArray());
		}
		return avatars.get(file);
	}

	private synchronized JsonObject dispatch(String json, Map<String, String> form) {
		JsonObject req;
		try {
			req = JsonParser.parseString(json).getAsJsonObject();
		} catch (RuntimeException e) {
			return fail("请求格式错误");
		}
		String action = text(req, "action");
		JsonElement res = req.get("resData");
		Action a = actions.get(action);
		if (a == null) return fail("未知的操作：" + action);
		JsonObject r = res != null && res.isJsonObject() ? res.getAsJsonObject() : new JsonObject();
		lastRequests.put(action, r.deepCopy());
		if (action.equals(refused)) {
			refused = null;
			return fail("服务器繁忙");
		}
		return a.run(r, form);
	}

	// ---------------------------------------------------------------- helpers

	private static Instant instant() {
		Instant o = clockOverride;
		return o != null ? o : Instant.now();
	}

	private static LocalDateTime now() {
		return LocalDateTime.ofInstant(instant(), ZoneId.systemDefault());
	}

	private static String nowText() {
		return now().withNano(0).format(Store.TIME);
	}

	/** A record's value as text; absent or null is "None". */
	static String text(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "None" : e.getAsString();
	}

	/** A request field by name, case aside (beans name fields as their setters do); "" when absent. */
	private static String q(JsonObject r, String key) {
		for (Map.Entry<String, JsonElement> e : r.entrySet())
			if (e.getKey().equalsIgnoreCase(key) && !e.getValue().isJsonNull()) return e.getValue().getAsString().trim();
		return "";
	}

	private static double num(String s) {
		try {
			return Double.parseDouble(s);
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}

	private static String money(double d) {
		return String.format(Locale.ROOT, "%.2f", d);
	}

	/** A request date ("2016-3-5", "2016-03-05", "2016-03-05 10:00:00") as yyyy-MM-dd. */
	private static String day(String s) {
		String[] p = s.trim().split("[- ]");
		try {
			return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])).toString();
		} catch (RuntimeException e) {
			return s.length() >= 10 ? s.substring(0, 10) : s;
		}
	}

	private static boolean in(String time, String a, String b) {
		String d = time.length() >= 10 ? time.substring(0, 10) : time;
		String lo = a.compareTo(b) <= 0 ? a : b, hi = a.compareTo(b) <= 0 ? b : a;
		return d.compareTo(lo) >= 0 && d.compareTo(hi) <= 0;
	}

	private static JsonObject answer(String num, String msg, JsonElement data) {
		JsonObject o = new JsonObject();
		o.addProperty("retNum", num);
		o.addProperty("retMsg", msg);
		o.add("retData", data);
		return o;
	}

	private static JsonObject ok(String msg, JsonElement data) {
		return answer("0", msg, data);
	}

	private static JsonObject ok(String msg) {
		return answer("0", msg, new JsonPrimitive(msg));
	}

	private static JsonObject fail(String msg) {
		return answer("1", msg, new JsonPrimitive(msg));
	}

	/** retNum 0 with the rows, or retNum 1 with {@code empty} when there are none. */
	private static JsonObject rows(List<JsonObject> rows, String empty) {
		if (rows.isEmpty()) return fail(empty);
		JsonArray a = new JsonArray();
		rows.forEach(a::add);
		return ok("成功", a);
	}

	/** {@link #rows} of the named fields of each record. */
	private static JsonObject rowsOf(List<JsonObject> records, String empty, String... keys) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : records) out.add(row(o, keys));
		return rows(out, empty);
	}

	/** The named fields of a record, all as text ("None" when absent; ordering_need stays JSON null, as the app reads it). */
	private static JsonObject row(JsonObject o, String... keys) {
		JsonObject x = new JsonObject();
		for (String k : keys) {
			if (k.equals("ordering_need") && (!o.has(k) || o.get(k).isJsonNull())) x.add(k, JsonNull.INSTANCE);
			else x.addProperty(k, text(o, k));
		}
		return x;
	}

	private static Map<String, Object> copy(JsonObject o) {
		@SuppressWarnings("unchecked")
		Map<String, Object> m = o == null ? null : GSON.fromJson(o, Map.class);
		return m;
	}

	private static JsonObject find(List<JsonObject> l, Predicate<JsonObject> p) {
		for (JsonObject o : l) if (p.test(o)) return o;
		return null;
	}

	private static List<JsonObject> select(List<JsonObject> l, Predicate<JsonObject> p, String sortKey, boolean desc) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : l) if (p.test(o)) out.add(o);
		Comparator<JsonObject> c = Comparator.comparing(o -> text(o, sortKey));
		out.sort(desc ? c.reversed() : c);
		return out;
	}

	/** The driver or application with this phone, or null. */
	private JsonObject byAccount(String phone) {
		return find(db.drivers, d -> phone.equals(text(d, "driver_account")));
	}

	private JsonObject driverOf(JsonObject r) {
		String code = q(r, "driverCode");
		if (code.isEmpty()) code = q(r, "driver_code");
		String c = code;
		return find(db.drivers, d -> c.equals(text(d, "driver_code")));
	}

	private JsonObject order0(String code) {
		return find(db.orders, o -> code.equals(text(o, "order_code")));
	}

	private static boolean mine(JsonObject o, JsonObject d) {
		return text(o, "driver_code").equals(text(d, "driver_code"));
	}

	private static boolean open(JsonObject o) {
		return !o.has("driver_code") && text(o, "order_status").equals("0");
	}

	private static boolean unfinished(JsonObject o) {
		return o.has("driver_code") && UNFINISHED.contains(text(o, "order_status"));
	}

	private static boolean history(JsonObject o) {
		return o.has("driver_code") && !o.has("deleted") && ended(o);
	}

	private static boolean completed(JsonObject o) {
		return COMPLETED.contains(text(o, "order_status"));
	}

	/** Completed or cancelled. */
	static boolean ended(JsonObject o) {
		return completed(o) || CANCELLED.contains(text(o, "order_status"));
	}

	/** The day an order counts for in the statistics: when it was finished, else its transport time. */
	private static String when(JsonObject o) {
		return o.has("finish_time") ? text(o, "finish_time") : text(o, "transport_time");
	}

	private JsonObject withAccount(JsonObject row, JsonObject order) {
		JsonObject d = find(db.drivers, x -> mine(order, x));
		row.addProperty("driver_account", text(d, "driver_account"));
		return row;
	}

	/** Completed share of a driver's accepted orders that ended (completed or cancelled) between the days. */
	private String rate(JsonObject d, String from, String to) {
		int done = 0, all = 0;
		for (JsonObject o : db.orders) if (mine(o, d) && ended(o) && in(when(o), from, to)) {
			all++;
			if (completed(o)) done++;
		}
		if (all == 0) return "0.00";
		return done == all ? "1.0" : money((double) done / all);
	}

	private JsonObject rateAnswer(JsonObject d, String from, String to) {
		JsonObject x = new JsonObject();
		x.addProperty("成交率", rate(d, from, to));
		return ok("成功", x);
	}

	/** Runs {@code f} with the unfinished order named by orderCode, or answers why not. */
	private JsonObject onUnfinished(JsonObject r, Function<JsonObject, JsonObject> f) {
		JsonObject o = order0(q(r, "orderCode"));
		if (o == null) return fail("订单不存在");
		if (!unfinished(o)) return fail("订单已结束");
		return f.apply(o);
	}

	private void ledgerLine(JsonObject d, String code, double amount, String content) {
		JsonObject l = new JsonObject();
		l.addProperty("driver_code", text(d, "driver_code"));
		l.addProperty("operationType_code", code);
		l.addProperty("operation_money", money(amount));
		l.addProperty("operation_time", nowText());
		l.addProperty("operationType_content", content);
		db.ledger.add(l);
	}

	// ---------------------------------------------------------------- actions

	/** An action of the driver named by driverCode (or driver_code); unknown drivers are refused. */
	private Action driver(BiFunction<JsonObject, JsonObject, JsonObject> f) {
		return (r, form) -> {
			JsonObject d = driverOf(r);
			return d == null ? fail("司机不存在") : f.apply(r, d);
		};
	}

	private void actions() {
		actions.put("8001", this::register);
		actions.put("8002", (r, f) -> login(r));
		actions.put("8017", (r, f) -> {
			JsonObject d = byAccount(q(r, "driverAccount"));
			if (d == null) return fail("账号不存在");
			if (q(r, "driverPassword").isEmpty()) return fail("新密码不能为空");
			d.addProperty("password", q(r, "driverPassword"));
			return ok("密码已重置");
		});
		actions.put("8023", driver((r, d) -> {
			String key = q(r, "type").equals("2") ? "driver_withdrawPassword" : "password";
			if (!q(r, "pwd").equals(text(d, key))) return fail("原密码错误");
			if (q(r, "newPwd").isEmpty()) return fail("新密码不能为空");
			if (!q(r, "newPwd").equals(q(r, "confirmPwd"))) return fail("两次输入密码不一致");
			d.addProperty(key, q(r, "newPwd"));
			return ok("修改成功");
		}));
		actions.put("8027", driver((r, d) -> {
			d.addProperty("duty", q(r, "driverStatus"));
			return ok(q(r, "driverStatus").equals("2") ? "已开始接单" : "已停止接单");
		}));
		actions.put("8041", driver((r, d) -> {
			d.addProperty("online", false);
			d.addProperty("duty", "1");
			return ok("已退出登录");
		}));
		actions.put("8015", driver((r, d) -> ok("成功", row(d, "driver_name", "driver_account", "License_plateNumber", "car_model"))));
		// messages
		actions.put("8003", driver((r, d) -> rowsOf(select(db.messages, m -> mine(m, d), "publish_time", true), "暂无消息",
				"information_code", "message_title", "message_type", "publish_time")));
		actions.put("8004", driver((r, d) -> {
			db.messages.removeIf(m -> mine(m, d));
			return ok("清空成功");
		}));
		actions.put("8018", driver((r, d) -> db.messages.removeIf(m -> mine(m, d) && q(r, "msgCode").equals(text(m, "information_code")))
				? ok("删除成功") : fail("消息不存在")));
		actions.put("8036", (r, f) -> {
			JsonObject d = driverOf(r);
			JsonObject m = find(db.messages, x -> (d == null || mine(x, d)) && q(r, "information_code").equals(text(x, "information_code")));
			if (m == null) return fail("消息不存在");
			m.addProperty("read", true);
			return answer("0", text(m, "publish_time"), new JsonPrimitive(text(m, "content")));
		});
		actions.put("8028", driver((r, d) -> {
			JsonObject x = new JsonObject();
			x.addProperty("informationNum", String.valueOf(db.messages.stream()
					.filter(m -> mine(m, d) && !(m.has("read") && m.get("read").getAsBoolean())).count()));
			return ok("成功", x);
		}));
		// open orders
		actions.put("8034", (r, f) -> rowsOf(select(db.orders, StandInServer::open, "transport_time", false), "暂无可接的单",
				"order_code", "order_type", "transport_time", "start", "destination", "people_name", "people_phone"));
		actions.put("8010", (r, f) -> openOrder(r, "order_code", "start", "destination", "car_type", "estimateCost", "order_type"));
		actions.put("8021", (r, f) -> openOrder(r, "start", "destination", "people_name", "people_phone", "order_type", "transport_time"));
		actions.put("8009", driver((r, d) -> {
			JsonObject o = order0(q(r, "orderCode"));
			if (o == null) return fail("订单不存在");
			if (!open(o)) return fail("订单已被抢");
			o.addProperty("driver_code", text(d, "driver_code"));
			o.addProperty("order_status", "2");
			o.addProperty("accept_time", nowText());
			return ok("接单成功");
		}));
		// the driver's orders
		actions.put("8005", driver((r, d) -> rowsOf(select(db.orders, o -> mine(o, d) && unfinished(o), "transport_time", false),
				"暂无未完成的订单", "order_code", "order_type", "start", "destination", "transport_time")));
		actions.put("8006", (r, f) -> onUnfinished(r, o -> ok("成功", withAccount(row(o, "car_type", "start", "destination",
				"estimateCost", "people_name", "people_phone", "ordering_need", "transport_time", "order_status", "order_type",
				"start_latitude", "start_longitude", "end_latitude", "end_longitude", "estimateTime"), o))));
		actions.put("8039", (r, f) -> onUnfinished(r, o -> {
			o.addProperty("order_status", "8");
			o.addProperty("arrive_time", nowText());
			return ok("已通知乘客司机到达");
		}));
		actions.put("8026", (r, f) -> onUnfinished(r, o -> {
			o.addProperty("ask_start_time", nowText());
			return ok("已请求乘客开始计费");
		}));
		actions.put("8042", (r, f) -> onUnfinished(r, o -> {
			o.addProperty("order_status", "d");
			o.addProperty("billing_start_time", nowText());
			return ok("开始计费");
		}));
		actions.put("8014", (r, f) -> onUnfinished(r, o -> {
			double total = num(q(r, "totalMoney"));
			if (Double.isNaN(total) || total < 0) return fail("金额不正确");
			JsonObject d = find(db.drivers, x -> mine(o, x));
			double minutes = num(q(r, "actualTimeLength"));
			o.addProperty("order_status", "e");
			o.addProperty("total_money", money(total));
			o.addProperty("actual_timeLength", Double.isNaN(minutes) ? "None" : String.valueOf(Math.round(minutes)));
			o.addProperty("actual_roadLength", q(r, "actualRoadLength").isEmpty() ? "None" : q(r, "actualRoadLength"));
			o.addProperty("end_position", q(r, "Position"));
			o.addProperty("finish_time", nowText());
			d.addProperty("balance", num(money(d.get("balance").getAsDouble() + total)));
			ledgerLine(d, "0", total, "订单收入 " + text(o, "order_code"));
			return ok("结束计费成功");
		}));
		actions.put("8025", (r, f) -> onUnfinished(r, o -> {
			o.addProperty("order_status", "3");
			o.addProperty("finish_time", nowText());
			return ok("弃单成功");
		}));
		actions.put("8007", driver((r, d) -> rowsOf(select(db.orders, o -> mine(o, d) && history(o), "transport_time", true),
				"暂无历史订单", "order_code", "order_status", "total_money", "start", "destination", "transport_time")));
		actions.put("8008", (r, f) -> {
			JsonObject o = order0(q(r, "orderCode"));
			if (o == null || !history(o)) return fail("订单不存在");
			return ok("成功", withAccount(row(o, "order_code", "car_type", "start", "destination", "total_money",
					"people_name", "people_phone", "ordering_need", "transport_time", "actual_timeLength", "order_status",
					"order_type"), o));
		});
		actions.put("8040", (r, f) -> {
			JsonObject o = order0(q(r, "orderCode"));
			if (o == null || !history(o)) return fail("删除失败");
			o.addProperty("deleted", true);
			return ok("删除成功");
		});
		// wallet
		actions.put("8029", driver((r, d) -> {
			JsonObject x = new JsonObject();
			x.addProperty("driverAccount_balance", d.has("balance") ? money(d.get("balance").getAsDouble()) : "None");
			return ok("成功", x);
		}));
		actions.put("8016", driver((r, d) -> {
			JsonObject x = new JsonObject();
			x.addProperty("Account_balance", money(d.get("balance").getAsDouble()));
			x.addProperty("withdrawDate", text(d, "driver_cashDate"));
			x.addProperty("withdrawPassword", text(d, "driver_withdrawPassword"));
			return ok("成功", x);
		}));
		actions.put("8030", driver((r, d) -> {
			if (q(r, "cardNumber").isEmpty()) return fail("支付宝账号不能为空");
			d.addProperty("driver_cardNumber", q(r, "cardNumber"));
			return ok("修改成功");
		}));
		actions.put("8035", driver((r, d) -> {
			double amount = num(q(r, "money")), balance = d.get("balance").getAsDouble();
			if (Double.isNaN(amount) || amount <= 0) return answer("2", "提现金额不正确", new JsonPrimitive(""));
			if (text(d, "driver_cardNumber").equals("None")) return answer("2", "请先添加支付宝账户", new JsonPrimitive(""));
			if (amount > balance + 1e-9)
				return answer("1", "余额不足", new JsonPrimitive("，可提现余额" + money(balance) + "元"));
			d.addProperty("balance", num(money(balance - amount)));
			JsonObject w = new JsonObject();
			w.addProperty("driver_code", text(d, "driver_code"));
			w.addProperty("driver_cardNumber", text(d, "driver_cardNumber"));
			w.addProperty("apply_time", nowText());
			w.addProperty("money", money(amount));
			db.withdrawals.add(w);
			ledgerLine(d, "1", amount, "提现到支付宝 " + text(d, "driver_cardNumber"));
			return answer("0", "，请等待到账", new JsonPrimitive("提现申请已提交"));
		}));
		actions.put("8038", driver((r, d) -> {
			String a = day(q(r, "beginTime")), b = day(q(r, "endTime"));
			return rowsOf(select(db.withdrawals, w -> mine(w, d) && in(text(w, "apply_time"), a, b), "apply_time", true),
					"暂无提现记录", "driver_cardNumber", "apply_time", "money");
		}));
		actions.put("8032", driver((r, d) -> {
			String month = day(q(r, "yearMonth") + "-01").substring(0, 7);
			return rowsOf(select(db.ledger, l -> mine(l, d) && text(l, "operation_time").startsWith(month), "operation_time", true),
					"本月没有账单记录", "operationType_code", "operation_money", "operation_time");
		}));
		actions.put("8037", driver((r, d) -> {
			String a = day(q(r, "beginTime")), b = day(q(r, "endTime"));
			return rowsOf(select(db.ledger, l -> mine(l, d) && in(text(l, "operation_time"), a, b), "operation_time", true),
					"这段时间没有流水记录", "operation_time", "operation_money", "operationType_content");
		}));
		// grades, rates, ranking, ratings
		actions.put("8011", driver((r, d) -> {
			String a = day(q(r, "endtime1")), b = day(q(r, "endtime2"));
			int n = 0;
			double sum = 0;
			for (JsonObject o : db.orders) if (mine(o, d) && completed(o) && in(when(o), a, b)) {
				n++;
				sum += num(text(o, "total_money")) >= 0 ? num(text(o, "total_money")) : 0;
			}
			JsonObject x = new JsonObject();
			x.addProperty("总单数", String.valueOf(n));
			x.addProperty("总流水", n == 0 ? "None" : money(sum));
			return ok("成功", x);
		}));
		actions.put("8013", driver((r, d) -> {
			String a = day(q(r, "beginTime")), b = day(q(r, "endTime"));
			Map<String, int[]> days = new TreeMap<>();
			for (JsonObject o : db.orders) if (mine(o, d) && completed(o) && in(when(o), a, b)) {
				int[] c = days.computeIfAbsent(when(o).substring(0, 10), k -> new int[3]);
				c[0]++;
				c[text(o, "order_type").equals("1") ? 2 : 1]++;
			}
			List<JsonObject> out = new ArrayList<>();
			days.forEach((k, c) -> {
				JsonObject x = new JsonObject();
				x.addProperty("Date", k);
				x.addProperty("Total", String.valueOf(c[0]));
				x.addProperty("appointment", String.valueOf(c[1]));
				x.addProperty("Now", String.valueOf(c[2]));
				out.add(x);
			});
			return rows(out, "这段时间没有已完成的订单");
		}));
		actions.put("8012", driver((r, d) -> rateAnswer(d, MIN, MAX)));
		actions.put("8019", driver((r, d) -> rateAnswer(d, day(q(r, "todayTime")), day(q(r, "todayTime")))));
		actions.put("8020", driver((r, d) -> rateAnswer(d, day(q(r, "startTime")), day(q(r, "stopTime")))));
		actions.put("8022", (r, f) -> ranking(q(r, "type")));
		actions.put("8033", driver((r, d) -> {
			String a = day(q(r, "beginTime")), b = day(q(r, "endTime"));
			return rowsOf(select(db.ratings, c -> mine(c, d) && in(text(c, "comment_time"), a, b), "comment_time", true),
					"本时间段没有评价", "comment_content", "comment_time", "comment_type");
		}));
	}

	private JsonObject openOrder(JsonObject r, String... keys) {
		JsonObject o = order0(q(r, "orderCode"));
		if (o == null) return fail("订单不存在");
		if (!open(o)) return fail("订单已被抢");
		return ok("成功", row(o, keys));
	}

	private JsonObject register(JsonObject r, Map<String, String> form) {
		String phone = q(r, "phone"), pwd = q(r, "pwd");
		if (phone.isEmpty() || pwd.isEmpty() || q(r, "name").isEmpty()) return fail("注册信息不完整");
		if (byAccount(phone) != null) return fail("该手机号已注册");
		JsonObject images = new JsonObject();
		for (String k : IMAGES) {
			byte[] b;
			try {
				b = Base64.getMimeDecoder().decode(form.getOrDefault(k, ""));
			} catch (IllegalArgumentException e) {
				b = new byte[0];
			}
			if (b.length == 0) return fail("照片不完整，请重新上传");
			images.addProperty(k, b.length);
		}
		JsonObject d = new JsonObject();
		d.addProperty("driver_code", "SJ" + (1001 + db.drivers.size()));
		d.addProperty("driver_account", phone);
		d.addProperty("password", pwd);
		d.addProperty("driver_name", q(r, "name"));
		d.addProperty("car_model", q(r, "type"));
		d.addProperty("License_plateNumber", q(r, "carNumber"));
		d.addProperty("state", "pending");
		d.addProperty("apply_time", nowText());
		d.addProperty("balance", 0.0);
		d.add("images", images);
		db.drivers.add(d);
		return ok("提交成功，等待审核");
	}

	private JsonObject login(JsonObject r) {
		JsonObject d = byAccount(q(r, "account"));
		if (d == null || !q(r, "pwd").equals(text(d, "password"))) return fail("账号或密码错误");
		if (!"approved".equals(text(d, "state"))) return fail("账号审核中");
		d.addProperty("online", true);
		d.addProperty("clientID", q(r, "clientID"));
		JsonObject x = row(d, "driver_code", "driver_name", "driver_head", "driver_cardNumber", "driver_withdrawPassword",
				"order_model", "system_striveModel", "present_level", "driver_cashDate");
		x.addProperty("cusService_phone", db.cusServicePhone);
		int good = 0, all = 0;
		for (JsonObject c : db.ratings) if (mine(c, d)) {
			all++;
			if (text(c, "comment_type").equals("1")) good++;
		}
		x.addProperty("good_rate", all == 0 ? "None" : String.valueOf(Math.round(100.0 * good / all)));
		x.addProperty("complete_orderNum", String.valueOf(db.orders.stream().filter(o -> mine(o, d) && completed(o)).count()));
		db.fare.entrySet().forEach(e -> x.addProperty(e.getKey(), e.getValue().getAsString()));
		return ok("登录成功", x);
	}

	private JsonObject ranking(String type) {
		String key = "2".equals(type) ? "roadLength" : "3".equals(type) ? "orderNum" : "4".equals(type) ? "rate" : "present_level";
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject d : db.drivers) {
			if (!"approved".equals(text(d, "state"))) continue;
			double km = 0;
			int n = 0;
			for (JsonObject o : db.orders) if (mine(o, d) && completed(o)) {
				n++;
				km += Double.isNaN(num(text(o, "actual_roadLength"))) ? 0 : num(text(o, "actual_roadLength"));
			}
			JsonObject x = row(d, "driver_name", "present_level");
			x.addProperty("roadLength", String.format(Locale.ROOT, "%.1f", km));
			x.addProperty("orderNum", String.valueOf(n));
			x.addProperty("rate", rate(d, MIN, MAX));
			out.add(x);
		}
		out.sort(Comparator.comparingDouble((JsonObject x) -> -(Double.isNaN(num(text(x, key))) ? 0 : num(text(x, key)))));
		for (int i = 0; i < out.size(); i++) out.get(i).addProperty("名次", String.valueOf(i + 1));
		return rows(out, "暂无排名");
	}
}
