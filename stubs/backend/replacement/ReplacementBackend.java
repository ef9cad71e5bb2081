/*
 * Stand-in for the app's backend, which can't be had here: the servers api.example, api.delivery.example,
 * delivery.example, delivery-api.example and courier-api.example, and AMap's coordinate service on
 * restapi.amap.com. One JDK HTTP server (HTTP on 127.0.0.1:80, HTTPS on 127.0.0.1:443 with the keystore of
 * system property backend.keystore, default target/stubs.jks, password backend.keystore.password, default
 * changeit). Its state lives in memory, loaded from stubs/backend/seed.json (system property backend.seed);
 * the seed's dates are moved forward by whole days so that its seedDate is today. Every reply is computed
 * from that state. Start: ReplacementBackend.start() in a test JVM, or main() as root.
 *
 * Requests: POST, form field jsonStr (plus half, holdHalf and vehicleType for mg_submitReview). The action is
 * the path's last part for .../json/<action>, else the body's "action". The Host header is not looked at. Only
 * what the app sends is handled: request keys and values it never sends have no code here.
 *
 * Test accounts (password 123456 for each; the app sends its MD5, in lower or upper case):
 *   13800000001  id 1001  张师傅  full-time rider (type 1), branch 11 雁塔门店 (tel 029-88886666), org 1
 *   13800000002  id 1002  李众包  crowd rider (type 6), org 1, account balance 86.5
 *   13800000003  id 1003  王师傅  full-time rider (type 1), branch 11 (a second rider)
 * Orgs: 1 西安配送中心 (fee settings, withdrawal minimum 10), 2 北京配送中心 (minimum 20, no fee settings).
 *
 * Withdrawal records (for WithDrawDetailActivity): action mg_getCashRecords, by SMRequest with
 * param.userId; reply {code:0, info, domains:[{id, courierId, courierName, accountType "1"/"2",
 * name, accountNo, bankName, amount, createTime (date), status 1 pending / 2 paid}]}, newest first.
 *
 * Order status: 0/1 open to grab, 14 assigned to a rider (only the seed has it), 3 awaiting pickup, 4 awaiting
 * delivery, 6 delivered, 13 abnormal. mg_changeStatus asks 3 (grab), 4 (grab when the order is still open to this
 * rider, else pickup), 5 (pickup, the detail page's 确认到店), 6 (delivered: the courier fee goes onto the rider's
 * account) or 13 (abnormal). mg_transferOrder puts an order awaiting pickup back to grab (1): the app names no
 * other rider (it sends the rider's own phone and in-time). SMRequest callers (string user fields) get code as a
 * number; the Gson callers (a whole UserBase) get code as a string and success as a boolean.
 */
package replacement;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ReplacementBackend {

	// ---- state (field names are the JSON keys of the seed and, where the app has them, of its entities) ----

	public static class User {
		public String id, account, password, phone, realName, IDNumber, image, branch_id, userSource;
		public Integer type, orgId, status, work_status, city_code, vehicleType;
		public Double lat, lng, searchDis;
		public String located, half, holdHalf; // last location report; real-name pictures (names in images)
	}

	public static class Branch {
		public String id, name, tel;
	}

	public static class Fee {
		public Integer fulltimeDeliverFeeType, crowdsourcingDeliverFeeType; // 0 discount x deliveryCharge, 1 fixed
		public Double fulltimeDeliverFeeDiscount, crowdsourcingDeliverFeeDiscount;
	}

	public static class Org {
		public Integer id, fullTimeDeliverIsShow, enchashmentLow;
		public String name, cityName;
		public Fee revenueSharing;
	}

	public static class Order {
		public String id, orderCode, courierId, courierName, bName, bTel, bAddress, bDetialAddress, eName, eTel,
				eAddress, orAddress, remark, daySeq, productType, productTypeName, timeStatusName, reminder;
		public Integer orderType, orderStatus, orgId, branch_id, timeStatus;
		public Double bLat, bLng, eLat, eLng, deliveryCharge, weight;
		public Double totalCharge = 0.0, productPrice = 0.0, logisticsPrice = 0.0; // cash to collect and its costs (代收货款 = the rest)
		/** Local times "yyyy-MM-dd HH:mm:ss": created, pickup and delivery deadlines, picked up, finished, changed. */
		public String created, pickupBy, arriveBy, picked, finished, updated;
	}

	public static class Evaluation {
		public String orderId, evaluationContent;
		public int goodNumber, deliveryTimely, goodSatisfaction, outerPackaged;
	}

	public static class Account {
		public String userId;
		public double amount, totalAmount, reachingAmount; // available, earned in all, withdrawals under way
	}

	public static class CashRecord {
		public String id, courierId, courierName, accountType, name, accountNo, bankName, createTime;
		public double amount;
		public int status; // 1 pending, 2 paid
	}

	public static class Release {
		public String appName, versionName, changeLog;
		public int versionCode;
	}

	public static class State {
		public String seedDate;
		public List<Org> orgs = new ArrayList<>();
		public List<Branch> branches = new ArrayList<>();
		public List<User> users = new ArrayList<>();
		public List<Order> orders = new ArrayList<>();
		public List<Evaluation> evaluations = new ArrayList<>();
		public List<Account> accounts = new ArrayList<>();
		public List<CashRecord> cashRecords = new ArrayList<>();
		public Release release;
		public Map<String, String> images = new HashMap<>();   // name -> Base64 bytes
		public Map<String, String> smsCodes = new HashMap<>(); // phone -> the code last sent
		public List<String> actions = new ArrayList<>(); // the actions received, in order (tests see what was sent)
	}

	public static State state;

	static final Gson GSON = new GsonBuilder().create();
	static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final DateTimeFormatter US = DateTimeFormatter.ofPattern("MMM d, yyyy h:mm:ss a", Locale.US);
	static final SecureRandom RANDOM = new SecureRandom();
	static final int PAGE = 10;
	static boolean started, verbose;
	/** While set, every connection is closed unanswered, as by a server that is down. */
	public static volatile boolean down;

	// ---- start, seed ----

	/** Starts the servers once per JVM, with the seed state. */
	public static synchronized void start() {
		if (started) return;
		reset();
		Exception[] failure = new Exception[1];
		// Started from a daemon thread, so the servers' own threads are daemons too and don't keep a test JVM alive.
		Thread t = new Thread(() -> {
			try {
				HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
				HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
				https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
				for (HttpServer s : new HttpServer[] { http, https }) {
					s.createContext("/", ReplacementBackend::handle);
					s.setExecutor(Executors.newCachedThreadPool(r -> { Thread d = new Thread(r); d.setDaemon(true); return d; }));
					s.start();
				}
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		t.setDaemon(true);
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (failure[0] != null) throw new IllegalStateException("replacement backend did not start", failure[0]);
		started = true;
	}

	public static void main(String[] args) throws InterruptedException {
		verbose = true;
		start();
		System.out.println("Replacement backend on http://127.0.0.1:80 and https://127.0.0.1:443");
		Thread.currentThread().join();
	}

	/** Reloads the seed state (tests call it to start from the seed again). */
	public static synchronized void reset() {
		try {
			String path = System.getProperty("backend.seed", "stubs/backend/seed.json");
			State s = GSON.fromJson(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8), State.class);
			long days = ChronoUnit.DAYS.between(LocalDate.parse(s.seedDate), LocalDate.now());
			for (Order o : s.orders) {
				o.created = shift(o.created, days);
				o.pickupBy = shift(o.pickupBy, days);
				o.arriveBy = shift(o.arriveBy, days);
				o.picked = shift(o.picked, days);
				o.finished = shift(o.finished, days);
				o.updated = shift(o.updated, days);
			}
			for (CashRecord c : s.cashRecords) c.createTime = shift(c.createTime, days);
			s.seedDate = LocalDate.now().toString();
			state = s;
		} catch (IOException e) {
			throw new IllegalStateException("cannot read the seed", e);
		}
	}

	static SSLContext sslContext() throws Exception {
		char[] password = System.getProperty("backend.keystore.password", "changeit").toCharArray();
		KeyStore ks = KeyStore.getInstance(new File(System.getProperty("backend.keystore", "target/stubs.jks")), password);
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		return ssl;
	}

	// ---- look-ups (public for tests) ----

	public static User user(String id) {
		for (User u : state.users) if (u.id.equals(id)) return u;
		return null;
	}

	static User userByName(String name) { // account or phone
		if (name == null) return null;
		for (User u : state.users) if (name.equals(u.account) || name.equals(u.phone)) return u;
		return null;
	}

	public static Order order(String id) {
		for (Order o : state.orders) if (o.id.equals(id)) return o;
		return null;
	}

	public static Account account(String userId) {
		for (Account a : state.accounts) if (a.userId.equals(userId)) return a;
		Account a = new Account();
		a.userId = userId;
		state.accounts.add(a);
		return a;
	}

	static Org org(Integer id) {
		for (Org g : state.orgs) if (g.id.equals(id)) return g;
		return null;
	}

	static Branch branch(String id) {
		for (Branch b : state.branches) if (b.id.equals(id)) return b;
		return null;
	}

	static Evaluation evaluation(String orderId) {
		for (Evaluation e : state.evaluations) if (e.orderId.equals(orderId)) return e;
		return null;
	}

	static List<Order> orders(Predicate<Order> p) {
		return state.orders.stream().filter(p).sorted(Comparator.comparing((Order o) -> o.created).reversed())
				.collect(Collectors.toList());
	}

	// ---- HTTP ----

	static void handle(HttpExchange ex) throws IOException {
		if (down) {
			ex.close();
			return;
		}
		try {
			String path = ex.getRequestURI().getPath();
			if ("GET".equals(ex.getRequestMethod())) {
				get(ex, path);
				return;
			}
			Map<String, String> form = query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			JsonObject req = JsonParser.parseString(form.get("jsonStr")).getAsJsonObject();
			String action = path.startsWith("/json/") ? path.substring(6) : str(req, "action");
			JsonObject reply;
			synchronized (ReplacementBackend.class) {
				state.actions.add(action);
				reply = act(action, req, form);
			}
			if (verbose) System.out.println(ex.getRequestHeaders().getFirst("Host") + path + " " + action + " -> " + reply);
			send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	static void get(HttpExchange ex, String path) throws IOException {
		byte[] bytes = null;
		String type = "application/json; charset=utf-8";
		synchronized (ReplacementBackend.class) {
			if (path.equals("/v3/assistant/coordinate/convert")) {
				bytes = convert(query(ex.getRequestURI().getRawQuery())).toString().getBytes(StandardCharsets.UTF_8);
			} else if (path.startsWith("/images/") && state.images.containsKey(path.substring(8))) {
				bytes = Base64.getMimeDecoder().decode(state.images.get(path.substring(8)));
				type = path.endsWith(".png") ? "image/png" : "image/jpeg";
			} else if (path.equals("/app/latest")) {
				JsonObject r = GSON.toJsonTree(state.release).getAsJsonObject();
				r.addProperty("url", "http://api.example/app/package.apk");
				bytes = r.toString().getBytes(StandardCharsets.UTF_8);
			} else if (path.equals("/app/package.apk")) {
				ByteArrayOutputStream out = new ByteArrayOutputStream(); // the release's package: a zip naming it
				try (ZipOutputStream zip = new ZipOutputStream(out)) {
					zip.putNextEntry(new ZipEntry("META-INF/release.json"));
					zip.write(GSON.toJson(state.release).getBytes(StandardCharsets.UTF_8));
					zip.closeEntry();
				}
				bytes = out.toByteArray();
				type = "application/vnd.android.package-archive";
			}
		}
		if (bytes == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		else send(ex, 200, type, bytes);
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	static Map<String, String> query(String s) {
		Map<String, String> m = new HashMap<>();
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			m.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

	// ---- actions ----

	static JsonObject act(String action, JsonObject req, Map<String, String> form) {
		JsonObject param = sub(req, "param"), user = sub(req, "user");
		switch (action) {
		case "mg_loginByJson": {
			User u = caller(param);
			if (u == null) return refusal(null);
			JsonObject r = reply(false, 0, "登录成功");
			r.add("userinfo", render(u));
			return r;
		}
		case "android_getPhoneVerifyByTel": {
			String tel = str(req, "telphone");
			if (!tel.matches("1\\d{10}")) return reply(true, 1, "请输入正确的手机号");
			if (!md5(tel + str(req, "timeStamp")).equalsIgnoreCase(str(req, "secretKey"))) return reply(true, 1, "校验失败，请重试");
			if (userByName(tel) != null) return reply(true, 1, "该手机号已注册");
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			state.smsCodes.put(tel, code);
			return reply(true, 0, "验证码已发送!" + code);
		}
		case "mg_registerByJson": {
			String account = str(user, "account");
			if (userByName(account) != null) return reply(true, 1, "该手机号已注册");
			if (!state.smsCodes.containsKey(account)) return reply(true, 1, "请先获取短信验证码");
			if (!state.smsCodes.get(account).equals(str(param, "phoneVerify"))) return reply(true, 1, "验证码验证失败,请重试");
			User u = new User();
			u.id = String.valueOf(state.users.stream().mapToInt(x -> Integer.parseInt(x.id)).max().orElse(1000) + 1);
			u.account = account;
			u.phone = account;
			u.password = str(user, "password");
			u.type = 6;
			u.orgId = integer(str(user, "orgId")); // the city picked (assets/city.json) names its org and city code
			u.city_code = integer(str(user, "city_code"));
			u.status = 0;
			u.work_status = 2;
			u.userSource = str(user, "userSource");
			state.users.add(u);
			state.smsCodes.remove(account);
			JsonObject r = reply(true, 0, "注册成功");
			r.add("object", render(u));
			return r;
		}
		case "mg_submitReview": {
			User u = user(str(param, "id"));
			if (u == null) return reply(true, 1, "用户不存在");
			String half = picture(u.id + "_half", form.get("half")), holdHalf = picture(u.id + "_holdHalf", form.get("holdHalf"));
			if (half == null || holdHalf == null) return reply(true, 1, "证件照片无效，请重新拍摄");
			u.realName = str(param, "realName");
			u.IDNumber = str(param, "idNumber");
			u.vehicleType = integer(form.get("vehicleType"));
			u.half = half;
			u.holdHalf = holdHalf;
			u.status = 4; // submitted, waiting for review
			return reply(true, 0, "提交成功，请等候审核");
		}
		case "android_editUserProp": {
			User u = user(str(param, "id"));
			int ws = integer(str(param, "work_status")); // 0, 1 or 2
			if (u == null) return reply(false, 1, "用户不存在");
			u.work_status = ws;
			locate(u, str(param, "lat"), str(param, "lng"));
			u.searchDis = decimal(str(param, "searchDis"));
			return reply(false, 0, ws == 0 ? "已开工" : ws == 1 ? "已切换为忙碌" : "已收工");
		}
		case "dispatch_reportLocByJson": {
			User u = caller(user);
			if (u == null) return refusal(null);
			locate(u, str(param, "latitude"), str(param, "longitude"));
			return reply(false, 0, "位置已更新");
		}
		case "mg_getBranchTel": {
			User u = user(str(user, "id"));
			Branch b = u == null || u.branch_id == null ? null : branch(u.branch_id);
			if (b == null) return reply(false, 1, "未找到所属门店");
			JsonObject r = reply(false, 0, "查询成功"), tel = new JsonObject();
			tel.addProperty("branch_tel", b.tel);
			tel.addProperty("branchName", b.name);
			r.add("user", tel);
			return r;
		}
		case "mg_getRobOrders":
		case "mg_getOrdersNumByType": {
			User u = caller(user);
			if (u == null || u.status == null || u.status != 1) return refusal(u);
			List<Order> list = orders(o -> grabbable(o, u));
			JsonObject r = reply(false, 0, "查询成功");
			if (action.equals("mg_getOrdersNumByType")) {
				r.addProperty("ordersNum", list.size());
			} else {
				r.add("domains", render(list));
				Org g = org(u.orgId);
				if (g != null && g.fullTimeDeliverIsShow != null) r.addProperty("fullTimeDeliverIsShow", g.fullTimeDeliverIsShow);
			}
			return r;
		}
		case "mg_getOrdersNumByStatus":
		case "mg_getOrdersByStatus": {
			User u = caller(user);
			if (u == null || u.status == null || u.status != 1) return refusal(u);
			int status = integer(str(param, "orderStatus"));
			String type = str(param, "orderType"), day = str(param, "createDate");
			List<Order> list = orders(o -> u.id.equals(o.courierId)
					&& (status == 999 ? o.orderStatus != 14 : o.orderStatus == status)
					&& (empty(type) || type.equals(String.valueOf(o.orderType)))
					&& (empty(day) || day.equals("all") || o.created.startsWith(day)));
			JsonObject r = reply(false, 0, "查询成功");
			if (action.equals("mg_getOrdersNumByStatus")) r.addProperty("ordersNum", list.size());
			else r.add("domains", render(list));
			return r;
		}
		case "mg_changeStatus": {
			// SMRequest sends every user value as a string; the Gson callers send the whole UserBase (type a number).
			boolean gsonForm = user.get("type") instanceof JsonPrimitive && user.get("type").getAsJsonPrimitive().isNumber();
			User u = caller(user);
			Order o = order(str(param, "id"));
			int asked = integer(str(param, "orderStatus"));
			String error = u == null ? "账号或密码错误" : change(u, o, asked);
			String info = error != null ? error : o.orderStatus == 3 ? "抢单成功" : o.orderStatus == 4 ? "取货成功"
					: o.orderStatus == 6 ? "送达成功" : "已上报异常";
			return gsonForm ? success(error == null, info) : reply(false, error == null ? 0 : 1, info);
		}
		case "mg_transferOrder": {
			// The app names no other rider (courierId is the rider's own phone, courierAccount the in-time): back to the grab pool.
			Order o = order(str(param, "orderId"));
			if (o.orderStatus != 3) return success(false, "该订单不能转单"); // a second tap on 转单
			o.courierId = null;
			o.courierName = null;
			o.orderStatus = 1;
			o.updated = now();
			return success(true, "已转单，订单回到抢单池");
		}
		case "mg_getCourierFeeByOrderId": {
			JsonObject r = success(true, "查询成功");
			r.addProperty("courierFee", fee(order(str(param, "orderId"))));
			return r;
		}
		case "mg_getDeliverFeeDiscountByOrgId": {
			Org g = org(integer(str(param, "orgId")));
			JsonObject r = reply(true, 0, "查询成功"), object = new JsonObject();
			if (g != null && g.revenueSharing != null) object.add("revenueSharing", GSON.toJsonTree(g.revenueSharing));
			r.add("object", object);
			return r;
		}
		case "evaluation_getEvaluationByJson": {
			JsonObject r = reply(false, 0, "查询成功"); // asked only for an order rendered with isEvaluation 1
			r.add("evaluation", GSON.toJsonTree(evaluation(str(req, "orderId"))));
			return r;
		}
		case "mg_queryAccountById": {
			if (user(str(param, "userId")) == null) return reply(false, 1, "用户不存在");
			JsonObject r = reply(false, 0, "查询成功");
			r.add("object", GSON.toJsonTree(account(str(param, "userId"))));
			return r;
		}
		case "mg_getEnchashmentLow": {
			User u = user(str(param, "userId"));
			if (u == null) return reply(false, 1, "用户不存在");
			JsonObject r = reply(false, 0, "查询成功");
			r.addProperty("enchashmentlow", minimum(u));
			return r;
		}
		case "mg_cashReviewed": {
			User u = caller(user);
			JsonObject detail = sub(req, "moneyDetail");
			double amount = decimal(str(detail, "amount"));
			if (u == null) return reply(true, 1, "账号或密码错误");
			Account a = account(u.id);
			if (amount < minimum(u)) return reply(true, 1, "提现金额不能低于" + minimum(u) + "元");
			if (amount > a.amount + 1e-9) return reply(true, 1, "余额不足");
			CashRecord c = new CashRecord();
			c.id = "W" + (state.cashRecords.size() + 1);
			c.courierId = u.id;
			c.courierName = str(detail, "courierName");
			c.accountType = str(detail, "accountType");
			c.name = str(detail, "name");
			c.accountNo = str(detail, "accountNo");
			c.bankName = str(detail, "bankName");
			c.amount = amount;
			c.createTime = now();
			c.status = 1;
			state.cashRecords.add(c);
			a.amount = round2(a.amount - amount);
			a.reachingAmount = round2(a.reachingAmount + amount);
			return reply(true, 0, "提交成功，等待审核");
		}
		case "mg_getCashRecords": {
			String id = str(param, "userId");
			if (user(id) == null) return reply(false, 1, "用户不存在");
			JsonArray list = new JsonArray();
			state.cashRecords.stream().filter(c -> id.equals(c.courierId))
					.sorted(Comparator.comparing((CashRecord c) -> c.createTime).reversed()).forEach(c -> {
						JsonObject j = GSON.toJsonTree(c).getAsJsonObject();
						j.addProperty("createTime", iso(c.createTime));
						list.add(j);
					});
			JsonObject r = reply(false, 0, list.size() == 0 ? "暂无提现记录" : "查询成功");
			r.add("domains", list);
			return r;
		}
		case "statistical_getRevenueOverview": {
			User u = user(str(user, "id"));
			if (u == null) return reply(false, 1, "用户不存在");
			List<Order> done = done(u);
			JsonObject r = reply(false, 0, "查询成功");
			total(r, done, "todayFee", "today", period("1"));
			total(r, done, "weekFee", "week", period("2"));
			total(r, done, "thisMonthFee", "tm", period("3"));
			total(r, done, "lastMonthFee", "lm", period("4"));
			return r;
		}
		case "statistical_getHistoryFee": {
			User u = user(str(user, "id"));
			if (u == null) return reply(false, 1, "用户不存在");
			String dateType = str(req, "dateType");
			int length = "2".equals(dateType) ? 7 : "3".equals(dateType) ? 4 : 10; // per day, month or year
			Map<String, double[]> buckets = new LinkedHashMap<>();
			for (Order o : done(u)) {
				double[] b = buckets.computeIfAbsent(o.finished.substring(0, length), k -> new double[3]);
				b[0] += fee(o);
				b[normal(o) ? 1 : 2]++;
			}
			JsonArray list = new JsonArray();
			for (String name : page(new ArrayList<>(buckets.keySet()), req)) {
				JsonObject j = new JsonObject();
				j.addProperty("createTimeName", name);
				j.addProperty("totalFee", round2(buckets.get(name)[0]));
				j.addProperty("normalDelivery", (int) buckets.get(name)[1]);
				j.addProperty("abnormalDelivery", (int) buckets.get(name)[2]);
				list.add(j);
			}
			JsonObject r = reply(false, 0, list.size() == 0 ? "暂无数据" : "查询成功");
			r.add("revenueList", list);
			return r;
		}
		case "statistical_getOrdersByDate":
		case "statistical_getHistoryFeeByDate":
		case "statistical_getOrderDetails": {
			User u = user(str(user, "id"));
			if (u == null) return reply(true, 1, "用户不存在");
			boolean abnormal = "13".equals(str(req, "orderStatus"));
			String bucket = str(req, "createTimeName");
			Predicate<LocalDate> period = period(str(req, "dateType"));
			Predicate<Order> in = action.equals("statistical_getOrderDetails") ? o -> true
					: action.equals("statistical_getHistoryFeeByDate") ? o -> o.finished.startsWith(String.valueOf(bucket))
					: o -> period.test(time(o.finished).toLocalDate());
			List<Order> list = done(u).stream().filter(in)
					.filter(o -> action.equals("statistical_getOrderDetails") || normal(o) != abnormal).collect(Collectors.toList());
			JsonArray domains = render(page(list, req));
			JsonObject r = reply(true, 0, domains.size() == 0 ? "暂无数据" : "查询成功");
			r.add("domains", domains);
			return r;
		}
		default:
			return reply(false, 1, "未知的请求: " + action);
		}
	}

	// ---- orders ----

	/** Open to this rider: 14 offered to them, or 0/1 unassigned in their branch (their org when they have none). */
	static boolean grabbable(Order o, User u) {
		if (o.orderStatus == 14) return u.id.equals(o.courierId);
		if ((o.orderStatus != 0 && o.orderStatus != 1) || o.courierId != null) return false;
		return u.branch_id != null ? u.branch_id.equals(String.valueOf(o.branch_id)) : Objects.equals(u.orgId, o.orgId);
	}

	/** Applies one status change for rider u; gives the reason when it can't be done. */
	static String change(User u, Order o, int asked) {
		boolean mine = u.id.equals(o.courierId);
		if (asked == 3 || (asked == 4 && grabbable(o, u))) {
			if (!grabbable(o, u)) return "手慢了，订单已被抢走";
			o.courierId = u.id;
			o.courierName = u.realName;
			o.orderStatus = 3;
		} else if (asked == 4 || asked == 5) {
			if (!mine || o.orderStatus != 3) return "订单不是待取货状态";
			o.orderStatus = 4;
			o.picked = now();
		} else { // 6 delivered or 13 abnormal
			if (!mine || o.orderStatus != 4) return "订单不是待送达状态";
			o.orderStatus = asked;
			o.finished = now();
			if (asked == 6) {
				Account a = account(u.id);
				double earned = fee(o);
				a.amount = round2(a.amount + earned);
				a.totalAmount = round2(a.totalAmount + earned);
			}
		}
		o.updated = now();
		return null;
	}

	static boolean normal(Order o) {
		return o.orderStatus == 6;
	}

	/** The rider's finished orders (delivered or abnormal), newest first. */
	static List<Order> done(User u) {
		return state.orders.stream().filter(o -> u.id.equals(o.courierId) && o.finished != null && (normal(o) || o.orderStatus == 13))
				.sorted(Comparator.comparing((Order o) -> o.finished).reversed()).collect(Collectors.toList());
	}

	/** What the rider earns for a delivered order, by the org's fee settings for the rider's type; 0 otherwise. */
	static double fee(Order o) {
		if (!normal(o)) return 0;
		User c = user(o.courierId);
		Org g = org(o.orgId);
		double charge = o.deliveryCharge == null ? 0 : o.deliveryCharge;
		if (c == null) return 0;
		Fee f = g == null ? null : g.revenueSharing;
		Integer type = f == null ? null : c.type == 6 ? f.crowdsourcingDeliverFeeType : f.fulltimeDeliverFeeType;
		Double discount = f == null ? null : c.type == 6 ? f.crowdsourcingDeliverFeeDiscount : f.fulltimeDeliverFeeDiscount;
		if (type == null || discount == null) return charge;
		return type == 1 ? discount : round2(discount * charge);
	}

	/** The days of dateType 2 (this week, from Monday), 3 (this month), 4 (last month), else today. */
	static Predicate<LocalDate> period(String dateType) {
		LocalDate today = LocalDate.now();
		YearMonth month = YearMonth.from(today);
		return "2".equals(dateType) ? d -> !d.isBefore(today.with(DayOfWeek.MONDAY)) && !d.isAfter(today)
				: "3".equals(dateType) ? d -> YearMonth.from(d).equals(month)
				: "4".equals(dateType) ? d -> YearMonth.from(d).equals(month.minusMonths(1)) : d -> d.equals(today);
	}

	static void total(JsonObject r, List<Order> done, String feeKey, String prefix, Predicate<LocalDate> in) {
		double fee = 0;
		int normal = 0, abnormal = 0;
		for (Order o : done) {
			if (!in.test(time(o.finished).toLocalDate())) continue;
			fee += fee(o);
			if (normal(o)) normal++;
			else abnormal++;
		}
		r.addProperty(feeKey, round2(fee));
		r.addProperty(prefix + "NormaldDelivery", normal);
		r.addProperty(prefix + "AbnormalDelivery", abnormal);
	}

	static <T> List<T> page(List<T> all, JsonObject req) {
		int from = (integer(str(sub(req, "pager"), "currentpage")) - 1) * PAGE; // pages count from 1
		return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + PAGE));
	}

	// ---- users ----

	/** The user a request names by user.id (or user.account), if the password it sends (if any) fits. */
	static User caller(JsonObject user) {
		User u = user(str(user, "id"));
		if (u == null) u = userByName(str(user, "account"));
		return u != null && passwordOk(u, str(user, "password")) ? u : null;
	}

	/** The password as stored (the Gson callers' UserBase) or its MD5 in either case; no password sent is fine. */
	static boolean passwordOk(User u, String sent) {
		return sent == null || sent.equals(u.password) || md5(u.password).equalsIgnoreCase(sent);
	}

	static JsonObject refusal(User u) {
		return u == null ? reply(false, 1, "账号或密码错误") : reply(false, -11, "账号未入职，请联系客服");
	}

	static void locate(User u, String lat, String lng) {
		double la = decimal(lat), ln = decimal(lng);
		if (la == 0 && ln == 0) return; // no fix yet
		u.lat = la;
		u.lng = ln;
		u.located = now();
	}

	static int minimum(User u) {
		Org g = org(u.orgId);
		return g == null || g.enchashmentLow == null ? 10 : g.enchashmentLow;
	}

	/** Keeps an uploaded picture (Base64 of a PNG or JPEG) under base + its extension; null if it is none. */
	static String picture(String base, String data) {
		try {
			byte[] b = Base64.getMimeDecoder().decode(data);
			boolean png = b.length > 4 && b[0] == (byte) 0x89 && b[1] == 'P', jpeg = b.length > 2 && b[0] == (byte) 0xFF && b[1] == (byte) 0xD8;
			if (!png && !jpeg) return null;
			String name = base + (png ? ".png" : ".jpg");
			state.images.put(name, Base64.getEncoder().encodeToString(b));
			return name;
		} catch (RuntimeException e) {
			return null;
		}
	}

	// ---- rendering: the keys, types and date formats the app's Order and UserBase read ----

	static JsonObject render(User u) {
		JsonObject j = GSON.toJsonTree(u).getAsJsonObject();
		j.remove("password");
		Branch b = u.branch_id == null ? null : branch(u.branch_id);
		Org g = org(u.orgId);
		if (b != null) j.addProperty("branchName", b.name);
		if (b != null) j.addProperty("branch_tel", b.tel);
		if (g != null) j.addProperty("orgName", g.name);
		if (g != null) j.addProperty("cityName", g.cityName);
		return j;
	}

	static JsonArray render(List<Order> orders) {
		JsonArray a = new JsonArray();
		for (Order o : orders) {
			JsonObject j = GSON.toJsonTree(o).getAsJsonObject();
			for (String k : new String[] { "created", "pickupBy", "arriveBy", "picked", "finished", "updated" }) j.remove(k);
			put(j, "createTime", iso(o.created));            // Date fields: ISO 8601, which Gson reads
			put(j, "createTimeName", o.created);
			put(j, "deliveryTime", us(o.pickupBy));          // "MMM d, yyyy h:mm:ss aa"
			put(j, "arrivedTime", o.arriveBy == null ? null  // periodic orders: "d号HH:mm之前", else yyyy-MM-dd HH:mm:ss
					: Objects.equals(o.orderType, 0) || o.timeStatus != null
							? time(o.arriveBy).getDayOfMonth() + "号" + o.arriveBy.substring(11, 16) + "之前" : o.arriveBy);
			put(j, "takeTimeStr", o.picked);
			put(j, "pickTime", iso(o.picked));
			put(j, "finishTime", us(o.finished));
			put(j, "updateTime", o.updated);
			j.addProperty("distance", Math.round(meters(o.bLat, o.bLng, o.eLat, o.eLng)));
			j.addProperty("isEvaluation", evaluation(o.id) == null ? 0 : 1);
			a.add(j);
		}
		return a;
	}

	static void put(JsonObject j, String key, String value) {
		if (value != null) j.addProperty(key, value);
	}

	static double meters(Double lat1, Double lng1, Double lat2, Double lng2) {
		if (lat1 == null || lng1 == null || lat2 == null || lng2 == null) return 0;
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	// ---- AMap coordinate conversion: the one Baidu bd09 point the app sends (coordsys=baidu), to GCJ-02 ----

	static JsonObject convert(Map<String, String> q) {
		// Only one point is read, and coordsys and key are not looked at: every point is taken as
		// Baidu bd09. AMap's service also takes gps, mapbar and autonavi input, and several points
		// joined by "|". Here such a list fails to parse and gives a 500.
		String[] xy = q.get("locations").split(",");
		double xPi = Math.PI * 3000.0 / 180.0, x = Double.parseDouble(xy[0]) - 0.0065, y = Double.parseDouble(xy[1]) - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
		JsonObject r = new JsonObject();
		r.addProperty("status", "1");
		r.addProperty("info", "ok");
		r.addProperty("infocode", "10000");
		r.addProperty("locations", String.format(Locale.US, "%.6f,%.6f", z * Math.cos(theta), z * Math.sin(theta)));
		return r;
	}

	// ---- small helpers ----

	static JsonObject reply(boolean codeAsText, int code, String info) {
		JsonObject r = new JsonObject();
		if (codeAsText) r.addProperty("code", String.valueOf(code));
		else r.addProperty("code", code);
		r.addProperty("info", info);
		return r;
	}

	static JsonObject success(boolean ok, String info) {
		JsonObject r = reply(true, ok ? 0 : 1, info);
		r.addProperty("success", ok);
		return r;
	}

	static JsonObject sub(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	static Integer integer(String s) {
		Double d = decimal(s);
		return d == null ? null : (int) Math.round(d);
	}

	static Double decimal(String s) {
		try {
			return s == null ? null : Double.valueOf(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static double round2(double d) {
		return Math.round(d * 100) / 100.0;
	}

	static String md5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(String.valueOf(s).getBytes(StandardCharsets.UTF_8)))
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String now() {
		return LocalDateTime.now().withNano(0).format(TS);
	}

	static LocalDateTime time(String s) {
		return LocalDateTime.parse(s, TS);
	}

	static String shift(String s, long days) {
		return s == null ? null : time(s).plusDays(days).format(TS);
	}

	static String iso(String s) {
		return s == null ? null : time(s).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
	}

	static String us(String s) {
		return s == null ? null : time(s).format(US);
	}
}
