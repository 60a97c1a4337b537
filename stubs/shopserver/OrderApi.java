package shopserver;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static shopserver.ShopServer.copy;
import static shopserver.ShopServer.money;
import static shopserver.ShopServer.now;
import static shopserver.ShopServer.status;

/**
 * Stands in for the shop server's order calls (see ShopServer): the member's orders by state with paging, their
 * detail and shipment, cancelling, confirming receipt, reviews with their photos, and per item the refund, the
 * return with its photos and waybill, and cancelling either. Each action checks the state it starts from and moves
 * the order (`orders`, ostatus) or one of its goods (item ostatus; absent = the order's) on. Reasons (`reasons`,
 * by type) and couriers (`couriers`) come from the data.
 */
class OrderApi {

	/** Seconds after receipt within which a return may be asked for. */
	static final long RETURN_WINDOW = 7 * 24 * 3600;

	private final ShopServer server;
	private final Map<String, byte[]> images = new HashMap<String, byte[]>();

	OrderApi(ShopServer server) {
		this.server = server;
		server.route("/app/order/index", this::orders);
		server.route("/app/order/orderdetail", this::detail);
		server.route("/app/order/returnrea", this::reasons);
		server.route("/app/order/cancelorder", this::cancel);
		server.route("/app/order/cfmreceivegs", this::confirmReceipt);
		server.route("/app/order/getlogistics", this::shipment);
		server.route("/app/order/upimgcomm", req -> upload(req, "comimg", "comm-"));
		server.route("/app/order/pubcomment", this::comment);
		server.route("/storage/gImg/comment/", req -> images.getOrDefault(req.path.substring(req.path.lastIndexOf('/') + 1), server.placeholder));
		server.route("/app/order/handlerefund", this::refund);
		server.route("/app/order/upimgreturn", req -> upload(req, "retuimg", "return-"));
		server.route("/app/order/handlereturngs", this::returnGoods);
		server.route("/app/order/canclereturn", this::cancelReturn);
		server.route("/app/order/logisticsmsg", req -> server.list("couriers"));
		server.route("/app/order/savelogisticsmsg", this::waybill);
	}

	/** The item's state: its own after-sale state, else its order's. */
	private static int state(JSONObject order, JSONObject item) {
		return item.containsKey("ostatus") ? item.getIntValue("ostatus") : order.getIntValue("ostatus");
	}

	/** The furthest after-sale state (6..13) of the order's goods, or 0 when none is in after-sale. */
	private static int afterSale(JSONObject order) {
		int state = 0;
		for (Object o : order.getJSONArray("goods")) {
			int item = state(order, (JSONObject) o);
			state = item >= 6 ? Math.max(state, item) : state;
		}
		return state;
	}

	/** The order's goods as the app binds them (OrderGoods), their prices from the order's unit into the uid's currency. */
	private JSONArray goods(JSONObject order, String uid) {
		double rate = server.rate(uid) / CartApi.rate(server, order.getString("unit"));
		JSONArray goods = new JSONArray();
		for (Object o : order.getJSONArray("goods")) {
			JSONObject item = (JSONObject) ((JSONObject) o).clone();
			for (String field : new String[] { "shop_price", "gamount" }) {
				item.put(field, money(item.getDoubleValue(field) * rate));
			}
			item.put("ostatus", state(order, item));
			item.put("receive_time", order.getLongValue("receive_time"));
			item.put("returngs_end", RETURN_WINDOW);
			if (!item.containsKey("express")) {
				item.put("express", "none");
			}
			goods.add(item);
		}
		return goods;
	}

	/**
	 * uid, opt (all, nopay, nosend, norece, nocomm, return), sta, ost: {"status":1,"olist":[..]}, newest first;
	 * the after-sale list (return) shows each order in its goods' after-sale state.
	 */
	private Object orders(Request req) {
		String opt = String.valueOf(req.param("opt"));
		int wanted = Arrays.asList("all", "nopay", "nosend", "norece", "nocomm").indexOf(opt);
		if (server.member(req.param("uid")) == null || wanted < 0 && !opt.equals("return")) {
			return status(0);
		}
		JSONArray list = new JSONArray();
		for (Object o : server.list("orders")) {
			JSONObject order = (JSONObject) o;
			int ostatus = order.getIntValue("ostatus");
			if (order.getString("uid").equals(req.param("uid")) && ostatus != 0
					&& (wanted == 0 || wanted == ostatus || wanted < 0 && afterSale(order) > 0)) {
				JSONObject row = copy(order, "ordernb", "amount", "num", "shipp", "unit", "paytype");
				row.put("ostatus", wanted < 0 ? afterSale(order) : ostatus);
				row.put("oid", order.getString("id"));
				row.put("current_status", ostatus);
				row.put("goods", goods(order, req.param("uid")));
				row.put("payment", CartApi.payment(server, order));
				list.add(0, row);
			}
		}
		JSONObject json = status(1);
		json.put("olist", new JSONArray(req.page(list, 10)));
		return json;
	}

	private JSONObject order(String ordernb, String uid) {
		JSONObject order = server.find("orders", "ordernb", ordernb);
		return order == null || !order.getString("uid").equals(uid) ? null : order;
	}

	/** onb, uid: {"status":1,"details":{ordernb, tradenb, amount, shipp, num, addtime, paytype, returnd, address, goods}} */
	private Object detail(Request req) {
		JSONObject order = order(req.param("onb"), req.param("uid"));
		if (order == null) {
			return status(0);
		}
		JSONObject details = copy(order, "ordernb", "tradenb", "amount", "shipp", "num", "addtime", "paytype");
		details.put("returnd", String.valueOf(RETURN_WINDOW / 86400));
		details.put("address", copy(order, "address", "city", "province", "mname", "mobile", "district"));
		details.put("goods", goods(order, req.param("uid")));
		JSONObject json = status(1);
		json.put("details", details);
		return json;
	}

	/** type (1 cancel, 2 refund, 3 return): {"status":1,"reason":[{id, reason}]} */
	private Object reasons(Request req) {
		JSONArray list = new JSONArray();
		for (Object o : server.list("reasons")) {
			JSONObject reason = (JSONObject) o;
			if (reason.getString("type").equals(req.param("type"))) {
				list.add(copy(reason, "id", "reason"));
			}
		}
		JSONObject json = status(list.isEmpty() ? 0 : 1);
		json.put("reason", list);
		return json;
	}

	private boolean isReason(String id, String type) {
		JSONObject reason = server.find("reasons", "id", id);
		return reason != null && reason.getString("type").equals(type);
	}

	/** onb, rea: an unpaid order is cancelled (ostatus 0) and leaves the lists. */
	private Object cancel(Request req) {
		JSONObject order = server.find("orders", "ordernb", req.param("onb"));
		if (order == null || order.getIntValue("ostatus") != 1 || !isReason(req.param("rea"), "1")) {
			return status(0);
		}
		order.put("ostatus", 0);
		order.put("rea", req.param("rea"));
		return status(1);
	}

	/** opt=1, id (the member), order (ordernb): a sent order is received (3 -> 4). */
	private Object confirmReceipt(Request req) {
		JSONObject order = order(req.param("order"), req.param("id"));
		if (order == null || order.getIntValue("ostatus") != 3) {
			return status(0);
		}
		order.put("ostatus", 4);
		order.put("receive_time", now());
		return status(1);
	}

	/** onb: {"expinfo":{receive, waybill, name, icon},"express":{"0":[time, place],..} or ""} */
	private Object shipment(Request req) {
		JSONObject order = server.find("orders", "ordernb", req.param("onb"));
		JSONObject logistics = order == null ? null : order.getJSONObject("logistics");
		JSONObject expinfo = new JSONObject();
		expinfo.put("receive", order != null && order.getLongValue("receive_time") > 0 ? "1" : "0");
		JSONObject express = new JSONObject();
		for (String key : new String[] { "waybill", "name", "icon" }) {
			expinfo.put(key, logistics == null ? "" : logistics.getString(key));
		}
		JSONArray steps = logistics == null ? new JSONArray() : logistics.getJSONArray("steps");
		for (int i = 0; i < steps.size(); i++) {
			express.put(String.valueOf(i), steps.getJSONArray(i));
		}
		JSONObject json = new JSONObject();
		json.put("expinfo", expinfo);
		json.put("express", express.isEmpty() ? "" : express);
		return json;
	}

	/** A photo sent as the file field: {"status":1,"img":"<stored name>"}. */
	private Object upload(Request req, String field, String prefix) {
		byte[] file = req.file(field);
		if (file == null || file.length == 0) {
			return status(0);
		}
		String name = prefix + (images.size() + 1) + ".jpg";
		images.put(name, file);
		JSONObject json = status(1);
		json.put("img", name);
		return json;
	}

	/** The order holding the goods item whose oid is given, with the item: {order, item}, or null. */
	private JSONObject[] item(String oid) {
		for (Object o : server.list("orders")) {
			for (Object g : ((JSONObject) o).getJSONArray("goods")) {
				if (((JSONObject) g).getString("oid").equals(oid)) {
					return new JSONObject[] { (JSONObject) o, (JSONObject) g };
				}
			}
		}
		return null;
	}

	private static String images(String names) {
		return names == null ? "" : names.replaceAll(",+$", "");
	}

	/**
	 * oid, uid, comm, rank, cimg ("a.jpg,b.jpg,"): a received, not yet reviewed item of the member's gets its
	 * comment on the goods; when all the order's goods are reviewed, the order is done (4 -> 5).
	 */
	private Object comment(Request req) {
		JSONObject[] found = item(req.param("oid"));
		String content = req.param("comm");
		double rank;
		try {
			rank = Double.parseDouble(req.param("rank"));
		} catch (Exception e) {
			rank = 0;
		}
		if (found == null || !found[0].getString("uid").equals(req.param("uid")) || found[0].getIntValue("ostatus") != 4
				|| "1".equals(found[1].getString("iscomm")) || content == null || content.isEmpty() || rank < 0 || rank > 5) {
			return status(0);
		}
		JSONObject comment = new JSONObject();
		comment.put("id", server.nextId("comments"));
		comment.put("gid", found[1].getString("gid"));
		comment.put("uid", req.param("uid"));
		comment.put("oid", found[1].getString("oid"));
		comment.put("rank", String.valueOf(rank));
		comment.put("content", content);
		comment.put("gsattr", found[1].getString("gsattr"));
		comment.put("comimg", images(req.param("cimg")));
		comment.put("reply", "");
		comment.put("addtime", String.valueOf(now()));
		server.list("comments").add(comment);
		found[1].put("iscomm", "1");
		boolean all = true;
		for (Object o : found[0].getJSONArray("goods")) {
			all &= "1".equals(((JSONObject) o).getString("iscomm"));
		}
		if (all) {
			found[0].put("ostatus", 5);
		}
		return status(1);
	}

	/** id (item oid), opt, order, rea, note: a paid, unsent item (2, or 8: refund refused) asks for a refund (6). */
	private Object refund(Request req) {
		JSONObject[] found = item(req.param("id"));
		if (found == null || state(found[0], found[1]) != 2 && state(found[0], found[1]) != 8 || !isReason(req.param("rea"), "2")) {
			return status(0);
		}
		found[1].put("ostatus", 6);
		found[1].put("rea", req.param("rea"));
		found[1].put("note", String.valueOf(req.param("note")));
		return status(1);
	}

	/** id, opt, order, rea, note, retimg: a received item (4, 5, 11) within the return window asks for a return (9). */
	private Object returnGoods(Request req) {
		JSONObject[] found = item(req.param("id"));
		int state = found == null ? 0 : state(found[0], found[1]);
		if (found == null || state != 4 && state != 5 && state != 11 || !isReason(req.param("rea"), "3")
				|| now() >= found[0].getLongValue("receive_time") + RETURN_WINDOW) {
			return status(0);
		}
		found[1].put("ostatus", 9);
		found[1].put("rea", req.param("rea"));
		found[1].put("note", String.valueOf(req.param("note")));
		found[1].put("retimg", images(req.param("retimg")));
		return status(1);
	}

	/** id, opt, order: a refund (6) or return (9) being examined is withdrawn; the item is back in its order's state. */
	private Object cancelReturn(Request req) {
		JSONObject[] found = item(req.param("id"));
		int state = found == null ? 0 : state(found[0], found[1]);
		if (state != 6 && state != 9) {
			return status(0);
		}
		for (String key : new String[] { "ostatus", "rea", "note", "retimg" }) {
			found[1].remove(key);
		}
		return status(1);
	}

	/** id, opt, order, com (courier en), num: an agreed return (10) not yet sent gets its waybill. */
	private Object waybill(Request req) {
		JSONObject[] found = item(req.param("id"));
		String num = req.param("num");
		String sent = found == null ? null : found[1].getString("express");
		if (found == null || state(found[0], found[1]) != 10 || sent != null && !sent.equals("none")
				|| server.find("couriers", "en", req.param("com")) == null || num == null || num.trim().isEmpty()) {
			return status(0);
		}
		found[1].put("express", req.param("com"));
		found[1].put("num", num.trim());
		return status(1);
	}
}
