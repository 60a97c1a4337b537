/*
 * Runs the checkout and payment screens under Robolectric against the TestShop server and checks
 * totals, points, stock, cart rows and order records. The order form is reached either from the
 * cart tab or through buyNow, which builds the intent a direct purchase uses. fill then waits for
 * the form's loading dialog so that totals are settled. Orders are read back from the server's
 * orders array, either the newest or the seed's unpaid one, and PaymentProvider.markPaid decides
 * what the payment provider answers.
 */
package com.zenvizo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvizo.GoodsScreens;
import com.zenvizo.R;
import com.zenvizo.TestShop;
import com.zenvizo.app.MyApplication;
import com.zenvizo.model.PaymentStatus;
import com.zenvizo.model.ShoppingGoods;

import payment.PaymentProvider;

/** Checkout and payment as Tom (member 1: 150 points, rank Silver: 100 points take off 1.00, HKD). */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest extends GoodsScreens {

	private MyApplication app;

	@Before
	public void app() {
		app = MyApplication.getInstance();
	}

	/** The order form, its default address and the re-login (rank and points) answered. */
	private FillOrderActivity fill(Intent intent) throws Exception {
		final FillOrderActivity fill = start(FillOrderActivity.class, intent);
		// Waiting for the loading dialog to close means the address, rank and points have been
		// applied before any text is read.
		TestShop.waitUntil(() -> !fill.progressDialog.isShowing());
		return fill;
	}

	/** The order form as "buy now" opens it (GoodsDetailsActivity.goToFillOrder): the product alone. */
	private FillOrderActivity buyNow(String gid, int count, String price, String freight, boolean group) throws Exception {
		// Builds a one-item ShoppingGoods list and passes it in a Bundle under "array", with
		// isGroupbuy beside it, the shape the form reads for a direct purchase.
		ShoppingGoods goods = new ShoppingGoods();
		goods.setProductId(gid);
		goods.setBuyCount("" + count);
		goods.setFeight(freight);
		goods.setProductPrice(price);
		goods.setProductName("goods " + gid);
		ArrayList<ShoppingGoods> list = new ArrayList<ShoppingGoods>();
		list.add(goods);
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("array", list);
		return fill(new Intent(app, FillOrderActivity.class).putExtra("bundle", bundle).putExtra("isGroupbuy", group));
	}

	/** The newest order, or the seed's unpaid one (201503011). */
	private JSONObject order(boolean newest) {
		JSONArray orders = TestShop.SERVER.data.getJSONArray("orders");
		// New orders are appended to the server's orders array, so the newest is its last element.
		return newest ? orders.getJSONObject(orders.size() - 1) : TestShop.SERVER.find("orders", "ordernb", "201503011");
	}

	@Test
	public void checkoutFromTheCartUsesPointsAndTheOrderTakesStockAndCartRows() throws Exception {
		MainActivity main = loggedInMain();
		final View cart = cartTab(main);
		// The check box in the cart's bottom bar selects the cart rows; both of them reach the
		// form, as the goods list count shows.
		cart.findViewById(R.id.relativelayout_sc_bottom).findViewById(R.id.checkbox_is_selected).performClick();
		cart.findViewById(R.id.btn_intotal).performClick();
		Intent toFill = next(main, FillOrderActivity.class);
		FillOrderActivity fill = fill(toFill);

		assertEquals("Tom", text(fill, R.id.textview_receiver_name));
		assertEquals("GuangdongShenzhenNanshan1 Keji Road", text(fill, R.id.textview_receiver_address));
		assertEquals(2, ((ListView) fill.findViewById(R.id.listview_goods_list)).getAdapter().getCount());
		assertEquals("Freight: HKD 10.00", text(fill, R.id.textview_feight));
		assertEquals("HKD 1330.00", text(fill, R.id.total));
		assertEquals("150", text(fill, R.id.textview_integral));
		assertEquals("150", text(fill, R.id.textview_purchase_quantity));
		click(fill, R.id.checkbox_user_integral);
		// At 100 points per 1.00, using all 150 points takes off 1.50: 1330.00 - 1.50 = 1328.50.
		assertEquals("HKD 1328.50", text(fill, R.id.total));
		// Each step is a tap followed by the expected points and total. Taps move by 100 points,
		// clamped to 0..150: 150 - 100 = 50, then 50 clamps to 0, 0 + 100 = 100, then 200 clamps
		// to 150, a further add stays at 150, and a subtract returns to 50, which takes off 0.50.
		String[][] steps = { { "button_subtract", "50", "HKD 1329.50" }, { "button_subtract", "0", "HKD 1330.00" },
				{ "button_add", "100", "HKD 1329.00" }, { "button_add", "150", "HKD 1328.50" },
				{ "button_add", "150", "HKD 1328.50" }, { "button_subtract", "50", "HKD 1329.50" } };
		for (String[] step : steps) {
			click(fill, step[0].equals("button_add") ? R.id.button_add : R.id.button_subtract);
			assertEquals(step[1], text(fill, R.id.textview_purchase_quantity));
			assertEquals(step[2], text(fill, R.id.total));
		}

		click(fill, R.id.btn_intotal);
		next(fill, PayOrderActivity.class);
		assertEquals(Activity.RESULT_OK, shadowOf(fill).getResultCode());
		JSONObject order = order(true);
		// The order keeps the last state of 50 points: 1330.00 - 0.50 = 1329.50. The member's
		// balance then falls from 150 to 100.
		assertEquals("1329.50", order.getString("amount"));
		assertEquals(1, order.getIntValue("ostatus"));
		assertEquals(2, order.getJSONArray("goods").size());
		// The order takes one unit from the white spec of 501, whose stock of 5 shows on the
		// details page, leaving 4. Product 502, which has no specs, is counted in gnumber instead.
		assertEquals(4, TestShop.SERVER.find("goods", "id", "501").getJSONObject("specs").getJSONObject("w").getIntValue("number"));
		assertEquals(198, TestShop.SERVER.find("goods", "id", "502").getIntValue("gnumber"));
		assertEquals("100", TestShop.SERVER.find("members", "id", "1").getString("user_points"));
		assertEquals(0, TestShop.SERVER.data.getJSONArray("carts").size());

		shadowOf(main).receiveResult(toFill, Activity.RESULT_OK, null); // the cart drops the ordered rows
		TestShop.waitUntil(() -> cart.findViewById(R.id.ll_noshopping).getVisibility() == View.VISIBLE);
	}

	@Test
	public void buyNowWithAnotherAddressFromTheList() throws Exception {
		loggedInMain();
		// A clone of address 1 with another receiver and isdefault 2 gives the list a second,
		// non-default row, while the form still opens on the default one.
		JSONObject other = (JSONObject) TestShop.SERVER.data.getJSONArray("addresses").getJSONObject(0).clone();
		other.put("id", "2");
		other.put("mname", "Ann");
		other.put("isdefault", "2");
		TestShop.SERVER.data.getJSONArray("addresses").add(other);
		FillOrderActivity fill = buyNow("503", 1, "1999.00", "0.00", true);
		assertEquals("HKD 1999.00", text(fill, R.id.total));

		click(fill, R.id.relativelayout_add_address);
		Intent toList = next(fill, DeliveryAddressActivity.class);
		final DeliveryAddressActivity addresses = start(DeliveryAddressActivity.class, toList);
		final ListView rows = (ListView) addresses.findViewById(R.id.listview_address_list);
		TestShop.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
		// The test does not fix the row order, so it looks up the index of the added receiver
		// before the tap.
		int ann = ((com.zenvizo.model.Address) rows.getAdapter().getItem(0)).getMname().equals("Ann") ? 0 : 1;
		rows.performItemClick(null, ann, ann);
		// The list's result code and intent go back to the form under the intent that opened the
		// list, which replaces the receiver shown on the form.
		shadowOf(fill).receiveResult(toList, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
		assertEquals("Ann", text(fill, R.id.textview_receiver_name));

		click(fill, R.id.btn_intotal);
		next(fill, PayOrderActivity.class);
		assertEquals("Ann", order(true).getString("mname"));
		assertEquals("1999.00", order(true).getString("amount"));
		assertEquals(29, TestShop.SERVER.find("goods", "id", "503").getIntValue("gnumber"));
	}

	@Test
	public void aFailedAddressLoadIsToldAndTheFormStillLogsIn() throws Exception {
		loggedInMain();
		// Replacing the addresses array with a string makes the address request fail. The points
		// still load, so the re-login does not depend on the address answer.
		TestShop.SERVER.data.put("addresses", "broken"); // the server fails
		FillOrderActivity fill = buyNow("502", 1, "35.00", "10.00", false);
		assertEquals(app.getString(R.string.get_data_err), ShadowToast.getTextOfLatestToast());
		assertEquals("150", text(fill, R.id.textview_integral));
		click(fill, R.id.btn_intotal);
		assertEquals(app.getString(R.string.plz_add_address_string), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theFormWithNoUserSendsToLogin() throws Exception {
		// Only the currency is set up and there is no login; the address entry then leads to the
		// login screen.
		currency();
		FillOrderActivity fill = buyNow("502", 1, "35.00", "10.00", false);
		click(fill, R.id.relativelayout_add_address);
		next(fill, LoginActivity.class);
	}

	@Test
	public void pointsPayAtMostTheRanksShareOfTheTotalAndNeverMoreThanIt() throws Exception {
		loggedInMain();
		JSONObject silver = TestShop.SERVER.find("ranks", "id", "1");
		silver.put("discount_gs", "5"); // 5 % of 80.00 may be paid with points: 4 points
		FillOrderActivity fill = buyNow("502", 2, "35.00", "10.00", false);
		click(fill, R.id.checkbox_user_integral);
		// 4 points at 100 per 1.00 take off 0.04: 80.00 - 0.04 = 79.96, where 80.00 is two items
		// at 35.00 plus 10.00 freight.
		assertEquals("4", text(fill, R.id.textview_purchase_quantity));
		assertEquals("HKD 0.04", text(fill, R.id.textview_deduction_price));
		assertEquals("HKD 79.96", text(fill, R.id.total));

		silver.put("discount_gs", "0");
		silver.put("discount", "100"); // 100 points take off 100.00: Tom's 150 would pay more than 80.00
		fill = buyNow("502", 2, "35.00", "10.00", false);
		// The points to use stop at 80 before the box is even checked, because 80 points at 1.00
		// each already cover 80.00; using them brings the total to 0.00 and not below.
		assertEquals("80", text(fill, R.id.textview_purchase_quantity));
		click(fill, R.id.checkbox_user_integral);
		assertEquals("HKD 0.00", text(fill, R.id.total));
	}

	@Test
	public void anItemBeyondItsStockIsNotOrdered() throws Exception {
		loggedInMain();
		FillOrderActivity fill = buyNow("502", 3, "35.00", "10.00", false);
		// The stock is lowered after the form opened with a quantity of 3, so only the server's
		// check at submit can catch it. The order is refused, no pay screen opens and the stock
		// stays at 2.
		TestShop.SERVER.find("goods", "id", "502").put("gnumber", 2);
		click(fill, R.id.btn_intotal);
		TestShop.waitUntil(() -> !fill.progressDialog.isShowing());
		assertEquals(app.getString(R.string.store_not_enough_tips_string), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(fill).getNextStartedActivity());
		assertEquals(2, TestShop.SERVER.find("goods", "id", "502").getIntValue("gnumber"));
	}

	/** The seed's unpaid order 201503011 (HKD 80.00), paid from the unpaid list. */
	@Test
	public void anUnpaidOrderIsPaidOnlyWhenTheProviderSaysSoAndTheListShowsItPaid() throws Exception {
		loggedInMain();
		OrderStatusActivity unpaid = start(OrderStatusActivity.class, new Intent().putExtra("index", 1));
		final ListView orders = (ListView) unpaid.findViewById(R.id.listview_order_list);
		TestShop.waitUntil(() -> orders.getChildCount() > 1);
		orders.getChildAt(1).findViewById(R.id.button_red).performClick();
		Intent toPay = next(unpaid, PayOrderActivity.class);
		final PayOrderActivity pay = start(PayOrderActivity.class, toPay);
		assertTrue(text(pay, R.id.textview_order_number).endsWith("201503011"));
		assertEquals("Phone case", text(pay, R.id.textview_product_name));
		assertTrue(text(pay, R.id.textview_actual_pay).endsWith("HKD 80.00"));

		click(pay, R.id.checkbox_paypal);
		assertTrue(((android.widget.CheckBox) pay.findViewById(R.id.checkbox_paypal)).isChecked());
		assertTrue(!((android.widget.CheckBox) pay.findViewById(R.id.checkbox_alipay)).isChecked());
		click(pay, R.id.button_confirm_pay); // the provider answers unpaid
		TestShop.waitUntil(() -> app.getString(R.string.pay_failed_string).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, order(false).getIntValue("paytype"));

		// markPaid makes the provider report this order number as paid, so the second confirm
		// succeeds. The screen finishes with RESULT_OK and the order gets paytype 2 and ostatus 2.
		PaymentProvider.markPaid("201503011");
		click(pay, R.id.button_confirm_pay);
		TestShop.waitUntil(pay::isFinishing);
		assertEquals(app.getString(R.string.pay_success_string), ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		assertEquals(2, order(false).getIntValue("paytype"));
		assertEquals(2, order(false).getIntValue("ostatus"));

		// Index 2 opens the tab of orders not yet sent, where the paid order now appears with the
		// no-send status.
		OrderStatusActivity unsent = start(OrderStatusActivity.class, new Intent().putExtra("index", 2));
		final ListView paid = (ListView) unsent.findViewById(R.id.listview_order_list);
		TestShop.waitUntil(() -> rows(paid).getCount() == 2);
		assertEquals(app.getString(R.string.no_send_string), text(paid.getChildAt(1), R.id.textview_order_status));
	}

	@Test
	public void offlinePaymentRecordsThePayTypeAndLeavesTheOrderUnpaid() throws Exception {
		loggedInMain();
		PaymentStatus order = new PaymentStatus(); // as the order list hands the seed's unpaid order over
		order.setOrder("201503011");
		order.setTc("HKD-80.00");
		order.setSc("RMB-72.00");
		order.setEn("USD-10.40");
		Intent toPay = new Intent(app, PayOrderActivity.class).putExtra("order", order).putExtra("name", "Phone case");
		final PayOrderActivity pay = start(PayOrderActivity.class, toPay);
		click(pay, R.id.checkbox_offline);
		click(pay, R.id.button_confirm_pay);
		// Offline payment finishes the screen with a tip toast. The order records paytype 4 but
		// keeps ostatus 1.
		TestShop.waitUntil(pay::isFinishing);
		assertEquals(app.getString(R.string.offline_pay_tips_string), ShadowToast.getTextOfLatestToast());
		assertEquals(4, order(false).getIntValue("paytype"));
		assertEquals(1, order(false).getIntValue("ostatus"));
	}
}
