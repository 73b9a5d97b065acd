/*
 * Stands in for the portal backend the app's request classes call (http://www.portal.example/... and the image hosts),
 * as ../shared/backend.md describes it. It works for real on its own data: seed.json next to this file, loaded into
 * memory at start; logins are checked, lists paged and filtered, and what one call changes the next call shows.
 *
 * The app reaches it through the JVM's http.proxyHost/http.proxyPort, so requests carry absolute URIs of other hosts:
 * only the path counts. It reads HTTP itself rather than with com.sun.net.httpserver, because that server answers 400
 * to a raw "{" in the query, which SanHuiYiKeRequest sends (jCondition={'UserGuid':'...'} in its URL).
 * One request per connection (Connection: close).
 */
package com.oblalix.wydj.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class PortalServer {

	private static final String SEED = "/com/oblalix/wydj/stub/seed.json";
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
	private static final Pattern FILE = Pattern.compile("(?i)[^\\s\"<>]+\\.(png|jpe?g|gif|docx?|txt|mp4)");
	private static final String USER_IMG = "/flv/userimg/";

	private final JsonObject store; // the live data, and the lock every operation holds
	private final Map<String, byte[]> files = new HashMap<String, byte[]>(); // lower-case path -> bytes
	private final ServerSocket socket;
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "PortalServer-request");
		t.setDaemon(true);
		return t;
	});
	private final AtomicInteger uploads = new AtomicInteger();
	private String currentUser = ""; // last user who logged in or was named; resolves SignOrSignOut's AuID

	private PortalServer(JsonObject seed, int port) throws IOException {
		store = seed;
		registerSeedFiles(seed);
		socket = new ServerSocket();
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
		Thread accept = new Thread(this::acceptLoop, "PortalServer-" + port());
		accept.setDaemon(true);
		accept.start();
	}

	/** Starts on an ephemeral port of 127.0.0.1 with a fresh copy of the seed data. */
	public static PortalServer start() throws IOException {
		return start(0);
	}

	public static PortalServer start(int port) throws IOException {
		InputStream in = PortalServer.class.getResourceAsStream(SEED);
		if (in == null) {
			throw new IOException("seed not on the classpath: " + SEED);
		}
		try {
			JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
			for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
				e.setValue(expandTable(e.getValue()));
			}
			return new PortalServer(seed, port);
		} finally {
			in.close();
		}
	}

	public int port() {
		return socket.getLocalPort();
	}

	public void stop() {
		try {
			socket.close();
		} catch (IOException ignored) {
		}
		pool.shutdownNow();
	}

	/** The live store (users, news, meetings, comments, activities, participations, petitions...); lock it to read. */
	public JsonObject data() {
		return store;
	}

	/** A copy of the user's participation in activity aid, or null: sign/signOut fields as SignOrSignOut left them. */
	public JsonObject participation(String userGuid, int aid) {
		synchronized (store) {
			JsonObject p = participationOf(userGuid, aid);
			return p == null ? null : p.deepCopy();
		}
	}

	public static void main(String[] args) throws Exception {
		PortalServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(server.port()); // then e.g. curl -x 127.0.0.1:PORT http://www.portal.example/PublicInterface/...
		Thread.currentThread().join();
	}

	// ---- HTTP ----

	private static final class Reply {
		final int status;
		final String type;
		final byte[] bytes;

		Reply(int status, String type, byte[] bytes) {
			this.status = status;
			this.type = type;
			this.bytes = bytes;
		}

		static Reply text(int status, String text) {
			return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
		}
	}

	private void acceptLoop() {
		while (!socket.isClosed()) {
			try {
				final Socket client = socket.accept();
				pool.execute(() -> serve(client));
			} catch (SocketException closed) {
				return;
			} catch (IOException | RuntimeException e) {
				// keep accepting
			}
		}
	}

	private void serve(Socket client) {
		try (Socket c = client) {
			c.setSoTimeout(20000);
			InputStream in = new BufferedInputStream(c.getInputStream());
			OutputStream out = new BufferedOutputStream(c.getOutputStream());
			String requestLine = readLine(in);
			if (requestLine == null || requestLine.trim().isEmpty()) {
				return;
			}
			String[] parts = requestLine.trim().split(" +");
			Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
			for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
				int colon = h.indexOf(':');
				if (colon > 0) {
					headers.put(h.substring(0, colon).trim(), h.substring(colon + 1).trim());
				}
			}
			Reply reply;
			if (parts.length < 2) {
				reply = Reply.text(400, "bad request line");
			} else {
				if ("100-continue".equalsIgnoreCase(headers.get("Expect"))) {
					out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
					out.flush();
				}
				byte[] body = readBody(in, headers);
				try {
					reply = handle(parts[1], headers, body);
				} catch (RuntimeException e) {
					reply = Reply.text(500, String.valueOf(e));
				}
			}
			String head = "HTTP/1.1 " + reply.status + " " + (reply.status == 200 ? "OK" : reply.status == 404 ? "Not Found" : "Error")
					+ "\r\nContent-Type: " + reply.type + "\r\nContent-Length: " + reply.bytes.length + "\r\nConnection: close\r\n\r\n";
			out.write(head.getBytes(StandardCharsets.ISO_8859_1));
			if (!"HEAD".equalsIgnoreCase(parts[0])) {
				out.write(reply.bytes);
			}
			out.flush();
		} catch (IOException | RuntimeException e) {
			// client went away or sent something unreadable
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1 && b != '\n') {
			if (line.size() > 1 << 16) {
				throw new IOException("line too long");
			}
			line.write(b);
		}
		if (b == -1 && line.size() == 0) {
			return null;
		}
		String s = new String(line.toByteArray(), StandardCharsets.UTF_8);
		return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
	}

	private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if ("chunked".equalsIgnoreCase(headers.get("Transfer-Encoding"))) {
			for (int size; (size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
				copy(in, body, size);
			}
			for (String trailer = readLine(in); trailer != null && !trailer.isEmpty(); trailer = readLine(in)) {
				// drop trailers
			}
		} else if (headers.containsKey("Content-Length")) {
			copy(in, body, Integer.parseInt(headers.get("Content-Length")));
		}
		return body.toByteArray();
	}

	private static void copy(InputStream in, ByteArrayOutputStream to, int n) throws IOException {
		byte[] buf = new byte[8192];
		while (n > 0) {
			int read = in.read(buf, 0, Math.min(buf.length, n));
			if (read < 0) {
				throw new IOException("body cut short");
			}
			to.write(buf, 0, read);
			n -= read;
		}
	}

	private Reply handle(String target, Map<String, String> headers, byte[] body) {
		if (target.regionMatches(true, 0, "http://", 0, 7) || target.regionMatches(true, 0, "https://", 0, 8)) {
			int slash = target.indexOf('/', target.indexOf("//") + 2);
			target = slash < 0 ? "/" : target.substring(slash);
		}
		int q = target.indexOf('?');
		String path = decode(q < 0 ? target : target.substring(0, q), false).replaceAll("/{2,}", "/");
		Map<String, String> params = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		if (q >= 0) {
			parseForm(target.substring(q + 1), params);
		}
		String type = headers.get("Content-Type");
		if (body.length > 0 && (type == null || type.toLowerCase(Locale.ROOT).contains("x-www-form-urlencoded"))) {
			parseForm(new String(body, StandardCharsets.UTF_8), params);
		}
		String lower = path.toLowerCase(Locale.ROOT);
		switch (lower) {
		case "/publicinterface/terminalinterface.ashx":
		case "/publicinterface/weixininterface.ashx":
		case "/publicinterface/mobileinterface.ashx":
			return json(call(params));
		case "/publicinterface/wyplayer.aspx":
			return json(player(params));
		case "/userimg.ashx":
			return upload(params);
		default:
			return file(lower);
		}
	}

	private static void parseForm(String form, Map<String, String> into) {
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			into.put(decode(eq < 0 ? pair : pair.substring(0, eq), true), eq < 0 ? "" : decode(pair.substring(eq + 1), true));
		}
	}

	private static String decode(String s, boolean form) {
		try {
			return URLDecoder.decode(form ? s : s.replace("+", "%2B"), "UTF-8");
		} catch (IllegalArgumentException | UnsupportedEncodingException e) {
			return s; // not encoded after all
		}
	}

	// ---- answers ----

	/** One answer in the envelope every request class parses: {"data":[{"code","info","body"}]}, body a string. */
	private static final class Answer {
		final int code;
		final String info;
		final String body;

		Answer(int code, String info, String body) {
			this.code = code;
			this.info = info;
			this.body = body;
		}
	}

	private static Answer ok(String info, JsonElement body) {
		return new Answer(1, info, body == null ? "" : GSON.toJson(body));
	}

	private static Answer fail(String info) {
		return new Answer(1, info, "");
	}

	private static Reply json(Answer a) {
		JsonObject item = new JsonObject();
		item.addProperty("code", a.code);
		item.addProperty("info", a.info);
		item.addProperty("body", a.body);
		JsonArray data = new JsonArray();
		data.add(item);
		JsonObject root = new JsonObject();
		root.add("data", data);
		return new Reply(200, "application/json; charset=utf-8", GSON.toJson(root).getBytes(StandardCharsets.UTF_8));
	}

	private Answer call(Map<String, String> p) {
		String method = param(p, "methodName");
		Map<String, JsonElement> c = condition(p.get("jCondition"));
		if (c == null) {
			return fail("jCondition 无法解析：" + p.get("jCondition"));
		}
		synchronized (store) {
			if (user(text(c, "UserGuid")) != null) {
				currentUser = text(c, "UserGuid");
			}
			switch (method.toLowerCase(Locale.ROOT)) {
			case "login": return login(c);
			case "appupdateuser": return updateUser(c);
			case "getcontentlist": return contentList(p);
			case "getcontentdetailsbyid": return contentDetails(p);
			case "threemeetinglist": return meetings(p, c);
			case "getdialistforapp": return comments(p, c);
			case "weixininsertmessage": return addComment(c);
			case "coursesmobile": return courses(p, c);
			case "unitactivity": return activities(p);
			case "getactivityalldatabyrowid": return activityDetail(c);
			case "joinactivity": return joinActivity(c);
			case "getuserjoinactforapp": return userActivities(c);
			case "signorsignout": return signOrSignOut(c);
			case "getscorescortfoeapp": return scores(p, c);
			case "getunits": return units(c);
			case "addsocialopinion": return addPetition(c);
			case "socialhalllist": return petitions(p, c);
			case "getunitdetailforapp": return unitDetail(c);
			default: return new Answer(0, "未知的方法：" + method, "");
			}
		}
	}

	private Answer login(Map<String, JsonElement> c) {
		String proof = text(c, "LoginProff");
		if (proof.isEmpty()) {
			return new Answer(0, "请输入用户名", "");
		}
		JsonObject u = null;
		for (JsonObject x : list("users")) {
			if (proof.equalsIgnoreCase(s(x, "UserCardNum")) || proof.equals(s(x, "UserName"))) {
				u = x;
				break;
			}
		}
		if (u == null) {
			return new Answer(0, "用户不存在", "");
		}
		if (!text(c, "PassWord").equals(s(u, "UPassWord"))) {
			return new Answer(0, "密码错误", "");
		}
		u.addProperty("RegistrationID", text(c, "RegistrationID"));
		currentUser = s(u, "UserGuid");
		return ok("登录成功", loginView(u));
	}

	private JsonObject loginView(JsonObject u) {
		JsonObject o = u.deepCopy();
		JsonObject unit = find("units", "UnitGuid", s(u, "UnitGuid"));
		for (String k : new String[] {"UnitName", "UnitNum", "UnitType", "UnitCard"}) {
			o.addProperty(k, unit == null ? "" : s(unit, k));
		}
		o.add("DateInfo", store.get("DateInfo").deepCopy());
		o.add("ListUserPageNode", store.get("ListUserPageNode").deepCopy());
		o.add("PointsRules", store.get("PointsRules").deepCopy());
		if (!o.has("RoleGuidList")) {
			o.add("RoleGuidList", new JsonArray());
		}
		return o;
	}

	private Answer updateUser(Map<String, JsonElement> c) {
		JsonObject u = user(text(c, "UserGuid"));
		if (u == null) {
			return fail("用户不存在");
		}
		for (String k : new String[] {"UserName", "UserPhoto", "UserIDCard", "UserMobile", "UserAddress", "Birthday", "Sex"}) {
			String v = c.containsKey(k) ? text(c, k).trim() : null;
			if (v == null || v.equals("null") || v.isEmpty() && (k.equals("UserName") || k.equals("Birthday") || k.equals("Sex"))) {
				continue; // not sent, or a value the app has no real text for
			}
			if (k.equals("Sex")) {
				u.addProperty(k, "0".equals(v) ? 0 : 1);
			} else if (k.equals("Birthday") && v.matches("\\d{4}-\\d{2}-\\d{2}")) {
				u.addProperty(k, v + " 00:00:00");
			} else {
				u.addProperty(k, v);
			}
		}
		return ok("修改成功", loginView(u));
	}

	private Answer contentList(Map<String, String> p) {
		String node = param(p, "nodeID");
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonObject n : sorted(list("news"), "AddDate")) {
			if (s(n, "NodeID").equals(node)) {
				JsonObject o = pick(n, "ID", "Title", "ImageUrl", "AddDate");
				o.addProperty("Content", summary(s(n, "Content")));
				items.add(o);
			}
		}
		return ok("获取成功", page(items, p));
	}

	private Answer contentDetails(Map<String, String> p) {
		JsonObject n = find("news", "ID", param(p, "contentID"));
		JsonArray a = new JsonArray();
		if (n != null) {
			a.add(pick(n, "ID", "Title", "Content", "ImageUrl", "AddDate"));
		}
		return ok(n == null ? "未找到该资讯" : "获取成功", a);
	}

	private Answer meetings(Map<String, String> p, Map<String, JsonElement> c) {
		JsonObject u = user(text(c, "UserGuid"));
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonObject m : sorted(list("meetings"), "starttime")) {
			if (u != null && s(m, "UnitGuid").equals(s(u, "UnitGuid"))) {
				items.add(pick(m, "meetingguid", "title", "essential", "typename", "createuser", "JoinCount", "starttime", "endtime",
						"ext1", "ext2", "ext3", "ext4", "ext5"));
			}
		}
		return ok(u == null ? "用户不存在" : "获取成功", page(items, p));
	}

	private Answer comments(Map<String, String> p, Map<String, JsonElement> c) {
		String meeting = text(c, "meetingGuid");
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonObject d : sorted(list("comments"), "DiaTime")) {
			if (s(d, "meetingGuid").equalsIgnoreCase(meeting)) {
				JsonObject author = user(s(d, "DiaUser"));
				String photo = author == null ? "" : fileName(s(author, "UserPhoto"));
				items.add(put(pick(d, "DiaGuid", "DiaUser", "DiaTime", "meetingGuid", "content", "UserName"), "sDiaTime", s(d, "DiaTime"),
						"nickname", s(d, "UserName"), "UserPhoto", photo.isEmpty() ? "" : "UserImg/" + photo)); // served at /WebSite/UserImg/
			}
		}
		return ok(find("meetings", "meetingguid", meeting) == null ? "会议不存在" : "获取成功", page(items, p));
	}

	private Answer addComment(Map<String, JsonElement> c) {
		JsonObject meeting = find("meetings", "meetingguid", text(c, "meetingguid"));
		JsonObject u = user(text(c, "userguid"));
		String content = text(c, "content").trim();
		if (meeting == null || u == null) {
			return fail(meeting == null ? "会议不存在" : "用户不存在");
		}
		if (content.isEmpty()) {
			return fail("评论内容不能为空");
		}
		JsonObject d = put(new JsonObject(), "DiaGuid", UUID.randomUUID().toString(), "meetingGuid", s(meeting, "meetingguid"),
				"DiaUser", s(u, "UserGuid"), "UserName", s(u, "UserName"), "content", content, "DiaTime", now());
		store.getAsJsonArray("comments").add(d);
		return ok("评论成功", d);
	}

	private Answer courses(Map<String, String> p, Map<String, JsonElement> c) {
		String name = text(c, "CourseName").trim();
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonObject k : sorted(list("courses"), "CreateDate")) {
			if (s(k, "CourseName").contains(name)) {
				items.add(k.deepCopy());
			}
		}
		return ok("获取成功", page(items, p));
	}

	private Answer player(Map<String, String> p) {
		synchronized (store) {
			JsonObject course = find("courses", "CourseGuid", param(p, "CourseGuid"));
			if (course == null) {
				return fail("课程不存在");
			}
			JsonObject u = find("users", "UserCardNum", param(p, "usercardnum"));
			if (u == null || !s(u, "UPassWord").equals(p.get("password"))) {
				return fail("用户名或密码错误");
			}
			return new Answer(1, "获取成功", s(course, "ResourcesURL")); // body: the play address itself
		}
	}

	private Answer activities(Map<String, String> p) {
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonObject a : sorted(list("activities"), "createDate")) {
			JsonObject o = pick(a, "UserName", "Name", "ActTime", "ActAddRess", "xPoint", "yPoint", "TypeName", "createDate",
					"ActStateName", "ActState");
			put(o, "aid", s(a, "aid"), "unitGuid", s(a, "UnitGuid"), "userGuid", s(a, "CreateUser"), "checkState", "");
			items.add(o);
		}
		return ok("获取成功", page(items, p));
	}

	private Answer activityDetail(Map<String, JsonElement> c) {
		JsonObject a = activity(text(c, "rowGuid"));
		JsonArray base = new JsonArray(), people = new JsonArray(), attachments = new JsonArray(), all = new JsonArray();
		if (a != null) {
			base.add(pick(a, "aid", "Name", "Content", "UserName", "createDate", "ActTime", "ActAddRess", "TypeName", "xPoint", "yPoint",
					"ActStateName", "ActState"));
			for (JsonObject j : list("participations")) {
				if (j.get("aid").getAsInt() == a.get("aid").getAsInt()) {
					people.add(participantView(j));
				}
			}
			for (JsonObject f : list("activityFiles")) {
				if (f.get("aid").getAsInt() == a.get("aid").getAsInt()) {
					attachments.add(f.deepCopy());
				}
			}
		}
		all.add(base);
		all.add(people);
		all.add(attachments);
		return ok(a == null ? "活动不存在" : "获取成功", all);
	}

	private JsonObject participantView(JsonObject j) {
		JsonObject o = pick(j, "auID", "UserGuid", "signLng", "signLat", "signLocation", "signTime", "signOutLng", "signOutLat",
				"signOutLocation", "signOutTime");
		JsonObject u = user(s(j, "UserGuid"));
		o.addProperty("UserName", u == null ? "" : s(u, "UserName"));
		return o;
	}

	private JsonObject myActivityView(JsonObject j) {
		JsonObject a = activity(s(j, "aid"));
		JsonObject u = user(s(j, "UserGuid"));
		JsonObject o = pick(a, "aid", "Name", "ActTime", "ActAddRess", "TypeName");
		return put(o, "auID", j.get("auID").getAsInt(), "createDate", s(j, "createDate"), "userGuid", s(j, "UserGuid"),
				"UserName", u == null ? "" : s(u, "UserName"), "checkState", j.get("checkState").getAsInt());
	}

	private Answer joinActivity(Map<String, JsonElement> c) {
		JsonObject u = user(text(c, "UserGuid"));
		JsonObject a = activity(text(c, "ActID"));
		if (u == null || a == null) {
			return fail(u == null ? "用户不存在" : "活动不存在");
		}
		int aid = a.get("aid").getAsInt();
		if (participationOf(s(u, "UserGuid"), aid) != null) {
			return fail("您已报名该活动");
		}
		if (!"报名中".equals(s(a, "ActStateName"))) {
			return fail("该活动当前不能报名（" + s(a, "ActStateName") + "）");
		}
		int auID = 0;
		for (JsonObject j : list("participations")) {
			auID = Math.max(auID, j.get("auID").getAsInt());
		}
		JsonObject j = put(new JsonObject(), "auID", auID + 1, "aid", aid, "UserGuid", s(u, "UserGuid"), "createDate", now(),
				"checkState", 1, "signLng", "", "signLat", "", "signLocation", "", "signTime", "",
				"signOutLng", "", "signOutLat", "", "signOutLocation", "", "signOutTime", "");
		store.getAsJsonArray("participations").add(j);
		return ok("报名成功", myActivityView(j));
	}

	private Answer userActivities(Map<String, JsonElement> c) {
		JsonObject u = user(text(c, "UserGuid"));
		JsonArray a = new JsonArray();
		for (JsonObject j : sorted(list("participations"), "createDate")) {
			if (u != null && s(j, "UserGuid").equals(s(u, "UserGuid"))) {
				a.add(myActivityView(j));
			}
		}
		return ok(u == null ? "用户不存在" : "获取成功", a);
	}

	/**
	 * AuID is a participation's auID, or (as YiBaoMingActivity sends it) the activity's aid: then the participation of the
	 * user who last logged in or was named in a request, or the activity's only participation.
	 */
	private Answer signOrSignOut(Map<String, JsonElement> c) {
		String id = text(c, "AuID").trim();
		JsonObject j = find("participations", "auID", id);
		if (j == null && id.matches("\\d+")) {
			j = participationOf(currentUser, Integer.parseInt(id));
			List<JsonObject> of = new ArrayList<JsonObject>();
			for (JsonObject x : list("participations")) {
				if (s(x, "aid").equals(id)) {
					of.add(x);
				}
			}
			if (j == null && of.size() == 1) {
				j = of.get(0);
			}
		}
		if (j == null) {
			return fail("未找到报名记录，请先报名");
		}
		String op = text(c, "OpType");
		String prefix;
		if (op.equalsIgnoreCase("sign")) {
			if (!s(j, "signTime").isEmpty()) {
				return fail("您已签到，无需重复签到");
			}
			prefix = "sign";
		} else if (op.equalsIgnoreCase("signOut")) {
			if (s(j, "signTime").isEmpty()) {
				return fail("请先签到再签退");
			}
			if (!s(j, "signOutTime").isEmpty()) {
				return fail("您已签退，无需重复签退");
			}
			prefix = "signOut";
		} else {
			return fail("未知的操作类型：" + op);
		}
		put(j, prefix + "Lng", text(c, prefix + "Lng"), prefix + "Lat", text(c, prefix + "Lat"),
				prefix + "Location", text(c, prefix + "Location"), prefix + "Time", now());
		return ok(prefix.equals("sign") ? "签到成功" : "签退成功", participantView(j));
	}

	private Answer scores(Map<String, String> p, Map<String, JsonElement> c) {
		List<JsonObject> ranked = new ArrayList<JsonObject>();
		for (JsonObject x : list("scores")) {
			JsonObject u = user(s(x, "UserGuid"));
			JsonObject unit = find("units", "UnitGuid", u == null ? s(x, "UnitGuid") : s(u, "UnitGuid"));
			ranked.add(put(new JsonObject(), "UserName", u == null ? s(x, "UserName") : s(u, "UserName"),
					"UnitName", unit == null ? "" : s(unit, "UnitName"), "Sunscore", x.get("Sunscore").getAsInt()));
		}
		ranked.sort(Comparator.comparingInt((JsonObject o) -> o.get("Sunscore").getAsInt()).reversed());
		String name = text(c, "UserName").trim();
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (int i = 0; i < ranked.size(); i++) {
			JsonObject o = ranked.get(i);
			boolean tie = i > 0 && ranked.get(i - 1).get("Sunscore").getAsInt() == o.get("Sunscore").getAsInt();
			o.addProperty("SortNum", tie ? ranked.get(i - 1).get("SortNum").getAsInt() : i + 1);
			if (s(o, "UserName").contains(name)) {
				items.add(o);
			}
		}
		return ok("获取成功", page(items, p));
	}

	private Answer units(Map<String, JsonElement> c) {
		String name = text(c, "UnitName").trim();
		JsonArray a = new JsonArray();
		for (JsonObject u : list("units")) {
			if (s(u, "UnitName").contains(name)) {
				a.add(pick(u, "UnitGuid", "UnitName"));
			}
		}
		return ok("获取成功", a);
	}

	private Answer unitDetail(Map<String, JsonElement> c) {
		JsonObject u = find("units", "UnitGuid", text(c, "UnitGuid"));
		JsonArray a = new JsonArray();
		if (u != null) {
			a.add(u.deepCopy());
		}
		return ok(u == null ? "单位不存在" : "获取成功", a);
	}

	private Answer addPetition(Map<String, JsonElement> c) {
		JsonObject unit = find("units", "UnitGuid", text(c, "UnitGuid"));
		String content = text(c, "AppealContent").trim();
		if (unit == null) {
			return fail("请选择受理单位");
		}
		if (text(c, "AppealUser").trim().isEmpty() || text(c, "LinkPhone").trim().isEmpty() || content.isEmpty()) {
			return fail("联系人、电话和诉求内容不能为空");
		}
		JsonObject o = put(new JsonObject(), "OpoaGuid", UUID.randomUUID().toString(),
				"Title", content.length() > 20 ? content.substring(0, 20) + "…" : content, // the app sends no title
				"AppealUser", text(c, "AppealUser").trim(), "LinkPhone", text(c, "LinkPhone").trim(), "UnitGuid", s(unit, "UnitGuid"),
				"AppealContent", content, "FeedbackInfo", "", "AuditTime", "", "AuditPeople", "", "CreateTime", now(), "IsIndex", 0);
		store.getAsJsonArray("petitions").add(o);
		return ok("提交成功", petitionView(o));
	}

	private JsonObject petitionView(JsonObject o) {
		JsonObject v = o.deepCopy();
		JsonObject unit = find("units", "UnitGuid", s(o, "UnitGuid"));
		v.addProperty("UnitName", unit == null ? "" : s(unit, "UnitName"));
		v.addProperty("FeekBack", s(o, "FeedbackInfo").isEmpty() ? "未回复" : "已回复");
		return v;
	}

	private Answer petitions(Map<String, String> p, Map<String, JsonElement> c) {
		boolean answered = "1".equals(text(c, "FeekBack")), published = "1".equals(text(c, "IsIndex"));
		String search = text(c, "SearchCondition").trim();
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonObject o : sorted(list("petitions"), "CreateTime")) {
			if ((!answered || !s(o, "FeedbackInfo").isEmpty()) && (!published || s(o, "IsIndex").equals("1"))
					&& (s(o, "Title").contains(search) || s(o, "AppealContent").contains(search))) {
				items.add(petitionView(o));
			}
		}
		return ok("获取成功", page(items, p));
	}

	// ---- files ----

	private Reply upload(Map<String, String> p) {
		String data = param(p, "UploadFile");
		byte[] bytes;
		try {
			bytes = Base64.getMimeDecoder().decode(data.replace(' ', '+'));
		} catch (IllegalArgumentException e) {
			bytes = new byte[0];
		}
		if (bytes.length == 0) {
			return Reply.text(400, "UploadFile missing or not Base64");
		}
		String ext = param(p, "imgType").toLowerCase(Locale.ROOT);
		if (!ext.matches("\\.[a-z0-9]{1,5}")) {
			ext = ".jpg";
		}
		String name = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + "_" + uploads.incrementAndGet() + ext;
		synchronized (store) {
			String old = fileName(param(p, "oldImage"));
			if (!old.isEmpty()) {
				files.remove(USER_IMG + old.toLowerCase(Locale.ROOT));
			}
			files.put(USER_IMG + name, bytes);
		}
		return Reply.text(200, name);
	}

	private Reply file(String lowerPath) {
		String key = lowerPath.startsWith("/website/userimg/") ? USER_IMG + lowerPath.substring(17) : lowerPath;
		byte[] b;
		synchronized (store) {
			b = files.get(key);
		}
		if (b == null) {
			return Reply.text(404, "not found: " + lowerPath);
		}
		String type = b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' ? "image/png"
				: b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8 ? "image/jpeg"
				: key.endsWith(".mp4") ? "video/mp4"
				: key.endsWith(".doc") || key.endsWith(".docx") ? "application/msword"
				: key.endsWith(".txt") ? "text/plain; charset=utf-8" : "application/octet-stream";
		return new Reply(200, type, b);
	}

	/** Every file the seed names (image URLs, relative /WebSite/ paths, attachments) gets small generated content. */
	private void registerSeedFiles(JsonElement e) {
		if (e.isJsonObject()) {
			for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
				registerSeedFiles(x.getValue());
			}
		} else if (e.isJsonArray()) {
			for (JsonElement x : e.getAsJsonArray()) {
				registerSeedFiles(x);
			}
		} else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
			for (String ref : e.getAsString().split("[,;]")) {
				ref = ref.trim().replace('\\', '/');
				if (!FILE.matcher(ref).matches()) {
					continue;
				}
				String path = ref.matches("(?i)https?://.*") ? ref.replaceFirst("(?i)https?://[^/]*", "") : "/WebSite/" + ref.replaceFirst("^/+", "");
				path = path.replaceAll("/{2,}", "/").toLowerCase(Locale.ROOT);
				files.put(path, sample(path));
			}
		}
	}

	private static byte[] sample(String path) {
		if (path.matches(".*\\.(png|jpe?g|gif)")) {
			return png(0x808080 | (path.hashCode() & 0x7f7f7f));
		}
		if (path.endsWith(".mp4")) { // just an ftyp box
			return new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
		}
		return ("示例附件 " + path.substring(path.lastIndexOf('/') + 1) + "\n").getBytes(StandardCharsets.UTF_8);
	}

	/** A 48x48 PNG of one colour. */
	private static byte[] png(int rgb) {
		int w = 48, h = 48;
		byte[] raw = new byte[h * (1 + w * 3)];
		for (int i = 0; i < raw.length; i++) {
			int x = i % (1 + w * 3);
			raw[i] = x == 0 ? 0 : (byte) (rgb >> (16 - 8 * ((x - 1) % 3)));
		}
		try {
			ByteArrayOutputStream z = new ByteArrayOutputStream();
			DeflaterOutputStream d = new DeflaterOutputStream(z);
			d.write(raw);
			d.close();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
			chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
			chunk(out, "IDAT", z.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.write(ByteBuffer.allocate(4).putInt(data.length).array());
		out.write(t);
		out.write(data);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	// ---- store helpers ----

	/** {"columns":[...],"rows":[[...]]} in the seed is a compact list of objects. */
	private static JsonElement expandTable(JsonElement e) {
		if (!e.isJsonObject() || !e.getAsJsonObject().has("columns") || !e.getAsJsonObject().has("rows")) {
			return e;
		}
		JsonArray columns = e.getAsJsonObject().getAsJsonArray("columns"), objects = new JsonArray();
		for (JsonElement row : e.getAsJsonObject().getAsJsonArray("rows")) {
			JsonObject o = new JsonObject();
			for (int i = 0; i < columns.size(); i++) {
				o.add(columns.get(i).getAsString(), row.getAsJsonArray().get(i));
			}
			objects.add(o);
		}
		return objects;
	}

	private List<JsonObject> list(String name) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : store.getAsJsonArray(name)) {
			l.add(e.getAsJsonObject());
		}
		return l;
	}

	private JsonObject find(String list, String key, String value) {
		for (JsonObject o : list(list)) {
			if (!value.isEmpty() && s(o, key).equalsIgnoreCase(value.trim())) {
				return o;
			}
		}
		return null;
	}

	private JsonObject user(String guid) {
		return find("users", "UserGuid", guid);
	}

	private JsonObject activity(String aid) {
		return find("activities", "aid", aid);
	}

	private JsonObject participationOf(String userGuid, int aid) {
		for (JsonObject j : list("participations")) {
			if (j.get("aid").getAsInt() == aid && s(j, "UserGuid").equalsIgnoreCase(userGuid)) {
				return j;
			}
		}
		return null;
	}

	/** Newest first by a yyyy-MM-dd HH:mm:ss field. */
	private static List<JsonObject> sorted(List<JsonObject> items, String dateKey) {
		items.sort(Comparator.comparing((JsonObject o) -> s(o, dateKey)).reversed());
		return items;
	}

	/** 1-based page of pageIndex/pageSize (any case); a page past the end is empty, no size means all. */
	private static JsonArray page(List<JsonObject> items, Map<String, String> p) {
		int index = Math.max(1, number(p.get("pageIndex"), 1));
		int size = number(p.get("pageSize"), Integer.MAX_VALUE);
		JsonArray a = new JsonArray();
		long from = (long) (index - 1) * Math.max(1, size);
		for (long i = from; i < items.size() && i < from + Math.max(1, size); i++) {
			a.add(items.get((int) i));
		}
		return a;
	}

	private static int number(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	private static JsonObject pick(JsonObject src, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys) {
			if (src.has(k)) {
				o.add(k, src.get(k).deepCopy());
			}
		}
		return o;
	}

	/** Adds key, value, key, value... (String, Number or Boolean values) and returns o. */
	private static JsonObject put(JsonObject o, Object... kv) {
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			if (v instanceof Number) {
				o.addProperty((String) kv[i], (Number) v);
			} else if (v instanceof Boolean) {
				o.addProperty((String) kv[i], (Boolean) v);
			} else {
				o.addProperty((String) kv[i], String.valueOf(v));
			}
		}
		return o;
	}

	private static String param(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v.trim();
	}

	private static String s(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** jCondition as a map with keys ignoring case; lenient JSON ('quotes', bare keys). Null when it is not JSON. */
	private static Map<String, JsonElement> condition(String text) {
		Map<String, JsonElement> m = new TreeMap<String, JsonElement>(String.CASE_INSENSITIVE_ORDER);
		if (text == null || text.trim().isEmpty()) {
			return m;
		}
		try {
			JsonReader reader = new JsonReader(new StringReader(text));
			reader.setLenient(true);
			JsonElement e = JsonParser.parseReader(reader);
			if (!e.isJsonObject()) {
				return null;
			}
			for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
				m.put(x.getKey(), x.getValue());
			}
			return m;
		} catch (JsonParseException | IllegalStateException e) {
			return null;
		}
	}

	private static String text(Map<String, JsonElement> c, String key) {
		JsonElement e = c.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** The last path segment of a URL or path: "http://h/flv/UserImg/a.png" → "a.png". */
	private static String fileName(String url) {
		String u = url.replace('\\', '/').trim();
		return u.substring(u.lastIndexOf('/') + 1);
	}

	private static String summary(String html) {
		String t = html.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").replaceAll("\\s+", " ").trim();
		return t.length() > 60 ? t.substring(0, 60) + "…" : t;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
