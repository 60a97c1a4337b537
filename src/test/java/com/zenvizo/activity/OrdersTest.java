/*
 * Exercises the order screens as member 1 against the in-memory TestShop server, from the lists by
 * tab down to each goods item's after-sale actions. Small helpers wait for an asynchronously
 * loaded list to reach an exact row count, pick an item from the reason dialog, and read or change
 * the server's order JSON directly. That lets a test shape server state before a screen loads, or
 * while it is open, and then check what the screen sent back. The @Before method logs in before
 * each test. Tests also change server data in place, so later steps in a test depend on what
 * earlier ones wrote. actionsFollowTheStates runs the two adapters without the server to pin down
 * which buttons and labels each order or goods state shows.
 */
package com.zenvizo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.OrderAdapter;
import app.api.AppConstants;
import app.adapter.OrderDetailAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvizo.R;
import com.zenvizo.TestShop;
import com.zenvizo.model.Order;
import com.zenvizo.model.OrderGoods;

/** The order jobs as a logged-in member (Tom, member 1, HKD) reaches them; seed: his orders 1..5 in states 1..5. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends UserScreens {

	@Before
	public void loggedIn() throws Exception {
		// Runs before each test, so each screen below opens as the logged-in member.
		logIn();
	}

	/** The row at position (list headers counted) as the list shows it. */
	static View row(ListView list, int position) {
		// A null convertView makes the adapter build a fresh row, so the row always reflects the
		// adapter's current data; the tests read the first order at position 1.
		return list.getAdapter().getView(position, null, list);
	}

	static ListView list(Activity a, int id, int count) throws Exception {
		return list((ListView) a.findViewById(id), count);
	}

	static ListView list(ListView list, int count) throws Exception {
		// The count is the adapter's, extra rows included; e.g. the unpaid tab's single seeded
		// order is awaited as 3.
		TestShop.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	/** Picks the item at position in the list of the dialog that is showing. */
	static void pick(int position) throws Exception {
		// The dialog opens asynchronously, so this waits until it is showing and has its list; the
		// same listview_reason serves refund and return reasons and couriers.
		TestShop.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.listview_reason) != null);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview_reason)).performItemClick(null, position, 0);
	}

	static JSONObject order(int id) {
		// Looks the order up on the server by its id as a string; tests change server state by
		// putting values into what it returns.
		return TestShop.SERVER.find("orders", "id", String.valueOf(id));
	}

	static JSONObject item(int order, int index) {
		return order(order).getJSONArray("goods").getJSONObject(index);
	}

	/** The order list of that tab of the "me" tab (1 unpaid .. 5 after-sale), as it opens OrderStatusActivity. */
	Activity statusList(int index) {
		// Builds the same intent the "me" tab's order tiles send, with the tab number as the index
		// extra.
		return start(OrderStatusActivity.class, new Intent().putExtra("index", index));
	}

	/** The detail of order id as the list opens it (first row of the tab given). */
	OrderDetailActivity detail(int index, int position, int orderId) throws Exception {
		Activity orders = statusList(index);
		ListView list = (ListView) orders.findViewById(R.id.listview_order_list);
		// More than two rows means at least one order has loaded besides the list's extra rows.
		TestShop.waitUntil(() -> list.getAdapter().getCount() > 2);
		list.performItemClick(row(list, position), position, 0);
		Intent intent = shadowOf(orders).getNextStartedActivity();
		// The list must pass the order's number, not its id, as the orderId extra.
		assertEquals(order(orderId).getString("ordernb"), intent.getStringExtra("orderId"));
		return start(OrderDetailActivity.class, intent);
	}

	@Test
	public void myOrdersByTabWithPaging() throws Exception {
		MyOrderActivity activity = start(MyOrderActivity.class, null);
		// Seven rows: the five seeded orders plus the list's two extra rows.
		ListView all = list(activity, R.id.listview_order_list, 7);
		assertEquals("Completed", text(row(all, 1), R.id.textview_order_status));
		click(row(all, 5), R.id.button_red); // pay the unpaid order: the list reloads with its new state
		IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(PayOrderActivity.class.getName(), pay.intent.getComponent().getClassName());
		// The payment itself is played by setting order 1 to state 2 on the server; the RESULT_OK
		// delivered next makes the list reload.
		order(1).put("ostatus", 2);
		shadowOf(activity).receiveResult(pay.intent, Activity.RESULT_OK, null);
		TestShop.waitUntil(() -> all.getAdapter().getCount() == 7 && text(row(all, 5), R.id.textview_order_status).equals("To be shipped"));
		// Put back to unpaid before cloning, so all twelve copies are unpaid too.
		order(1).put("ostatus", 1);
		// twelve more unpaid orders: the unpaid tab pages by ten
		JSONArray orders = TestShop.SERVER.data.getJSONArray("orders");
		// With order 1 that makes 13 unpaid orders: the first page of ten shows as 12 rows, load
		// more adds the last three for 15, and a pull goes back to 12.
		for (int i = 0; i < 12; i++) {
			JSONObject copy = (JSONObject) order(1).clone();
			copy.put("id", String.valueOf(10 + i));
			copy.put("ordernb", "2015030110" + i);
			orders.add(copy);
		}
		activity.findViewById(R.id.textview_no_pay).performClick();
		ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.framlayout_container);
		// The unpaid tab adds its own view to the container, so its list is found in the second
		// child.
		TestShop.waitUntil(() -> tabs.getChildCount() == 2);
		ListView unpaid = list((ListView) tabs.getChildAt(1).findViewById(R.id.listview_order_list), 12);
		assertEquals("Pay now", text(row(unpaid, 1), R.id.button_red));
		loadMore(unpaid);
		list(unpaid, 15);
		pull(unpaid);
		list(unpaid, 12);
	}

	@Test
	public void afterSaleListFromTheMeTab() throws Exception {
		MainActivity me = meTab().get();
		click(me, R.id.relativelayout_after_sales);
		Intent intent = shadowOf(me).getNextStartedActivity();
		// The after-sales tile must open OrderStatusActivity on tab 5.
		assertEquals(5, intent.getIntExtra("index", 0));
		Activity afterSale = start(OrderStatusActivity.class, intent);
		assertEquals("After-sales", text(afterSale, R.id.textview_title));
		ListView list = list(afterSale, R.id.listview_order_list, 5); // orders 5, 4, 2 have goods in after-sale
		assertEquals("Return approved", text(row(list, 1), R.id.textview_order_status));
		assertEquals("Return under review", text(row(list, 2), R.id.textview_order_status));
		assertEquals("Refund under review", text(row(list, 3), R.id.textview_order_status));
	}

	@Test
	public void confirmReceiptFromTheMeTabMovesTheBadges() throws Exception {
		ActivityController<MainActivity> controller = meTab();
		MainActivity me = controller.get();
		// The seed has one order awaiting receipt (3) and one awaiting review (4), hence 1 on each
		// badge.
		TestShop.waitUntil(() -> text(me, R.id.button_no_receive_count).equals("1"));
		assertEquals("1", text(me, R.id.button_no_comment_count));
		click(me, R.id.linearlayout_not_receive);
		Activity unreceived = start(OrderStatusActivity.class, shadowOf(me).getNextStartedActivity());
		ListView list = list(unreceived, R.id.listview_order_list, 3);
		click(row(list, 1), R.id.button_red);
		// The confirm button is found in the dialog window's decor view.
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.button_confirm);
		waitToast("Receipt confirmed");
		// The confirmed order leaves the unreceived list, which drops from 3 rows to 2.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(4, order(3).getIntValue("ostatus"));
		controller.pause().resume(); // back on the "me" tab
		// Back on the tab, the reviewed badge grows to 2, and the receipt badge, now at zero, is
		// hidden but keeps its space.
		TestShop.waitUntil(() -> text(me, R.id.button_no_comment_count).equals("2"));
		assertEquals(View.INVISIBLE, me.findViewById(R.id.button_no_receive_count).getVisibility());
	}

	@Test
	public void cancelUnpaidOrderWithAReason() throws Exception {
		Activity unpaid = statusList(1);
		ListView list = list(unpaid, R.id.listview_order_list, 3);
		assertEquals("Cancel order", text(row(list, 1), R.id.button_white));
		click(row(list, 1), R.id.button_white);
		// Picking position 1 here reaches the server as reason "2".
		pick(1);
		waitToast("Order cancelled");
		// Cancelling sets the order to state 0 and removes it from the unpaid list.
		assertEquals(0, order(1).getIntValue("ostatus"));
		assertEquals("2", order(1).getString("rea"));
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void trackShipmentNewestFirst() throws Exception {
		Activity unreceived = statusList(3);
		ListView list = list(unreceived, R.id.listview_order_list, 3);
		click(row(list, 1), R.id.button_white);
		Activity express = start(ExpressActivity.class, shadowOf(unreceived).getNextStartedActivity());
		// Three tracking steps, newest first: row 0 holds the latest one and row 2 the oldest
		// time.
		ListView steps = list(express, R.id.listview_express, 3);
		assertEquals("SF Express", text(express, R.id.textview_express_company));
		assertEquals("Waybill no.: SF103", text(express, R.id.textview_express_id));
		assertEquals("In transit", text(express, R.id.textview_express_status));
		assertEquals("Nanshan: out for delivery", text(row(steps, 0), R.id.textview_address));
		assertEquals("2015-03-02 09:00", text(row(steps, 2), R.id.textview_express_time));
	}

	@Test
	public void reviewWithRatingTextAndPhoto() throws Exception {
		Activity uncommented = statusList(4);
		ListView orders = list(uncommented, R.id.listview_order_list, 3);
		click(row(orders, 1), R.id.button_red);
		Activity goods = start(OrderCommentListActivity.class, shadowOf(uncommented).getNextStartedActivity());
		ListView list = list(goods, R.id.listview_comment, 2);
		click(row(list, 0), R.id.button_comment);
		IntentForResult post = shadowOf(goods).getNextStartedActivityForResult();
		final PostCommentActivity comment = start(PostCommentActivity.class, post.intent);
		// The false flag adds the photo from the album, as in failedPhotoThenAnother below.
		photo(comment, R.id.imageview_comment_pic_1, false);
		assertEquals(View.VISIBLE, comment.findViewById(R.id.imageview_delete_1).getVisibility());
		((android.widget.RatingBar) comment.findViewById(R.id.ratingbar_comment)).setRating(4);
		((EditText) comment.findViewById(R.id.textview_comment_content)).setText("Fast and solid");
		click(comment, R.id.button_commit_comment);
		TestShop.waitUntil(() -> comment.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
		JSONArray comments = TestShop.SERVER.data.getJSONArray("comments");
		JSONObject added = comments.getJSONObject(comments.size() - 1);
		assertEquals("503", added.getString("gid"));
		assertEquals("Fast and solid", added.getString("content"));
		// The rating of 4 is sent as "4.0".
		assertEquals("4.0", added.getString("rank"));
		assertTrue(added.getString("comimg").matches("comm-\\d+\\.jpg"));
		assertEquals("1", item(4, 0).getString("iscomm"));
		// Delivering RESULT_OK to the goods list makes its first row show the commented label and
		// hide its button.
		shadowOf(goods).receiveResult(post.intent, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.textview_commented).getVisibility());
		assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.button_comment).getVisibility());
	}

	@Test
	public void orderDetailShowsTheOrderAndEachGoodsAction() throws Exception {
		// Tab 2 (paid, not sent), first row, which must be order 2.
		OrderDetailActivity detail = detail(2, 1, 2);
		ListView goods = list(detail, R.id.listview_goods_list, 2);
		assertEquals("Order no.: 201503012", text(detail, R.id.textview_order_number));
		assertTrue(text(detail, R.id.textview_trade_number).endsWith("T201503012"));
		// The expected time is built with the app's own formatter, so the check does not depend on
		// the format it chooses.
		assertTrue(text(detail, R.id.textview_order_time).endsWith(app.util.TimeFormatter.formatDateTime(1425178800)));
		assertEquals("Payment method: Alipay", text(detail, R.id.textview_pay_type));
		// Province, city, district and street are joined without separators.
		assertEquals("GuangdongShenzhenNanshan1 Keji Road", text(detail, R.id.textview_receiver_address));
		assertTrue(text(detail, R.id.textview_feight).endsWith("HKD 10.00"));
		assertTrue(text(detail, R.id.textview_actual_pay).endsWith("HKD 1309.00"));
		assertEquals("Refund", text(row(goods, 0), R.id.button_status));
		assertEquals("Refund under review", text(row(goods, 1), R.id.textview_order_status));
	}

	@Test
	public void anEnglishMembersOrderShowsInHerCurrency() throws Exception {
		JSONObject hers = (JSONObject) order(4).clone(); // HKD 2490.00: goods 2400.00 and 80.00, freight 10.00
		hers.put("id", "20");
		hers.put("uid", "2");
		hers.put("ordernb", "201503020");
		TestShop.SERVER.list("orders").add(hers);
		logIn("91234567", "mary1234");
		OrderDetailActivity detail = detail(4, 1, 20);
		ListView goods = list(detail, R.id.listview_goods_list, 2);
		// The figures imply a rate of 0.13 from HKD to USD: 10.00 gives 1.30, 2490.00 gives 323.70
		// and 2400.00 gives 312.00.
		assertEquals("Freight: USD 1.30", text(detail, R.id.textview_feight));
		assertEquals("Order total: USD 323.70", text(detail, R.id.textview_actual_pay));
		assertEquals("USD 312.00", text(row(goods, 0), R.id.item_goods_price));
	}

	@Test
	public void refundAPaidUnsentItem() throws Exception {
		OrderDetailActivity detail = detail(2, 1, 2);
		ListView goods = list(detail, R.id.listview_goods_list, 2);
		click(row(goods, 0), R.id.button_status);
		IntentForResult next = shadowOf(detail).getNextStartedActivityForResult();
		final RefundActivity refund = start(RefundActivity.class, next.intent);
		click(refund, R.id.button_apply_refund);
		// Applying without a reason is refused with a toast, and the screen stays open.
		assertEquals("Please choose a reason", ShadowToast.getTextOfLatestToast());
		click(refund, R.id.linearlayout_refund_reason);
		pick(1);
		assertEquals("Found it cheaper", text(refund, R.id.textview_reason));
		((EditText) refund.findViewById(R.id.editext_refund_reason)).setText("Too late");
		click(refund, R.id.button_apply_refund);
		TestShop.waitUntil(() -> refund.isFinishing());
		// State 6 is a refund under review, which the detail row must show after the reload.
		assertEquals(6, item(2, 0).getIntValue("ostatus"));
		assertEquals("Too late", item(2, 0).getString("note"));
		shadowOf(detail).receiveResult(next.intent, Activity.RESULT_OK, null);
		TestShop.waitUntil(() -> goods.getAdapter().getCount() == 2
				&& text(row(goods, 0), R.id.textview_order_status).equals("Refund under review"));
	}

	@Test
	public void returnAReceivedItemWithAPhoto() throws Exception {
		// Setting receipt to an hour ago keeps the item inside the 7-day return window, so its
		// return button is offered.
		order(4).put("receive_time", System.currentTimeMillis() / 1000 - 3600);
		OrderDetailActivity detail = detail(4, 1, 4);
		ListView goods = list(detail, R.id.listview_goods_list, 2);
		click(row(goods, 0), R.id.button_status);
		final AfterSaleActivity afterSale = start(AfterSaleActivity.class, shadowOf(detail).getNextStartedActivityForResult().intent);
		click(afterSale, R.id.linearlayout_refund_reason);
		pick(0);
		assertEquals("Damaged", text(afterSale, R.id.textview_reason));
		photo(afterSale, R.id.imageview_comment_pic_1, true);
		((EditText) afterSale.findViewById(R.id.editext_refund_reason)).setText("Screen cracked");
		click(afterSale, R.id.button_apply_refund);
		TestShop.waitUntil(() -> afterSale.isFinishing());
		// State 9 is a return under review, and picking position 0 in this list reaches the server
		// as reason "5".
		assertEquals(9, item(4, 0).getIntValue("ostatus"));
		assertEquals("5", item(4, 0).getString("rea"));
		assertTrue(item(4, 0).getString("retimg").matches("return-\\d+\\.jpg"));
	}

	/** The camera photo of the slot (first) fails to upload (an empty file), then an album photo is added. */
	static void failedPhotoThenAnother(Activity a, int submit) throws Exception {
		photo(a, R.id.imageview_comment_pic_1, true);
		// Emptying the chosen file makes its upload fail on submit.
		Files.write(Media.photo.toPath(), new byte[0]);
		click(a, submit);
		// The toast names the failed photo slots, starting with slot 1.
		TestShop.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Photos 1,"));
		photo(a, R.id.imageview_comment_pic_2, false);
	}

	@Test
	public void deletingTheFailedFirstPhotoSendsTheReturnWithTheOtherOne() throws Exception {
		order(4).put("receive_time", System.currentTimeMillis() / 1000 - 3600);
		OrderDetailActivity detail = detail(4, 1, 4);
		click(row(list(detail, R.id.listview_goods_list, 2), 0), R.id.button_status);
		final AfterSaleActivity afterSale = start(AfterSaleActivity.class, shadowOf(detail).getNextStartedActivityForResult().intent);
		click(afterSale, R.id.linearlayout_refund_reason);
		pick(0);
		failedPhotoThenAnother(afterSale, R.id.button_apply_refund);
		// Deleting slot 1 leaves only the album photo in slot 2, which must upload so the return
		// goes through.
		click(afterSale, R.id.imageview_delete_1);
		click(afterSale, R.id.button_apply_refund);
		TestShop.waitUntil(() -> afterSale.isFinishing());
		assertTrue(item(4, 0).getString("retimg").matches("return-\\d+\\.jpg"));
	}

	@Test
	public void deletingTheFailedFirstPhotoPostsTheReviewWithTheOtherOne() throws Exception {
		Activity uncommented = statusList(4);
		click(row(list(uncommented, R.id.listview_order_list, 3), 1), R.id.button_red);
		Activity goods = start(OrderCommentListActivity.class, shadowOf(uncommented).getNextStartedActivity());
		click(row(list(goods, R.id.listview_comment, 2), 1), R.id.button_comment);
		final PostCommentActivity comment = start(PostCommentActivity.class, shadowOf(goods).getNextStartedActivityForResult().intent);
		((EditText) comment.findViewById(R.id.textview_comment_content)).setText("Good");
		// Created before the helper runs, because the helper's first step is the camera photo.
		Files.copy(Paths.get("src/main/res/drawable/kkk.png"), Files.createDirectories(Paths.get(AppConstants.APP_DIR)).resolve("ccimage0.jpg"),
				StandardCopyOption.REPLACE_EXISTING); // what the camera took
		failedPhotoThenAnother(comment, R.id.button_commit_comment);
		click(comment, R.id.imageview_delete_1);
		click(comment, R.id.button_commit_comment);
		TestShop.waitUntil(() -> comment.isFinishing());
		JSONArray comments = TestShop.SERVER.data.getJSONArray("comments");
		assertTrue(comments.getJSONObject(comments.size() - 1).getString("comimg").matches("comm-\\d+\\.jpg"));
	}

	@Test
	public void cancelARefundAndAReturn() throws Exception {
		OrderDetailActivity detail = detail(2, 1, 2);
		ListView goods = list(detail, R.id.listview_goods_list, 2);
		assertEquals("Cancel refund", text(row(goods, 1), R.id.button_status));
		click(row(goods, 1), R.id.button_status);
		waitToast("Request cancelled");
		// Cancelling the refund clears the item's state, and its button goes back to Refund.
		assertNull(item(2, 1).get("ostatus"));
		assertEquals("Refund", text(row(goods, 1), R.id.button_status));
		detail = detail(4, 1, 4);
		goods = list(detail, R.id.listview_goods_list, 2);
		assertEquals("Cancel return", text(row(goods, 1), R.id.button_status));
		click(row(goods, 1), R.id.button_status);
		// goods is reassigned above, so the lambda needs this effectively final copy.
		final ListView items = goods;
		// With its return cancelled, the item reads that the return period is over.
		TestShop.waitUntil(() -> text(row(items, 1), R.id.textview_order_status).equals("The return period is over"));
		assertNull(item(4, 1).get("ostatus"));
	}

	@Test
	public void sendTheReturnWaybill() throws Exception {
		OrderDetailActivity detail = detail(5, 1, 5);
		ListView goods = list(detail, R.id.listview_goods_list, 1);
		assertEquals("Send waybill", text(row(goods, 0), R.id.button_status));
		click(row(goods, 0), R.id.button_status);
		final SubmitLogisticsInfoActivity waybill = start(SubmitLogisticsInfoActivity.class,
				shadowOf(detail).getNextStartedActivityForResult().intent);
		((EditText) waybill.findViewById(R.id.edittext_logistics_num)).setText("SF2001");
		click(waybill, R.id.button_submit_info);
		// A waybill number without a courier is refused with a toast.
		assertEquals("Please choose the courier and enter the waybill number", ShadowToast.getTextOfLatestToast());
		click(waybill, R.id.linearlayout_logistics_company);
		pick(1);
		assertEquals("EMS", text(waybill, R.id.textview_logistics_company));
		click(waybill, R.id.button_submit_info);
		TestShop.waitUntil(() -> waybill.isFinishing());
		// Position 1 is EMS, stored on the server as "ems".
		assertEquals("ems", item(5, 0).getString("express"));
		assertEquals("SF2001", item(5, 0).getString("num"));
	}

	static String shown(View row, int id) {
		View v = row.findViewById(id);
		// Returns the text of a visible view and "-" otherwise, so a GONE view and an INVISIBLE
		// one read the same.
		return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "-";
	}

	@Test
	public void actionsFollowTheStates() throws Exception {
		// A bare activity is enough to host the adapters; no server is involved in this test.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList<Order> orders = new ArrayList<Order>();
		// Each entry reads "state white|red", e.g. "3 Track shipment|Confirm receipt"; the state
		// is parsed from the first token.
		String[] listed = { "0 -|-", "1 Cancel order|Pay now", "2 -|-", "3 Track shipment|Confirm receipt", "4 Track shipment|Review",
				"5 -|-", "9 Track shipment|Review", "10 -|Track shipment", "11 Track shipment|Review" };
		for (String rule : listed) {
			Order order = new Order();
			order.setOstatus(Integer.parseInt(rule.split(" ")[0]));
			orders.add(order);
		}
		OrderAdapter list = new OrderAdapter(host, orders, null);
		for (int i = 0; i < listed.length; i++) {
			View row = list.getView(i, null, null);
			assertEquals(listed[i], orders.get(i).getOstatus() + " " + shown(row, R.id.button_white) + "|" + shown(row, R.id.button_red));
		}
		// per goods in the detail: the return window is 7 days from receipt
		long now = System.currentTimeMillis() / 1000, week = 7 * 24 * 3600;
		String[] detail = { "2 Refund|-", "4 Return goods|-", "4 -|The return period is over", "6 Cancel refund|Refund under review",
				"8 Refund|Refund not approved", "9 Cancel return|Return under review", "10 Send waybill|Please send the return waybill",
				"10 -|Return on its way", "11 Return goods|Return not approved", "12 -|Refunded" };
		ArrayList<OrderGoods> goods = new ArrayList<OrderGoods>();
		for (int i = 0; i < detail.length; i++) {
			OrderGoods item = new OrderGoods();
			item.setOstatus(Integer.parseInt(detail[i].split(" ")[0]));
			// Only index 2 was received a week and a second ago, outside the window, so its state
			// 4 offers no return, unlike index 1.
			item.setReceive_time(i == 2 ? now - week - 1 : now - 60);
			item.setReturngs_end(week);
			// Index 7 already has a courier, so its state 10 shows the return on its way instead
			// of asking for the waybill.
			item.setExpress(i == 7 ? "ems" : "none");
			goods.add(item);
		}
		OrderDetailAdapter items = new OrderDetailAdapter(host, goods, null);
		for (int i = 0; i < detail.length; i++) {
			View row = items.getView(i, null, null);
			assertEquals(detail[i], goods.get(i).getOstatus() + " " + shown(row, R.id.button_status) + "|" + shown(row, R.id.textview_order_status));
		}
	}

	@Test
	public void refusalsAreShown() throws Exception {
		Activity unreceived = statusList(3);
		ListView list = list(unreceived, R.id.listview_order_list, 3);
		// The server changes under the open list, so confirming must be refused and the list keep
		// its 3 rows.
		order(3).put("ostatus", 4); // received meanwhile on another device
		click(row(list, 1), R.id.button_red);
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.button_confirm);
		waitToast("Could not confirm the receipt");
		assertEquals(3, list.getAdapter().getCount());
		OrderDetailActivity detail = detail(2, 1, 2);
		ListView goods = list(detail, R.id.listview_goods_list, 2);
		click(row(goods, 0), R.id.button_status);
		RefundActivity refund = start(RefundActivity.class, shadowOf(detail).getNextStartedActivityForResult().intent);
		click(refund, R.id.linearlayout_refund_reason);
		pick(0);
		// The order ships after the reason is picked, so the refund is refused, the screen stays
		// open and the item gets no state.
		order(2).put("ostatus", 3); // shipped meanwhile
		click(refund, R.id.button_apply_refund);
		waitToast("Could not send the request");
		assertFalse(refund.isFinishing());
		assertNull(item(2, 0).get("ostatus"));
	}

	@Test
	public void aCancelAnsweredAfterTheListClosedIsStillShown() throws Exception {
		ActivityController<OrderStatusActivity> screen = Robolectric.buildActivity(OrderStatusActivity.class,
				new Intent().putExtra("index", 1)).setup();
		ListView list = list(screen.get(), R.id.listview_order_list, 3);
		click(row(list, 1), R.id.button_white);
		pick(1);
		// Destroying the screen before the answer arrives must still let the toast show and the
		// server record the cancel.
		screen.pause().stop().destroy(); // the user leaves before the answer
		waitToast("Order cancelled");
		assertEquals(0, order(1).getIntValue("ostatus"));
	}
}
