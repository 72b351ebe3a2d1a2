// Stand-in for the app's backend, for tests and the start command: the in-memory state (seeded from
// seed.json) and the answer of every request, computed from the seed and from what was posted.
package com.valradex.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

final class StubBackend {

	private static final Gson GSON = new Gson();

	private final JsonObject seed;
	private final Map<String, String> regions;
	private final List<JsonObject> users = new ArrayList<>();
	private final List<JsonObject> questions = new ArrayList<>();
	private final List<JsonObject> bookings = new ArrayList<>();
	private final Map<String, JsonObject> devices = new HashMap<>();
	private final Map<Integer, JsonObject> doctors = new HashMap<>();
	private final Map<Integer, JsonObject> hospitalOfDoctor = new HashMap<>();
	private int nextUser = 1, nextQuestion = 1, nextBooking = 1, nextDevice = 880001;

	StubBackend(JsonObject seed, Map<String, String> regions) {
		this.seed = seed;
		this.regions = regions;
		for (JsonElement h : seed.getAsJsonArray("hospitals")) {
			for (JsonElement d : h.getAsJsonObject().getAsJsonArray("doctors")) {
				int id = d.getAsJsonObject().get("id").getAsInt();
				doctors.put(id, d.getAsJsonObject());
				hospitalOfDoctor.put(id, h.getAsJsonObject());
			}
		}
		for (JsonElement u : seed.getAsJsonArray("users")) {
			users.add(u.getAsJsonObject());
			nextUser = Math.max(nextUser, u.getAsJsonObject().get("id").getAsInt() + 1);
		}
		for (JsonElement q : seed.getAsJsonArray("questions")) {
			questions.add(q.getAsJsonObject());
			nextQuestion = Math.max(nextQuestion, q.getAsJsonObject().get("id").getAsInt() + 1);
		}
		for (JsonElement b : seed.getAsJsonArray("bookings")) {
			bookings.add(b.getAsJsonObject());
			nextBooking = Math.max(nextBooking, b.getAsJsonObject().get("id").getAsInt() + 1);
		}
	}

	/** The answer of a request, or null for an unknown request name. */
	synchronized JsonObject answer(String request, Map<String, String> p) {
		JsonObject u = user(p.get("userid"));
		switch (request) {
		case "jihuo": {
			String id = "dev" + nextDevice++;
			JsonObject d = new JsonObject();
			for (String k : new String[] { "source", "MCC", "MNC", "LAC", "CID", "addrdetail" }) {
				d.addProperty(k, v(p, k));
			}
			devices.put(id, d);
			return ok(id);
		}
		case "questiontypechild": {
			int parent = id(p.get("questiontype"));
			return ok(filter(seed.getAsJsonArray("typechild"), t -> parent <= 0 || t.get("parent").getAsInt() == parent));
		}
		case "updaddrdetail": {
			JsonObject d = devices.get(v(p, "deviceid"));
			if (d == null) {
				return fail("设备未激活");
			}
			d.addProperty("addrdetail", v(p, "addrdetail"));
			return ok("地址已更新");
		}
		case "checkad": {
			JsonArray ads = seed.getAsJsonArray("ads");
			return ads.size() == 0 ? fail("暂无广告") : ok(ads.get(0).getAsString());
		}
		case "register": {
			String name = v(p, "username"), password = v(p, "password");
			if (name.isEmpty() || password.isEmpty()) {
				return fail("用户名或密码不能为空");
			}
			if (userByName(name) != null) {
				return fail("用户名已存在");
			}
			JsonObject n = new JsonObject();
			n.addProperty("id", nextUser++);
			for (String k : new String[] { "username", "password", "name", "age", "mobile", "city", "city2", "source", "addrdetail" }) {
				n.addProperty(k, v(p, k));
			}
			users.add(n);
			return ok("注册成功");
		}
		case "upduserlogindata": {
			String name = v(p, "username"), password = v(p, "password");
			if (u == null) {
				return fail("用户不存在");
			}
			if (name.isEmpty() || password.isEmpty()) {
				return fail("用户名或密码不能为空");
			}
			JsonObject other = userByName(name);
			if (other != null && other != u) {
				return fail("用户名已存在");
			}
			u.addProperty("username", name);
			u.addProperty("password", password);
			for (String k : new String[] { "city", "city2", "source", "addrdetail" }) {
				if (!v(p, k).isEmpty()) {
					u.addProperty(k, v(p, k));
				}
			}
			return ok("注册成功");
		}
		case "login": {
			JsonObject n = userByName(v(p, "username"));
			if (n == null) {
				return fail("用户不存在");
			}
			if (!s(n, "password").equals(v(p, "password"))) {
				return fail("密码错误");
			}
			JsonObject r = result(true);
			r.addProperty("msg", n.get("id").getAsInt());
			r.add("chatservers", seed.get("chatservers").deepCopy());
			return r;
		}
		case "getuserinfo": {
			if (u == null) {
				return reason("用户不存在");
			}
			JsonObject m = new JsonObject();
			for (String k : new String[] { "username", "name", "age", "mobile" }) {
				m.addProperty(k, s(u, k));
			}
			m.addProperty("cityname", regions.getOrDefault(s(u, "city"), ""));
			m.addProperty("city2name", regions.getOrDefault(s(u, "city2"), ""));
			m.addProperty("cityid", s(u, "city"));
			m.addProperty("city2id", s(u, "city2"));
			return ok(m);
		}
		case "upduserinfo":
			if (u == null) {
				return fail("用户不存在");
			}
			for (String k : new String[] { "name", "age", "mobile", "city", "city2" }) {
				if (p.containsKey(k)) {
					u.addProperty(k, p.get(k));
				}
			}
			return ok("修改成功");
		case "logout":
			return u == null ? fail("用户不存在") : ok("已退出登录");
		case "changepassword2":
			if (u == null) {
				return fail("用户不存在");
			}
			if (!s(u, "password").equals(v(p, "oldpassword"))) {
				return fail("原密码错误");
			}
			if (v(p, "password").isEmpty()) {
				return fail("新密码不能为空");
			}
			u.addProperty("password", v(p, "password"));
			return ok("密码修改成功");
		case "createuserdata": {
			String device = v(p, "activatevalue");
			if (device.isEmpty()) {
				return fail("设备未激活");
			}
			JsonObject n = userByName(device);
			if (n == null) {
				n = new JsonObject();
				n.addProperty("id", nextUser++);
				n.addProperty("username", device);
				n.addProperty("password", UUID.randomUUID().toString());
				n.addProperty("source", "device");
				users.add(n);
			}
			if (!v(p, "addrdetail").isEmpty()) {
				n.addProperty("addrdetail", v(p, "addrdetail"));
			}
			return ok(String.valueOf(n.get("id").getAsInt()));
		}
		case "postquestion": {
			if (v(p, "question").trim().isEmpty()) {
				return fail("问题内容不能为空");
			}
			if (u == null) {
				return fail("用户不存在");
			}
			JsonObject q = new JsonObject();
			q.addProperty("id", nextQuestion++);
			q.addProperty("userid", u.get("id").getAsInt());
			for (String k : new String[] { "question", "type", "typechild", "addrdetail" }) {
				q.addProperty(k, v(p, k));
			}
			q.addProperty("time", now());
			q.add("replys", new JsonArray());
			questions.add(q);
			return ok("发布成功");
		}
		case "questionlist": {
			String t = v(p, "type");
			String type = t.equals("100006") || t.length() < 2 ? t : t.substring(0, 2);
			return questionList(q -> s(q, "type").equals(type));
		}
		case "myquestionlist": {
			int uid = u == null ? -1 : u.get("id").getAsInt();
			return questionList(q -> q.get("userid").getAsInt() == uid);
		}
		case "initchatlist": {
			int rid = id(p.get("sourceid"));
			for (JsonObject q : questions) {
				for (JsonElement e : q.getAsJsonArray("replys")) {
					JsonObject r = e.getAsJsonObject();
					if (r.get("id").getAsInt() == rid) {
						return ok(chat(q, r));
					}
				}
			}
			return reason("回复不存在");
		}
		case "chathdintro": {
			JsonObject d = doctors.get(id(p.get("doctorid")));
			if (d == null) {
				return reason("医生不存在");
			}
			JsonObject h = hospitalOfDoctor.get(d.get("id").getAsInt());
			JsonObject doctor = copy(d, "id", "name", "title", "pic");
			doctor.addProperty("content", s(d, "intro"));
			JsonObject m = new JsonObject();
			m.add("doctor", doctor);
			m.add("hospital", copy(h, "id", "name", "pic"));
			return ok(m);
		}
		case "officelist": {
			JsonObject h = hospital(p.get("hospitalid"));
			return ok(h == null ? new JsonArray() : filter(h.getAsJsonArray("offices"), o -> true));
		}
		case "doctorlist": {
			JsonObject h = hospital(p.get("hospitalid"));
			JsonArray list = new JsonArray();
			if (h != null) {
				for (JsonElement d : h.getAsJsonArray("doctors")) {
					list.add(doctorInfo(d.getAsJsonObject().get("id").getAsInt()));
				}
			}
			return ok(list);
		}
		case "doctorinfo": {
			int did = id(p.get("doctorid"));
			return doctors.containsKey(did) ? ok(doctorInfo(did)) : reason("医生不存在");
		}
		case "booking": {
			int did = id(p.get("doctorid"));
			if (u == null) {
				return fail("用户不存在");
			}
			if (!doctors.containsKey(did)) {
				return fail("医生不存在");
			}
			JsonObject b = new JsonObject();
			b.addProperty("id", nextBooking++);
			b.addProperty("userid", u.get("id").getAsInt());
			b.addProperty("doctorid", did);
			b.addProperty("time", now());
			bookings.add(b);
			return ok("预约成功");
		}
		case "orderlist": {
			JsonArray list = new JsonArray();
			int uid = u == null ? -1 : u.get("id").getAsInt();
			for (JsonObject b : newestFirst(bookings)) {
				if (b.get("userid").getAsInt() == uid) {
					JsonObject d = doctorInfo(b.get("doctorid").getAsInt());
					JsonObject o = new JsonObject();
					o.add("id", b.get("id"));
					o.add("hname", d.get("hname"));
					o.add("oname", d.get("oname"));
					o.addProperty("dname", s(d, "name"));
					o.add("time", b.get("time"));
					list.add(o);
				}
			}
			return ok(list);
		}
		case "report_crash":
			return ok("报告已收到");
		default:
			return null;
		}
	}

	/** The chat server's poll: the history lines of a chat after log_id (1 = the first line). */
	synchronized JsonObject simpleChat(String chatid, String logId) {
		int cid = id(chatid);
		for (JsonObject q : questions) {
			for (JsonElement e : q.getAsJsonArray("replys")) {
				JsonObject r = e.getAsJsonObject();
				if (r.get("chatid").getAsInt() == cid) {
					JsonArray lines = history(q, r);
					JsonArray after = new JsonArray();
					for (int i = Math.max(id(logId), 0); i < lines.size(); i++) {
						after.add(lines.get(i));
					}
					return ok(after);
				}
			}
		}
		return result(false);
	}

	/** The colour (0xRRGGBB) of a known image key, or -1. */
	synchronized int imageColour(String key) {
		JsonObject images = seed.getAsJsonObject("images");
		return key != null && images.has(key) ? Integer.parseInt(images.get(key).getAsString().substring(1), 16) : -1;
	}

	private JsonObject chat(JsonObject q, JsonObject r) {
		String uid = s(q, "userid"), did = s(r, "did");
		JsonArray info = new JsonArray();
		info.add(line(null, uid, did, s(q, "time"), s(q, "question"), null));
		info.add(line(null, did, uid, s(r, "time"), s(r, "answer"), null));
		JsonObject m = new JsonObject();
		m.add("chatid", r.get("chatid"));
		m.add("info", info);
		m.add("history", ok(history(q, r)));
		m.add("doctorinfo", doctorInfo(r.get("did").getAsInt()));
		return m;
	}

	private JsonArray history(JsonObject q, JsonObject r) {
		String uid = s(q, "userid"), did = s(r, "did");
		JsonArray lines = new JsonArray();
		for (JsonElement e : r.getAsJsonArray("history")) {
			JsonObject l = e.getAsJsonObject();
			boolean fromUser = s(l, "from").equals("user");
			lines.add(line(s(r, "chatid"), fromUser ? uid : did, fromUser ? did : uid, s(l, "time"), s(l, "text"), s(l, "image")));
		}
		return lines;
	}

	/** An info item (chatId null: data is the text) or a history item (data is ChatData JSON). */
	private static JsonObject line(String chatId, String from, String to, String time, String text, String image) {
		JsonObject l = new JsonObject();
		if (chatId != null) {
			l.addProperty("chat_id", chatId);
		}
		l.addProperty("from", from);
		l.addProperty("to", to);
		l.addProperty("time", time);
		if (chatId == null) {
			l.addProperty("data", text);
		} else {
			JsonObject data = new JsonObject();
			data.addProperty("text", text);
			data.addProperty("image", image);
			l.addProperty("data", GSON.toJson(data));
		}
		return l;
	}

	private JsonObject questionList(Predicate<JsonObject> which) {
		JsonArray list = new JsonArray();
		for (JsonObject q : newestFirst(questions)) {
			if (which.test(q)) {
				JsonObject o = copy(q, "id", "userid", "question", "time");
				JsonArray replys = new JsonArray();
				for (JsonElement e : q.getAsJsonArray("replys")) {
					JsonObject r = copy(e.getAsJsonObject(), "id", "did");
					r.addProperty("dname", s(doctors.get(r.get("did").getAsInt()), "name"));
					replys.add(r);
				}
				o.add("replys", replys);
				list.add(o);
			}
		}
		return ok(list);
	}

	private JsonObject doctorInfo(int did) {
		JsonObject d = doctors.get(did);
		JsonObject o = copy(d, "id", "name", "title", "intro", "pic");
		o.addProperty("oname", s(d, "office"));
		o.addProperty("hname", s(hospitalOfDoctor.get(did), "name"));
		return o;
	}

	private JsonObject hospital(String id) {
		int hid = id(id);
		for (JsonElement h : seed.getAsJsonArray("hospitals")) {
			if (h.getAsJsonObject().get("id").getAsInt() == hid) {
				return h.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonObject user(String id) {
		int uid = id(id);
		for (JsonObject u : users) {
			if (u.get("id").getAsInt() == uid) {
				return u;
			}
		}
		return null;
	}

	private JsonObject userByName(String name) {
		for (JsonObject u : users) {
			if (s(u, "username").equals(name)) {
				return u;
			}
		}
		return null;
	}

	private static List<JsonObject> newestFirst(List<JsonObject> items) {
		List<JsonObject> sorted = new ArrayList<>(items);
		sorted.sort(Comparator.comparingInt((JsonObject o) -> o.get("id").getAsInt()).reversed());
		return sorted;
	}

	private static JsonArray filter(JsonArray items, Predicate<JsonObject> which) {
		JsonArray list = new JsonArray();
		for (JsonElement e : items) {
			if (which.test(e.getAsJsonObject())) {
				list.add(e.deepCopy());
			}
		}
		return list;
	}

	private static JsonObject copy(JsonObject from, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys) {
			o.add(k, from.get(k).deepCopy());
		}
		return o;
	}

	/** An id sent as "12" or "12.0"; -1 when missing or unparsable. */
	static int id(String s) {
		try {
			return (int) Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}

	private static String v(Map<String, String> p, String key) {
		String value = p.get(key);
		return value == null ? "" : value;
	}

	private static String s(JsonObject o, String key) {
		return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static JsonObject result(boolean ok) {
		JsonObject r = new JsonObject();
		r.addProperty("result", ok);
		return r;
	}

	private static JsonObject ok(String msg) {
		JsonObject r = result(true);
		r.addProperty("msg", msg);
		return r;
	}

	private static JsonObject ok(JsonElement msg) {
		JsonObject r = result(true);
		r.add("msg", msg);
		return r;
	}

	/** Failure of a request whose msg is a String. */
	private static JsonObject fail(String why) {
		JsonObject r = result(false);
		r.addProperty("msg", why);
		return r;
	}

	/** Failure of a request whose msg is an object or a list: no msg, the reason apart. */
	private static JsonObject reason(String why) {
		JsonObject r = result(false);
		r.addProperty("reason", why);
		return r;
	}
}
