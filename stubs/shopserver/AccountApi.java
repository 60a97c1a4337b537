package shopserver;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static shopserver.ShopServer.copy;
import static shopserver.ShopServer.money;
import static shopserver.ShopServer.now;
import static shopserver.ShopServer.status;

/**
 * Stands in for the shop server's start and account calls (see ShopServer): exchange rates, login,
 * registration with mailed codes, password, profile, avatar, rank, order counts, addresses and regions,
 * favourites, browse history, feedback and language. Mailed codes are written to stdout (the user reads them
 * there) and kept per address (ShopServer.emailCode); the session cookie links a code check to its mail.
 */
class AccountApi {

	private final ShopServer server;
	private final Map<String, byte[]> heads = new HashMap<String, byte[]>();
	private final Random random = new Random();

	AccountApi(ShopServer server) {
		this.server = server;
		server.route("/app/index/geterate", this::rates);
		server.route("/app/member/setlang", this::setLanguage);
		server.route("/app/member/userlogin", this::login);
		server.route("/app/member/checkuser", req -> status(member("mobile", req.param("mob")) == null ? "1" : "0"));
		server.route("/app/member/checkemail", req -> status(member("email", req.param("email")) == null ? "1" : "0"));
		server.route("/getpass/sendemail", this::sendEmail);
		server.route("/app/member/validemail", this::validateEmail);
		server.route("/app/member/register", this::register);
		server.route("/app/member/forgetpwd", this::forgetPassword);
		server.route("/app/member/changepwd", this::changePassword);
		server.route("/app/member/prefectinfo", this::profile);
		server.route("/storage/member/original/", req -> heads.get(req.path.substring(req.path.lastIndexOf('/') + 1)));
		server.route("/app/member/userrankconf", this::rankConfig);
		server.route("/app/member/getmyorder", this::orderCounts);
		server.route("/app/member/userdeladdress", this::addresses);
		server.route("/app/member/deladdress", this::deleteAddresses);
		server.route("/app/member/getregion", this::regions);
		server.route("/app/member/myfavoritelist", req -> page(req, "favorites", "collId"));
		server.route("/app/member/emptymyfavorite", req -> req.param("gid") != null ? DetailApi.unfavorite(server, req) : delete(req, "favorites", "fid"));
		server.route("/app/member/mybrowsehislist", req -> page(req, "history", "browId"));
		server.route("/app/member/emptymyhistory", req -> delete(req, "history", "hid"));
		server.route("/app/member/feedback", this::feedback);
	}

	private JSONObject member(String field, String value) {
		return value == null || value.isEmpty() ? null : server.find("members", field, value);
	}

	/** The member named by a login name: phone or email. */
	private JSONObject memberByLogin(String mob) {
		JSONObject member = member("mobile", mob);
		return member != null ? member : member("email", mob);
	}

	/**
	 * {"default":"HKD","rate1":"HKD-1",...}: default = the currency of the member's language, or of "@<lang>".
	 * With the goods' currency (the first rate, HKD) as default, each rate is its units a HKD, as stored; with
	 * another default, the default's rate is 1 and each other's is the value of one of its units in the default.
	 */
	private Object rates(Request req) {
		String lang = server.lang(req.param("uid"));
		JSONArray rates = server.list("rates");
		JSONObject base = rates.getJSONObject(0);
		JSONObject dflt = base;
		for (int i = 0; i < rates.size(); i++) {
			if (rates.getJSONObject(i).getString("lang").equals(lang)) {
				dflt = rates.getJSONObject(i);
			}
		}
		JSONObject json = new JSONObject();
		json.put("default", dflt.getString("currency"));
		for (int i = 0; i < rates.size(); i++) {
			JSONObject rate = rates.getJSONObject(i);
			String value = dflt == base ? rate.getString("rate")
					: String.valueOf(Double.parseDouble(dflt.getString("rate")) / Double.parseDouble(rate.getString("rate")));
			json.put("rate" + (i + 1), rate.getString("currency") + "-" + value);
		}
		return json;
	}

	private Object setLanguage(Request req) {
		JSONObject member = member("id", req.param("uid"));
		if (member == null || server.find("rates", "lang", req.param("lang")) == null) {
			return status("0");
		}
		member.put("lang", req.param("lang"));
		return status("1");
	}

	private Object login(Request req) {
		JSONObject member = memberByLogin(req.param("mob"));
		if (member == null || !member.getString("password").equals(req.param("pwd"))) {
			return status("0");
		}
		JSONObject json = status("1");
		json.put("uInfo", userInfo(member));
		return json;
	}

	/** The shape bound to the app's User: center, rank, order, favorite, browse. */
	private JSONObject userInfo(JSONObject member) {
		String uid = member.getString("id");
		JSONObject info = new JSONObject();
		info.put("center", copy(member, "id", "alias", "head", "mobile", "sex", "user_points", "email"));
		info.put("rank", copy(rankOf(member), "id", "rank_name", "discount", "discount_gs"));
		info.put("order", counts(uid));
		info.put("favorite", String.valueOf(server.owned("favorites", uid).size()));
		info.put("browse", String.valueOf(server.owned("history", uid).size()));
		return info;
	}

	/** The highest rank whose min_points the member's points reach (ranks run upward). */
	private JSONObject rankOf(JSONObject member) {
		int points = Integer.parseInt(member.getString("user_points"));
		JSONArray ranks = server.list("ranks");
		JSONObject rank = ranks.getJSONObject(0);
		for (int i = 0; i < ranks.size(); i++) {
			if (points >= Integer.parseInt(ranks.getJSONObject(i).getString("min_points"))) {
				rank = ranks.getJSONObject(i);
			}
		}
		return rank;
	}

	/** Unpaid, unsent, unreceived and uncommented orders: ostatus 1, 2, 3, 4 of the member's orders. */
	private JSONObject counts(String uid) {
		int[] n = new int[5];
		for (JSONObject order : server.owned("orders", uid)) {
			int status = order.getIntValue("ostatus");
			if (status >= 1 && status <= 4) {
				n[status]++;
			}
		}
		JSONObject order = new JSONObject();
		order.put("nopay", String.valueOf(n[1]));
		order.put("nosend", String.valueOf(n[2]));
		order.put("norece", String.valueOf(n[3]));
		order.put("nocomm", String.valueOf(n[4]));
		return order;
	}

	/** Mails a code: answers a bare 1. */
	private Object sendEmail(Request req) {
		String email = req.param("email");
		if (email == null || email.isEmpty()) {
			return "0";
		}
		String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
		server.emailCodes.put(email, code);
		req.session().put("email", email);
		System.out.println("shop server: code for " + email + ": " + code);
		return "1";
	}

	/** verify = the code mailed in this session; without a session, any code not used yet. */
	private Object validateEmail(Request req) {
		String verify = req.param("verify");
		Object email = req.session().get("email");
		for (Map.Entry<String, String> entry : server.emailCodes.entrySet()) {
			if (entry.getValue().equals(verify) && (email == null || email.equals(entry.getKey()))) {
				server.emailCodes.remove(entry.getKey());
				return status("1");
			}
		}
		return status("0");
	}

	/** "1" registered, "4" email taken, "0" phone taken or data missing. */
	private Object register(Request req) {
		String mob = req.param("mob");
		String email = req.param("email");
		String pwd = req.param("pwd");
		if (member("email", email) != null) {
			return status("4");
		}
		if (mob == null || mob.isEmpty() || email == null || email.isEmpty() || pwd == null || pwd.isEmpty()
				|| member("mobile", mob) != null) {
			return status("0");
		}
		JSONObject member = new JSONObject();
		member.put("id", server.nextId("members"));
		member.put("mobile", mob);
		member.put("mcode", req.param("mcode"));
		member.put("email", email);
		member.put("password", pwd);
		member.put("alias", mob);
		member.put("sex", "3");
		member.put("user_points", "0");
		member.put("head", "");
		member.put("lang", "1");
		server.list("members").add(member);
		return status("1");
	}

	private Object forgetPassword(Request req) {
		JSONObject member = memberByLogin(req.param("mob"));
		String pwd = req.param("pwd");
		if (member == null || pwd == null || pwd.isEmpty()) {
			return status("0");
		}
		member.put("password", pwd);
		return status("1");
	}

	private Object changePassword(Request req) {
		JSONObject member = member("id", req.param("uid"));
		String pwd = req.param("npwd");
		if (member == null || pwd == null || pwd.isEmpty() || !member.getString("password").equals(req.param("opwd"))) {
			return status("0");
		}
		member.put("password", pwd);
		return status("1");
	}

	/** opt = alias, sex, head (file myfiles), email, mobile (mob, mcode) or address. */
	private Object profile(Request req) {
		JSONObject member = member("id", req.param("uid"));
		String opt = String.valueOf(req.param("opt"));
		if (member == null) {
			return status("0");
		}
		if (opt.equals("address")) {
			return saveAddress(req, member.getString("id"));
		}
		if (opt.equals("head")) {
			byte[] file = req.file("myfiles");
			if (file == null) {
				return status("0");
			}
			String head = "head_" + member.getString("id") + "_" + System.currentTimeMillis() + ".jpg";
			heads.put(head, file);
			member.put("head", head);
			JSONObject json = status("1");
			json.put("head", head);
			return json;
		}
		String key = opt.equals("mobile") ? "mob" : opt;
		String value = req.param(key);
		boolean known = Arrays.asList("alias", "sex", "email", "mobile").contains(opt);
		if (!known || value == null || value.isEmpty() || opt.equals("sex") && !Arrays.asList("1", "2", "3").contains(value)) {
			return status("0");
		}
		if (opt.equals("email") || opt.equals("mobile")) {
			JSONObject owner = member(opt, value);
			if (owner != null && owner != member) {
				return status("0");
			}
		}
		if (opt.equals("mobile")) {
			member.put("mcode", req.param("mcode"));
		}
		member.put(opt, value);
		return status("1");
	}

	/** aid "" adds an address, else edits that one; isdefault 1 makes it the only default. */
	private Object saveAddress(Request req, String uid) {
		JSONObject address;
		String aid = req.param("aid");
		if (aid == null || aid.isEmpty()) {
			address = new JSONObject();
			address.put("id", server.nextId("addresses"));
			address.put("uid", uid);
		} else {
			address = server.find("addresses", "id", aid);
			if (address == null || !uid.equals(address.getString("uid"))) {
				return status("0");
			}
		}
		String[][] fields = { { "prov", "pid" }, { "city", "cid" }, { "dist", "did" }, { "street", "address" },
				{ "mname", "mname" }, { "mobile", "mobile" } };
		for (String[] field : fields) {
			String value = req.param(field[0]);
			if (value == null || value.isEmpty() || field[1].endsWith("id") && server.find("regions", "id", value) == null) {
				return status("0");
			}
			address.put(field[1], value);
		}
		address.put("isdefault", "1".equals(req.param("isdefault")) ? "1" : "2");
		if (address.getString("isdefault").equals("1")) {
			for (JSONObject other : server.owned("addresses", uid)) {
				other.put("isdefault", "2");
			}
		}
		if (aid == null || aid.isEmpty()) {
			server.list("addresses").add(address);
		}
		return status("1");
	}

	/** {"addreess":[...]} (the key as the app reads it); dft=1: the default one only. */
	private Object addresses(Request req) {
		JSONArray list = new JSONArray();
		for (Object o : server.list("addresses")) {
			JSONObject address = (JSONObject) o;
			if (String.valueOf(req.param("uid")).equals(address.getString("uid"))
					&& (!"1".equals(req.param("dft")) || "1".equals(address.getString("isdefault")))) {
				JSONObject row = (JSONObject) address.clone();
				row.put("pname", regionName(address.getString("pid")));
				row.put("cname", regionName(address.getString("cid")));
				row.put("dname", regionName(address.getString("did")));
				list.add(row);
			}
		}
		JSONObject json = new JSONObject();
		json.put("addreess", list);
		return json;
	}

	private String regionName(String id) {
		JSONObject region = server.find("regions", "id", id);
		return region == null ? "" : region.getString("name");
	}

	/** aid = comma-joined address ids (the app sends no uid). */
	private Object deleteAddresses(Request req) {
		List<String> ids = Arrays.asList(String.valueOf(req.param("aid")).split(","));
		boolean removed = false;
		for (int i = server.list("addresses").size() - 1; i >= 0; i--) {
			if (ids.contains(server.list("addresses").getJSONObject(i).getString("id"))) {
				server.list("addresses").remove(i);
				removed = true;
			}
		}
		return status(removed ? "1" : "0");
	}

	/** A bare array [{"child":"<id>","name":".."}] of the regions under pid ("" = the provinces). */
	private Object regions(Request req) {
		String pid = req.param("pid") == null || req.param("pid").isEmpty() ? "0" : req.param("pid");
		JSONArray list = new JSONArray();
		for (Object o : server.list("regions")) {
			JSONObject region = (JSONObject) o;
			if (region.getString("pid").equals(pid)) {
				JSONObject row = new JSONObject();
				row.put("child", region.getString("id"));
				row.put("name", region.getString("name"));
				list.add(row);
			}
		}
		return list;
	}

	/** {"status":"1","data":{"current":"<rank name>","points":"..","rConf":[{rank_name,min_points,max_points}]}} */
	private Object rankConfig(Request req) {
		JSONObject member = member("id", req.param("uid"));
		if (member == null) {
			return status("0");
		}
		JSONArray levels = new JSONArray();
		for (Object o : server.list("ranks")) {
			levels.add(copy((JSONObject) o, "rank_name", "min_points", "max_points"));
		}
		JSONObject data = new JSONObject();
		data.put("current", rankOf(member).getString("rank_name"));
		data.put("points", member.getString("user_points"));
		data.put("rConf", levels);
		JSONObject json = status("1");
		json.put("data", data);
		return json;
	}

	/** {"status":"success","order":{"nopay":"0","nosend":"0","norece":"0","nocomm":"0"}} */
	private Object orderCounts(Request req) {
		if (member("id", req.param("uid")) == null) {
			return status("0");
		}
		JSONObject json = status("success");
		json.put("order", counts(req.param("uid")));
		return json;
	}

	/** {"data":[...]}: the member's favourites or history from sta, ost rows, newest first, with the goods' fields (price in the uid's currency). */
	private Object page(Request req, String key, String idName) {
		double rate = server.rate(req.param("uid"));
		JSONArray list = new JSONArray();
		for (JSONObject record : req.page(server.owned(key, String.valueOf(req.param("uid"))), 10)) {
			JSONObject goods = server.find("goods", "id", record.getString("gid"));
			JSONObject row = new JSONObject();
			row.put("id", record.getString("gid"));
			row.put(idName, record.getString("id"));
			row.put("addtime", record.getString("addtime"));
			for (String field : Arrays.asList("gname", "gthumb")) {
				row.put(field, goods == null ? null : goods.getString(field));
			}
			row.put("shop_price", goods == null ? null : money(goods.getDoubleValue("shop_price") * rate));
			list.add(row);
		}
		JSONObject json = new JSONObject();
		json.put("data", list);
		return json;
	}

	/** Removes the member's records whose ids the comma-joined param names. */
	private Object delete(Request req, String key, String param) {
		List<String> ids = Arrays.asList(String.valueOf(req.param(param)).split(","));
		boolean removed = false;
		for (JSONObject record : server.owned(key, String.valueOf(req.param("uid")))) {
			if (ids.contains(record.getString("id"))) {
				server.list(key).remove(record);
				removed = true;
			}
		}
		return status(removed ? "1" : "0");
	}

	private Object feedback(Request req) {
		String cont = req.param("cont");
		if (member("id", req.param("uid")) == null || cont == null || cont.trim().isEmpty()) {
			return status("0");
		}
		JSONObject feedback = new JSONObject();
		feedback.put("id", server.nextId("feedback"));
		feedback.put("uid", req.param("uid"));
		feedback.put("cont", cont);
		feedback.put("addtime", String.valueOf(now()));
		server.list("feedback").add(feedback);
		return status("1");
	}
}
