package shopserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static shopserver.ShopServer.copy;
import static shopserver.ShopServer.money;
import static shopserver.ShopServer.now;
import static shopserver.ShopServer.status;

/**
 * Stands in for the shop server's product detail calls (see ShopServer): the detail with its comment preview and
 * "guess you like" row (a logged-in viewer's browse history is recorded), a spec's stock and price, adding and
 * removing a favourite from the detail page, the comment list with its grade counts, and the description and
 * parameter pages. Goods prices are HKD (rate 1); answers are in the currency of the uid's language.
 */
class DetailApi {

	private final ShopServer server;

	DetailApi(ShopServer server) {
		this.server = server;
		server.route("/app/goodsinfo/gsdetail", this::detail);
		server.route("/app/goodsinfo/gsstockprice", this::stockPrice);
		server.route("/app/member/joinmyfavorite", this::favorite);
		server.route("/app/goodsinfo/commlist", this::comments);
		server.route("/app/goodsinfo/getgoodsdesc", req -> page(req, "desc"));
		server.route("/app/goodsinfo/getgoodsparam", req -> page(req, "param"));
	}

	/** The member's favourites of that goods. */
	private List<JSONObject> favorites(String uid, String gid) {
		List<JSONObject> records = new ArrayList<JSONObject>();
		for (Object o : server.list("favorites")) {
			JSONObject record = (JSONObject) o;
			if (record.getString("uid").equals(uid) && record.getString("gid").equals(gid)) {
				records.add(record);
			}
		}
		return records;
	}

	/** {"ginfo":{..}|"false","gattr":[..],"favorite":0|1,"history":"<browse count>","guess":[..],"gcomment":{..}|{"none":"1"}} */
	private Object detail(Request req) {
		String uid = String.valueOf(req.param("uid"));
		JSONObject goods = server.find("goods", "id", req.param("id"));
		JSONObject json = new JSONObject();
		if (goods == null) {
			json.put("ginfo", "false");
			return json;
		}
		String gid = goods.getString("id");
		double rate = server.rate(uid);
		JSONObject info = new JSONObject();
		for (String key : Arrays.asList("id", "cid", "gname", "gimg", "sales_volume", "gnumber", "packlist", "salesservice")) {
			info.put(key, goods.getString(key));
		}
		for (String key : Arrays.asList("shop_price", "market_price", "group_price", "freight")) {
			info.put(key, money(goods.getDoubleValue(key) * rate));
		}
		json.put("ginfo", info);
		json.put("gattr", goods.getJSONArray("gattr") == null ? new JSONArray() : goods.getJSONArray("gattr"));
		json.put("favorite", favorites(uid, gid).isEmpty() ? 0 : 1);
		if (server.member(uid) != null) {
			JSONObject record = null;
			for (Object o : server.list("history")) {
				JSONObject h = (JSONObject) o;
				record = h.getString("uid").equals(uid) && h.getString("gid").equals(gid) ? h : record;
			}
			if (record == null) {
				record = new JSONObject();
				record.put("id", server.nextId("history"));
				record.put("uid", uid);
				record.put("gid", gid);
			}
			server.list("history").remove(record);
			record.put("addtime", String.valueOf(now()));
			server.list("history").add(record);
		}
		json.put("history", String.valueOf(server.owned("history", uid).size()));
		JSONArray guess = new JSONArray();
		for (Object o : server.list("goods")) {
			JSONObject other = (JSONObject) o;
			if (!other.getString("id").equals(gid) && guess.size() < 6) {
				JSONObject row = copy(other, "id", "gname", "gthumb");
				row.put("shop_price", money(other.getDoubleValue("shop_price") * rate));
				guess.add(other.getString("cid").equals(goods.getString("cid")) ? 0 : guess.size(), row);
			}
		}
		json.put("guess", guess);
		List<JSONObject> comments = comments(gid, "", "");
		JSONObject none = new JSONObject();
		none.put("none", "1");
		json.put("gcomment", comments.isEmpty() ? none : comments.get(0));
		return json;
	}

	/** id, attr (the chosen values' aliases joined by "_"), uid: {"attrNumber":n|"none","attrPrice":".."|"none","price":".."} */
	private Object stockPrice(Request req) {
		JSONObject goods = server.find("goods", "id", req.param("id"));
		if (goods == null) {
			return null;
		}
		double rate = server.rate(req.param("uid"));
		JSONObject specs = goods.getJSONObject("specs");
		JSONObject spec = specs == null ? null : specs.getJSONObject(String.valueOf(req.param("attr")));
		JSONObject json = new JSONObject();
		json.put("attrNumber", spec == null ? "none" : spec.getInteger("number"));
		json.put("attrPrice", spec == null ? "none" : money(spec.getDoubleValue("price") * rate));
		json.put("price", money(goods.getDoubleValue("shop_price") * rate));
		return json;
	}

	private static JSONObject favoriteCount(ShopServer server, String uid) {
		JSONObject current = new JSONObject();
		current.put("favorite", String.valueOf(server.owned("favorites", uid).size()));
		JSONObject json = status(1);
		json.put("current", current);
		return json;
	}

	/** uid, gid: the goods joins the member's favourites (once); answers the member's count. */
	private Object favorite(Request req) {
		String uid = req.param("uid");
		String gid = req.param("gid");
		if (server.member(uid) == null || server.find("goods", "id", gid) == null) {
			return status(0);
		}
		if (favorites(uid, gid).isEmpty()) {
			JSONObject record = new JSONObject();
			record.put("id", server.nextId("favorites"));
			record.put("uid", uid);
			record.put("gid", gid);
			record.put("addtime", String.valueOf(now()));
			server.list("favorites").add(record);
		}
		return favoriteCount(server, uid);
	}

	/** emptymyfavorite from the detail page (uid, gid), handed over by AccountApi's route: answers the member's count. */
	static Object unfavorite(ShopServer server, Request req) {
		String uid = String.valueOf(req.param("uid"));
		String gid = String.valueOf(req.param("gid"));
		if (!server.list("favorites").removeIf(o -> ((JSONObject) o).getString("uid").equals(uid)
				&& ((JSONObject) o).getString("gid").equals(gid))) {
			return status(0);
		}
		return favoriteCount(server, uid);
	}

	/** "4" good (rank >= 4), "3" middle (>= 3), "2" bad. */
	private static String grade(JSONObject comment) {
		double rank = Double.parseDouble(comment.getString("rank"));
		return rank >= 4 ? "4" : rank >= 3 ? "3" : "2";
	}

	private static boolean hasImages(JSONObject comment) {
		String images = comment.getString("comimg");
		return images != null && !images.isEmpty();
	}

	/** The goods' comments of that grade ("" any) and with images when img is "1", newest first, with name and head. */
	private List<JSONObject> comments(String gid, String rank, String img) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object o : server.list("comments")) {
			JSONObject comment = (JSONObject) o;
			if (comment.getString("gid").equals(gid) && (rank.isEmpty() || grade(comment).equals(rank))
					&& (!img.equals("1") || hasImages(comment))) {
				JSONObject row = (JSONObject) comment.clone();
				JSONObject member = server.member(comment.getString("uid"));
				row.put("uname", member == null ? "" : member.getString("alias"));
				row.put("head", member == null ? "" : member.getString("head"));
				list.add(0, row);
			}
		}
		return list;
	}

	/** gid, rank, img, sta, ost: {"status":1,"data":{"clist":[..],"count":{"all","good","med","bad","img"}}} */
	private Object comments(Request req) {
		String gid = String.valueOf(req.param("gid"));
		List<JSONObject> all = comments(gid, "", "");
		List<JSONObject> list = comments(gid, req.param("rank") == null ? "" : req.param("rank"), String.valueOf(req.param("img")));
		int[] n = new int[5];
		for (JSONObject comment : all) {
			n[Integer.parseInt(grade(comment))]++;
			n[0] += hasImages(comment) ? 1 : 0;
		}
		JSONObject count = new JSONObject();
		count.put("all", all.size());
		count.put("good", n[4]);
		count.put("med", n[3]);
		count.put("bad", n[2]);
		count.put("img", n[0]);
		JSONObject data = new JSONObject();
		data.put("clist", new JSONArray(new ArrayList<Object>(req.page(list, 10))));
		data.put("count", count);
		JSONObject json = status(1);
		json.put("data", data);
		return json;
	}

	/** gid: the goods' desc / param HTML; without one, its name (desc) or its specifications as a table (param). */
	private Object page(Request req, String key) {
		JSONObject goods = server.find("goods", "id", req.param("gid"));
		if (goods == null) {
			return null;
		}
		if (goods.getString(key) != null) {
			return goods.getString(key);
		}
		StringBuilder html = new StringBuilder("<html><body>");
		if (key.equals("desc")) {
			html.append("<p>").append(goods.getString("gname")).append("</p>");
		} else {
			html.append("<table>");
			JSONArray attrs = goods.getJSONArray("gattr") == null ? new JSONArray() : goods.getJSONArray("gattr");
			for (int i = 0; i < attrs.size(); i++) {
				html.append("<tr><td>").append(attrs.getJSONObject(i).getString("name")).append("</td><td>")
						.append(attrs.getJSONObject(i).getString("value")).append("</td></tr>");
			}
			html.append("</table>");
		}
		return html.append("</body></html>").toString();
	}
}
