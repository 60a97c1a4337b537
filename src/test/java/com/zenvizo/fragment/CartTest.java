/*
 * Robolectric tests of the shopping cart for member 1, both as the main screen's cart tab and as
 * CartActivity, checked against the test server's "carts" array. Each test logs in through
 * loggedInMain and opens the cart. It then taps real views and reads back both the shown labels
 * and the server's rows. TestShop.waitUntil polls wherever the app answers asynchronously. The
 * cart and list fields are refilled by each test that uses them. Server failures are made by
 * putting an object where the "carts" array belongs.
 */
package com.zenvizo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvizo.GoodsScreens;
import com.zenvizo.R;
import com.zenvizo.TestShop;
import com.zenvizo.activity.CartActivity;
import com.zenvizo.activity.GoodsDetailsActivity;
import com.zenvizo.activity.MainActivity;
import com.zenvizo.app.MyApplication;

/** The cart as Tom (member 1: 501 white ×1 at 1250.00 free freight, 502 ×2 at 35.00 + 10.00 freight, HKD). */
@RunWith(RobolectricTestRunner.class)
public class CartTest extends GoodsScreens {

	private MyApplication app;
	/**
	 * The cart's root view: the tab's view, or the activity's root view in the CartActivity tests.
	 */
	private View cart;
	private ListView list;

	@Before
	public void app() {
		app = MyApplication.getInstance();
	}

	/** Logged in as the app does at start (saved phone and password), then the cart tab. */
	private MainActivity openCartTab() throws Exception {
		MainActivity main = loggedInMain();
		cart = cartTab(main);
		// The list is looked up inside the cart's own view, so the id resolves there.
		list = (ListView) cart.findViewById(R.id.car_list);
		return main;
	}

	private JSONArray carts() {
		// Read on every call, so it reflects whatever the test last put or the app last changed on
		// the server.
		return TestShop.SERVER.data.getJSONArray("carts");
	}

	@Test
	public void cartTabShowsTheItemsAndTheTotalFollowsTheCheckedRows() throws Exception {
		openCartTab();
		// Rows follow the server's order: the phone first, then the case.
		View phone = list.getChildAt(0);
		assertEquals("Phone", text(phone, R.id.item_goods_name));
		assertEquals("Colour:White", text(phone, R.id.textview_classification));
		assertEquals("HKD 1250.00", text(phone, R.id.item_goods_price));
		assertEquals("x1", text(phone, R.id.textview_buy_count));
		assertEquals(View.VISIBLE, cart.findViewById(R.id.relativelayout_sc_bottom).getVisibility());
		assertEquals(View.GONE, cart.findViewById(R.id.ll_noshopping).getVisibility());

		click(list.getChildAt(1), R.id.linearlayout_checkbox_container); // the case: 2 × 35 + its freight 10
		// Totals show one decimal place, unlike the row price with its two.
		assertEquals("HKD 80.0", text(cart, R.id.total));
		assertEquals("HKD 10.0", text(cart, R.id.textview_feight_money));
		click(phone, R.id.checkbox_is_selected); // the phone's freight is 0: the highest stays
		// 1250 + 70 for the goods plus one freight of 10, the higher of 0 and 10, gives 1330.0.
		// With both rows checked, the bottom select-all box turns on.
		assertEquals("HKD 1330.0", text(cart, R.id.total));
		assertEquals("HKD 10.0", text(cart, R.id.textview_feight_money));
		assertTrue(((android.widget.CheckBox) cart.findViewById(R.id.relativelayout_sc_bottom).findViewById(R.id.checkbox_is_selected)).isChecked());
		click(list.getChildAt(1), R.id.checkbox_is_selected); // only the phone: no freight
		assertEquals("HKD 1250.0", text(cart, R.id.total));
		assertEquals("HKD 0.0", text(cart, R.id.textview_feight_money));
		// With one row checked, a tap on the bottom box checks every row, and a second tap clears
		// them all.
		click(cart.findViewById(R.id.relativelayout_sc_bottom), R.id.checkbox_is_selected); // all
		assertEquals("HKD 1330.0", text(cart, R.id.total));
		click(cart.findViewById(R.id.relativelayout_sc_bottom), R.id.checkbox_is_selected); // none
		assertEquals("HKD 0.0", text(cart, R.id.total));
	}

	@Test
	public void editModeChangesTheQuantityOnTheServerWithinTheStock() throws Exception {
		openCartTab();
		// Edit mode shows the edit bar at the bottom and the quantity buttons on each row.
		click(cart, R.id.button_edit);
		assertEquals(View.VISIBLE, cart.findViewById(R.id.linearlayout_bottom).getVisibility());
		final View phone = list.getChildAt(0); // white phones in stock: 5
		assertEquals(View.VISIBLE, phone.findViewById(R.id.linearlayout_num_change).getVisibility());
		click(phone, R.id.button_subtract); // stops at 1: nothing sent
		// Each add is awaited on screen before the server's num is read. Counting from 2 to 5
		// walks up to the white phone's stock.
		for (int n = 2; n <= 5; n++) {
			final String num = "" + n;
			click(list.getChildAt(0), R.id.button_add);
			TestShop.waitUntil(() -> text(list.getChildAt(0), R.id.textview_purchase_quantity).equals(num));
			assertEquals(num, carts().getJSONObject(0).getString("num"));
		}
		// A sixth would exceed the stock of five. The toast is read straight after the tap, so it
		// must appear without waiting.
		click(list.getChildAt(0), R.id.button_add);
		assertEquals(app.getString(R.string.store_not_enough_string), ShadowToast.getTextOfLatestToast());
		click(list.getChildAt(0), R.id.button_subtract);
		// Both the server's num and the row's label must come down to 4.
		TestShop.waitUntil(() -> carts().getJSONObject(0).getString("num").equals("4"));
		TestShop.waitUntil(() -> text(list.getChildAt(0), R.id.textview_purchase_quantity).equals("4"));

		click(list.getChildAt(0), R.id.checkbox_is_selected);
		click(cart, R.id.button_edit); // saved: the total counts the new quantity
		// 4 × 1250.00 with 0 freight gives 5000.0, which shows that the total uses the edited
		// quantity.
		assertEquals("HKD 5000.0", text(cart, R.id.total));
		assertEquals(View.GONE, cart.findViewById(R.id.linearlayout_bottom).getVisibility());
	}

	@Test
	public void deleteARowThenTheCheckedRowsAndTheEmptyCartGoesShopping() throws Exception {
		final MainActivity main = openCartTab();
		click(cart, R.id.button_edit);
		// A row's own delete removes only that row; the list shrinks once the app has the answer.
		click(list.getChildAt(0), R.id.button_delete);
		TestShop.waitUntil(() -> list.getChildCount() == 1);
		assertEquals("Phone case", text(list.getChildAt(0), R.id.item_goods_name));
		assertEquals(1, carts().size());

		click(cart.findViewById(R.id.linearlayout_bottom), R.id.button_delete); // nothing checked
		assertEquals(app.getString(R.string.plz_choose_item_string), ShadowToast.getTextOfLatestToast());
		// Select all checks the one row left, so the bottom delete sends it.
		click(cart, R.id.button_select_all);
		click(cart.findViewById(R.id.linearlayout_bottom), R.id.button_delete);
		TestShop.waitUntil(() -> cart.findViewById(R.id.ll_noshopping).getVisibility() == View.VISIBLE);
		assertEquals(0, carts().size());
		// An emptied cart turns the bottom button into the shopping one and sets the total back to
		// 0.0.
		assertEquals(app.getString(R.string.go_for_walk_string), text(cart, R.id.bt_go_shopping));
		assertEquals("HKD 0.0", text(cart, R.id.total));

		click(cart, R.id.bt_go_shopping);
		// Passes once the fragment tagged "0" is shown and the cart fragment, tagged "3", is
		// hidden.
		TestShop.waitUntil(() -> {
			Fragment home = main.getSupportFragmentManager().findFragmentByTag("0");
			return home != null && !home.isHidden() && main.getSupportFragmentManager().findFragmentByTag("3").isHidden();
		});
	}

	@Test
	public void aRowOpensTheProduct() throws Exception {
		MainActivity main = openCartTab();
		// Position 1 is the case row, so the details screen gets goods id 502.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(GoodsDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("502", next.getStringExtra("id"));
	}

	@Test
	public void theCartScreenShowsOneCartAfterARotation() throws Exception {
		loggedInMain();
		// open returns the controller so the activity can be recreated. After recreation the
		// container must hold one cart view, not two.
		ActivityController<CartActivity> screen = open(CartActivity.class, null);
		screen.recreate();
		assertEquals(1, ((ViewGroup) screen.get().findViewById(R.id.framelayout_container)).getChildCount());
	}

	@Test
	public void cartScreenOffersReloadAfterAFailedLoadAndGoesBackWhenEmpty() throws Exception {
		loggedInMain();
		// An object where an array belongs makes the cart load fail.
		TestShop.SERVER.data.put("carts", new JSONObject()); // the server fails
		CartActivity screen = start(CartActivity.class, null);
		// The root of the activity's views, so later lookups find the cart's views wherever they
		// sit.
		cart = screen.findViewById(R.id.ll_noshopping).getRootView();
		assertEquals(View.GONE, screen.findViewById(R.id.relativelayout_title_view).getVisibility());
		// After the failure, the bottom button reads reload and the tip shows the load error.
		TestShop.waitUntil(() -> text(cart, R.id.bt_go_shopping).equals(app.getString(R.string.reload_string)));
		assertEquals(app.getString(R.string.data_load_err_string), text(cart, R.id.textview_cart_tips));

		TestShop.SERVER.data.put("carts", new JSONArray()); // back, with an empty cart
		// The same button now reloads. With an empty array it becomes the go-shopping button,
		// which on this screen finishes the activity.
		click(cart, R.id.bt_go_shopping);
		TestShop.waitUntil(() -> text(cart, R.id.bt_go_shopping).equals(app.getString(R.string.go_for_walk_string)));
		assertEquals(View.VISIBLE, cart.findViewById(R.id.ll_noshopping).getVisibility());
		assertFalse(screen.isFinishing());
		click(cart, R.id.bt_go_shopping);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aDeleteAnsweredAfterTheCartClosedStillEmptiesIt() throws Exception {
		loggedInMain();
		// Built directly so the test owns the lifecycle and can destroy the activity before the
		// delete is answered.
		ActivityController<CartActivity> screen = Robolectric.buildActivity(CartActivity.class).setup();
		cart = screen.get().findViewById(R.id.ll_noshopping).getRootView();
		list = (ListView) cart.findViewById(R.id.car_list);
		TestShop.waitUntil(() -> list.getChildCount() == 2);
		click(cart, R.id.button_edit);
		click(cart, R.id.button_select_all);
		// The reference is kept so the check after destroy reads this view.
		View empty = cart.findViewById(R.id.ll_noshopping);
		// The delete for both rows is sent here; the lifecycle then runs to destroy before its
		// answer is handled.
		cart.findViewById(R.id.linearlayout_bottom).findViewById(R.id.button_delete).performClick();
		screen.pause().stop().destroy(); // the user leaves before the answer
		TestShop.waitUntil(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals(0, carts().size());
	}

	@Test
	public void aReloadOfACartEmptiedElsewhereClearsItsRows() throws Exception {
		loggedInMain();
		ActivityController<CartActivity> screen = open(CartActivity.class, null);
		cart = screen.get().findViewById(R.id.ll_noshopping).getRootView();
		list = (ListView) cart.findViewById(R.id.car_list);
		TestShop.waitUntil(() -> list.getChildCount() == 2);
		// Emptying the server's array makes no app call, so the list still shows both rows.
		carts().clear(); // e.g. ordered from another screen, which asks the cart to reload
		// Setting this flag before the pause and resume is what makes the resume reload the cart
		// in this test.
		app.setNotifyEnabled(true);
		screen.pause().resume();
		TestShop.waitUntil(() -> cart.findViewById(R.id.ll_noshopping).getVisibility() == View.VISIBLE);
		// The adapter holds no rows, the bottom bar is gone, and the edit button is INVISIBLE, so
		// it still takes up its space.
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.GONE, cart.findViewById(R.id.relativelayout_sc_bottom).getVisibility());
		assertEquals(View.INVISIBLE, cart.findViewById(R.id.button_edit).getVisibility());
	}
}
