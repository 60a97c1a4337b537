package shopserver;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static shopserver.ShopServer.money;
import static shopserver.ShopServer.now;
import static shopserver.ShopServer.status;

/**
 * Stands in for the shop server's cart and checkout calls (see ShopServer): the member's cart (`carts`),
 * confirming an order (stock checked and taken, points spent, the items out of the cart, an `orders` record
 * made) and recording the pay type. Goods prices are HKD (rate 1); answers are in the member's currency.
 */
class CartApi {

	private final ShopServer server;

	CartApi(ShopServer server) {
		this.server = server;
		server.route("/app/order/addcart", this::add);
		server.route("/app/order/mycart", this::cart);
		server.route("/app/order/upcart", this::update);
		server.route("/app/order/delcart", this::delete);
		server.route("/app/order/confirmorder", this::confirm);
		server.route("/app/order/savepaytype", this::savePayType);
	}

	/** The rate of a currency ("HKD", "RMB", "USD"), which must be in the rates. */
	static double rate(ShopServer server, String currency) {
		return Double.parseDouble(server.find("rates", "currency", currency).getString("rate"));
	}

	/** The spec's record (goods.specs[alias]), or null when the goods has no such spec or alias is empty. */
	private static JSONObject spec(JSONObject goods, String alias) {
		JSONObject specs = goods.getJSONObject("specs");
		return alias == null || alias.isEmpty() || specs == null ? null : specs.getJSONObject(alias);
	}

	private static int stock(JSONObject goods, String alias) {
		JSONObject spec = spec(goods, alias);
		return spec != null ? spec.getIntValue("number") : goods.getIntValue("gnumber");
	}

	/** HKD price: the spec's, else group_price (group buy) or shop_price. */
	private static double price(JSONObject goods, String alias, boolean group) {
		JSONObject spec = spec(goods, alias);
		return Double.parseDouble(spec != null ? spec.getString("price") : goods.getString(group ? "group_price" : "shop_price"));
	}

	private JSONObject row(String uid, String gid, String alias) {
		for (Object o : server.list("carts")) {
			JSONObject row = (JSONObject) o;
			if (row.getString("uid").equals(uid) && row.getString("gid").equals(gid)
					&& (alias == null || row.getString("alias").equals(alias))) {
				return row;
			}
		}
		return null;
	}

	/** gid, uid, num, attr, alias, group, promote: a new row, or more of the same gid+alias. */
	private Object add(Request req) {
		String uid = req.param("uid");
		JSONObject goods = server.find("goods", "id", req.param("gid"));
		String alias = req.param("alias") == null ? "" : req.param("alias");
		int num = req.intParam("num", 0);
		if (server.member(uid) == null || goods == null || num < 1) {
			return status(0);
		}
		JSONObject row = row(uid, goods.getString("id"), alias);
		if (row == null) {
			row = new JSONObject();
			row.put("id", server.nextId("carts"));
			row.put("uid", uid);
			row.put("gid", goods.getString("id"));
			row.put("num", "0");
			row.put("attr", req.param("attr") == null ? "" : req.param("attr"));
			row.put("alias", alias);
			row.put("group", "1".equals(req.param("group")) ? "1" : "0");
			row.put("promote", "1".equals(req.param("promote")) ? "1" : "0");
		}
		num += row.getIntValue("num");
		if (num > stock(goods, alias)) {
			return status(0);
		}
		row.put("num", String.valueOf(num));
		if (!server.list("carts").contains(row)) {
			server.list("carts").add(row);
		}
		return status(1);
	}

	/** {"status":1,"cart":[...]}: the uid's rows (none for a guest's "@<lang>"), in the member's currency. */
	private Object cart(Request req) {
		String uid = String.valueOf(req.param("uid"));
		JSONObject member = server.member(uid);
		JSONArray cart = new JSONArray();
		for (Object o : server.list("carts")) {
			JSONObject row = (JSONObject) o;
			JSONObject goods = server.find("goods", "id", row.getString("gid"));
			if (member == null || !row.getString("uid").equals(uid) || goods == null) {
				continue;
			}
			double rate = server.rate(uid);
			String alias = row.getString("alias");
			JSONObject item = new JSONObject();
			item.put("id", row.getString("id"));
			item.put("gid", row.getString("gid"));
			item.put("num", row.getString("num"));
			item.put("alias", alias.isEmpty() ? "none" : alias);
			item.put("attr", row.getString("attr").isEmpty() ? "none" : row.getString("attr"));
			item.put("gname", goods.getString("gname"));
			item.put("gthumb", goods.getString("gthumb"));
			item.put("freight", money(Double.parseDouble(goods.getString("freight")) * rate));
			item.put("shop_price", money(price(goods, "", "1".equals(row.getString("group"))) * rate));
			item.put("attr_price", money(price(goods, alias, false) * rate));
			item.put("attr_number", stock(goods, alias));
			cart.add(item);
		}
		JSONObject json = status(1);
		json.put("cart", cart);
		return json;
	}

	/** uid, gid, num: the quantity of the uid's row of that goods, 1 to the stock. */
	private Object update(Request req) {
		JSONObject row = row(String.valueOf(req.param("uid")), String.valueOf(req.param("gid")), null);
		int num = req.intParam("num", 0);
		if (row == null || num < 1 || num > stock(server.find("goods", "id", row.getString("gid")), row.getString("alias"))) {
			return status(0);
		}
		row.put("num", String.valueOf(num));
		return status(1);
	}

	/** uid, cid = comma-joined row ids: removes the member's rows among them (rows already gone are no fault). */
	private Object delete(Request req) {
		String uid = req.param("uid");
		if (server.member(uid) == null) {
			return status(0);
		}
		List<String> ids = Arrays.asList(String.valueOf(req.param("cid")).split(","));
		JSONArray carts = server.list("carts");
		for (int i = carts.size() - 1; i >= 0; i--) {
			if (carts.getJSONObject(i).getString("uid").equals(uid) && ids.contains(carts.getJSONObject(i).getString("id"))) {
				carts.remove(i);
			}
		}
		return status(1);
	}

	/**
	 * uid, address, mname, mobile, integral (points spent: 100 take off disc), cartd ([{gid, number, gsattr,
	 * gsattr_alias}]), disc, group, unit. Answers status 3 when an item is beyond its stock, 0 on other bad input.
	 */
	private Object confirm(Request req) {
		JSONObject member = server.member(req.param("uid"));
		String unit = String.valueOf(req.param("unit"));
		int integral = req.intParam("integral", 0);
		if (member == null || server.find("rates", "currency", unit) == null || integral < 0
				|| integral > Integer.parseInt(member.getString("user_points"))) {
			return status(0);
		}
		String uid = member.getString("id");
		double rate = rate(server, unit);
		JSONArray items = JSON.parseArray(String.valueOf(req.param("cartd")));
		JSONObject order = new JSONObject();
		order.put("id", server.nextId("orders"));
		JSONArray goodsList = new JSONArray();
		double sum = 0, freight = 0;
		int count = 0;
		for (int i = 0; i < items.size(); i++) {
			JSONObject item = items.getJSONObject(i);
			JSONObject goods = server.find("goods", "id", item.getString("gid"));
			String alias = item.getString("gsattr_alias") == null ? "" : item.getString("gsattr_alias");
			int number = item.getIntValue("number");
			if (goods == null || number < 1) {
				return status(0);
			}
			if (number > stock(goods, alias)) {
				return status(3);
			}
			JSONObject inCart = row(uid, goods.getString("id"), alias);
			boolean group = "1".equals(req.param("group")) || inCart != null && "1".equals(inCart.getString("group"));
			double price = Double.parseDouble(money(price(goods, alias, group) * rate));
			JSONObject line = new JSONObject();
			line.put("oid", String.valueOf(Integer.parseInt(order.getString("id")) * 100 + i + 1));
			line.put("gid", goods.getString("id"));
			line.put("gname", goods.getString("gname"));
			line.put("gthumb", goods.getString("gthumb"));
			line.put("gsattr", item.getString("gsattr") == null ? "" : item.getString("gsattr"));
			line.put("buynumber", String.valueOf(number));
			line.put("shop_price", money(price));
			line.put("gamount", money(price * number));
			line.put("iscomm", "0");
			goodsList.add(line);
			sum += price * number;
			freight = Math.max(freight, Double.parseDouble(goods.getString("freight")) * rate);
			count += number;
		}
		double deduction = integral / 100.0 * Double.parseDouble(String.valueOf(req.param("disc")));
		if (goodsList.isEmpty() || deduction > sum + freight) {
			return status(0);
		}
		// all items can be had: take them out of stock and out of the member's cart
		for (int i = 0; i < items.size(); i++) {
			JSONObject item = items.getJSONObject(i);
			JSONObject goods = server.find("goods", "id", item.getString("gid"));
			String alias = item.getString("gsattr_alias") == null ? "" : item.getString("gsattr_alias");
			JSONObject stockHolder = spec(goods, alias) != null ? spec(goods, alias) : goods;
			stockHolder.put(stockHolder == goods ? "gnumber" : "number", stock(goods, alias) - item.getIntValue("number"));
			for (JSONObject row; (row = row(uid, goods.getString("id"), alias)) != null;) {
				server.list("carts").remove(row);
			}
		}
		member.put("user_points", String.valueOf(Integer.parseInt(member.getString("user_points")) - integral));
		order.put("uid", uid);
		order.put("ordernb", new java.text.SimpleDateFormat("yyyyMMdd", Locale.US).format(new java.util.Date()) + order.getString("id"));
		order.put("tradenb", "");
		order.put("addtime", String.valueOf(now()));
		order.put("paytype", 0);
		order.put("ostatus", 1);
		order.put("unit", unit);
		order.put("amount", money(sum + freight - deduction));
		order.put("shipp", money(freight));
		order.put("num", String.valueOf(count));
		order.put("integral", integral);
		order.put("mname", req.param("mname"));
		order.put("mobile", req.param("mobile"));
		order.put("province", "");
		order.put("city", "");
		order.put("district", "");
		order.put("address", req.param("address"));
		order.put("receive_time", 0);
		order.put("goods", goodsList);
		server.list("orders").add(order);
		JSONObject json = status(1);
		json.put("order", payment(server, order));
		return json;
	}

	/** {order, amount {tc, sc, en}, currency {tc, sc, en}}: the order's amount in each language's currency. */
	static JSONObject payment(ShopServer server, JSONObject order) {
		double hkd = Double.parseDouble(order.getString("amount")) / rate(server, order.getString("unit"));
		JSONObject amount = new JSONObject();
		JSONObject currency = new JSONObject();
		String[] langs = { "", "tc", "sc", "en" };
		for (Object o : server.list("rates")) {
			JSONObject rate = (JSONObject) o;
			String lang = langs[Integer.parseInt(rate.getString("lang"))];
			amount.put(lang, money(hkd * Double.parseDouble(rate.getString("rate"))));
			currency.put(lang, rate.getString("currency"));
		}
		JSONObject payment = new JSONObject();
		payment.put("order", order.getString("ordernb"));
		payment.put("amount", amount);
		payment.put("currency", currency);
		return payment;
	}

	/** onb, uid, type (1 alipay, 2 paypal, 3 usd paypal, 4 offline), tradenb when paid online: then ostatus 2. */
	private Object savePayType(Request req) {
		JSONObject order = server.find("orders", "ordernb", req.param("onb"));
		int type = req.intParam("type", 0);
		if (order == null || !order.getString("uid").equals(req.param("uid")) || order.getIntValue("ostatus") != 1
				|| type < 1 || type > 4) {
			return status(0);
		}
		order.put("paytype", type);
		String tradenb = req.param("tradenb");
		if (tradenb != null && !tradenb.isEmpty()) {
			order.put("tradenb", tradenb);
			order.put("ostatus", 2);
		}
		return status(1);
	}
}
