package shopserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static shopserver.ShopServer.copy;
import static shopserver.ShopServer.money;
import static shopserver.ShopServer.now;
import static shopserver.ShopServer.status;

/**
 * Stands in for the shop server's browsing calls (see ShopServer): the home page, the category tree,
 * search suggestions and hot keywords, goods lists by keyword, category or home section (sorted and paged
 * as asked), and group buys. Data: goods, categories, banners, brands, groupbuys, hotsearch.
 */
class GoodsApi {

	/** The fields of a goods list row. */
	private static final String[] ROW = { "id", "gname", "gthumb", "shop_price", "market_price", "sales_volume", "scomm" };
	/** Home sections: key, flag of the goods record, label, goods a row. */
	private static final Object[][] SECTIONS = { { "new", "isnew", "New arrivals", 2 },
			{ "promot", "ispromot", "Promotions", 3 }, { "hot", "ishot", "Hot sales", 2 } };
	private static final int HOME_SECTION_SIZE = 6;

	private final ShopServer server;

	GoodsApi(ShopServer server) {
		this.server = server;
		server.route("/app/index/index", this::home);
		server.route("/app/index/getallcate", req -> categoryTree());
		server.route("/app/goodsinfo/gsmatch", this::suggestions);
		server.route("/app/goodsinfo/hotsearch", req -> {
			JSONObject json = status(1);
			json.put("shot", server.list("hotsearch"));
			return json;
		});
		server.route("/app/goodsinfo/gssearch", this::search);
		server.route("/app/goodsinfo/index", req -> page(req, sorted(req, inCategory(req.param("cid")))));
		server.route("/app/index/displayall", this::section);
		server.route("/app/goodsinfo/gpurchase", this::groupBuys);
	}

	private List<JSONObject> goods() {
		List<JSONObject> goods = new ArrayList<JSONObject>();
		for (Object o : server.list("goods")) {
			goods.add((JSONObject) o);
		}
		return goods;
	}

	private List<JSONObject> flagged(String flag) {
		List<JSONObject> goods = new ArrayList<JSONObject>();
		for (JSONObject g : goods()) {
			if ("1".equals(g.getString(flag))) {
				goods.add(g);
			}
		}
		return goods;
	}

	private List<JSONObject> children(String parid) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object o : server.list("categories")) {
			if (parid.equals(((JSONObject) o).getString("parid"))) {
				list.add((JSONObject) o);
			}
		}
		return list;
	}

	/** The row's prices in the currency of the uid's language. */
	private JSONObject priced(JSONObject row, Request req) {
		double rate = server.rate(req.param("uid"));
		for (String field : new String[] { "shop_price", "market_price", "group_price" }) {
			if (row.containsKey(field)) {
				row.put(field, money(row.getDoubleValue(field) * rate));
			}
		}
		return row;
	}

	private static JSONArray wrap(Object o) {
		JSONArray array = new JSONArray();
		array.add(o);
		return array;
	}

	/** Banners, the level-2 categories (20 at most), brands, and the first goods of each section. */
	private Object home(Request req) {
		JSONArray banners = new JSONArray();
		for (Object o : server.list("banners")) {
			banners.add(copy((JSONObject) o, "gs_cate", "ad_name"));
		}
		JSONArray categories = new JSONArray();
		for (JSONObject top : children("0")) {
			for (JSONObject c : children(top.getString("id"))) {
				if (categories.size() < 20) {
					categories.add(copy(c, "id", "catname", "icon"));
				}
			}
		}
		JSONArray brands = new JSONArray();
		for (Object o : server.list("brands")) {
			JSONObject brand = copy((JSONObject) o, "id", "catename");
			brand.put("0", ((JSONObject) o).getJSONArray("tiles"));
			brands.add(brand);
		}
		JSONObject display = new JSONObject();
		for (Object[] s : SECTIONS) {
			JSONArray list = new JSONArray();
			for (JSONObject g : flagged((String) s[1])) {
				if (list.size() < HOME_SECTION_SIZE) {
					list.add(priced(copy(g, "id", "gname", "shop_price", "gthumb"), req));
				}
			}
			JSONObject section = new JSONObject();
			section.put("label", s[2]);
			section.put("eachrow", s[3]);
			section.put("list", list);
			display.put((String) s[0], section);
		}
		JSONObject json = new JSONObject();
		json.put("banner", wrap(banners));
		json.put("gcategory", wrap(categories));
		json.put("gcatelist", wrap(brands));
		json.put("display", wrap(display));
		return json;
	}

	/** [level 1, [level 2 of each level 1], [level 3 of each level 2, in the order of all level-2 lists]]. */
	private Object categoryTree() {
		JSONArray one = new JSONArray();
		JSONArray two = new JSONArray();
		JSONArray three = new JSONArray();
		for (JSONObject top : children("0")) {
			one.add(top);
			List<JSONObject> seconds = children(top.getString("id"));
			two.add(seconds);
			for (JSONObject second : seconds) {
				three.add(children(second.getString("id")));
			}
		}
		JSONArray tree = new JSONArray();
		tree.add(one);
		tree.add(two);
		tree.add(three);
		return tree;
	}

	private static boolean matches(JSONObject goods, String keyword) {
		return goods.getString("gname").toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
	}

	/** The names of the goods that hold the keyword (10 at most), each with the number of goods holding it. */
	private Object suggestions(Request req) {
		String kwd = String.valueOf(req.param("kwd")).trim();
		JSONArray data = new JSONArray();
		for (JSONObject g : goods()) {
			if (data.size() < 10 && matches(g, kwd)) {
				int len = 0;
				for (JSONObject other : goods()) {
					len += matches(other, g.getString("gname")) ? 1 : 0;
				}
				JSONObject item = new JSONObject();
				item.put("key", g.getString("gname"));
				item.put("len", len);
				data.add(item);
			}
		}
		JSONObject json = status(1);
		json.put("data", data);
		return json;
	}

	/** {"status":"1","search":[rows]}; "0" when the page is empty. */
	private Object search(Request req) {
		String kwd = String.valueOf(req.param("kwd")).trim();
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject g : goods()) {
			if (matches(g, kwd)) {
				found.add(g);
			}
		}
		JSONArray page = page(req, sorted(req, found));
		JSONObject json = status(page.isEmpty() ? "0" : "1");
		json.put("search", page);
		return json;
	}

	/** The goods of the category and of all categories below it. */
	private List<JSONObject> inCategory(String cid) {
		List<String> ids = new ArrayList<String>();
		ids.add(String.valueOf(cid));
		for (int i = 0; i < ids.size(); i++) {
			for (JSONObject c : children(ids.get(i))) {
				ids.add(c.getString("id"));
			}
		}
		List<JSONObject> goods = new ArrayList<JSONObject>();
		for (JSONObject g : goods()) {
			if (ids.contains(g.getString("cid"))) {
				goods.add(g);
			}
		}
		return goods;
	}

	/** Home section type 1 new, 2 promotion, 3 hot. */
	private Object section(Request req) {
		int type = req.intParam("type", 0);
		List<JSONObject> goods = type >= 1 && type <= 3 ? flagged((String) SECTIONS[type - 1][1]) : new ArrayList<JSONObject>();
		return page(req, goods);
	}

	/** dis: rec keeps the shop's order; pce price, sal sales, com rating; psg pos ascending, neg descending. */
	private static List<JSONObject> sorted(Request req, List<JSONObject> goods) {
		String dis = String.valueOf(req.param("dis"));
		final String field = dis.equals("pce") ? "shop_price" : dis.equals("sal") ? "sales_volume" : dis.equals("com") ? "scomm" : null;
		if (field != null) {
			Comparator<JSONObject> order = new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return Double.compare(a.getDoubleValue(field), b.getDoubleValue(field));
				}
			};
			Collections.sort(goods, "neg".equals(req.param("psg")) ? Collections.reverseOrder(order) : order);
		}
		return goods;
	}

	/** The rows of the page the request asks for. */
	private JSONArray page(Request req, List<JSONObject> goods) {
		JSONArray rows = new JSONArray();
		for (JSONObject g : req.page(goods, 9)) {
			rows.add(priced(copy(g, ROW), req));
		}
		return rows;
	}

	/** {"now":{"now":s},"group":[...]}: the group buys of the page, with their goods' names and prices (uid's currency). */
	private Object groupBuys(Request req) {
		JSONArray group = new JSONArray();
		for (Object o : req.page(server.list("groupbuys"), 10)) {
			JSONObject gb = (JSONObject) o;
			JSONObject goods = server.find("goods", "id", gb.getString("gid"));
			JSONObject item = priced(copy(goods, "id", "gname", "gthumb", "shop_price", "group_price"), req);
			item.putAll(copy(gb, "group_end", "gnumber", "groups", "sales"));
			group.add(item);
		}
		JSONObject now = new JSONObject();
		now.put("now", now());
		JSONObject json = new JSONObject();
		json.put("now", now);
		json.put("group", group);
		return json;
	}
}
