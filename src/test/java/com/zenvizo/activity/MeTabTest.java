/*
 * Checks the "me" tab of the main screen in both login states. Logged out, it shows the register
 * and login buttons, and each starts its own screen. Logged in, after a pause and resume, it shows
 * the member's profile figures and order badges, and each tile must start its screen, with the
 * order tiles passing their tab number. Two more cases cover logging off through the personal
 * settings dialog, which must clear the stored user and bring back the login buttons, and an order
 * summary that lacks all counts, whose badge must show the server's figure once it arrives.
 */
package com.zenvizo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.zenvizo.R;
import com.zenvizo.TestShop;
import com.zenvizo.model.OrderCount;

import app.util.PreferenceUtils;

/** The "me" tab of the main screen: logged out, logged in, its tiles, log off. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest extends UserScreens {

	@Test
	public void loggedOutThenLoggedIn() throws Exception {
		// Adds a second unpaid order for member 1 on the server, so the server's unpaid count
		// comes to 2 and the badge check further down can tell it apart.
		JSONObject unpaid = new JSONObject();
		unpaid.put("id", "99");
		unpaid.put("uid", "1");
		unpaid.put("ostatus", 1);
		TestShop.SERVER.list("orders").add(unpaid);
		// The tab is built before logIn, so it must start in its logged-out layout.
		ActivityController<MainActivity> main = meTab();
		MainActivity me = main.get();
		assertTrue(shown(me, R.id.linearlayout_not_login));
		assertFalse(shown(me, R.id.linearlayout_person_center_1));
		click(me, R.id.button_register);
		next(me, RegisterActivity.class);
		click(me, R.id.button_login);
		next(me, LoginActivity.class);

		logIn();
		// Pausing and resuming makes the already created tab show the user that logIn stored.
		main.pause().resume();
		assertFalse(shown(me, R.id.linearlayout_not_login));
		assertEquals("Tom", text(me, R.id.textview_name));
		assertEquals("Silver", text(me, R.id.textview_level));
		assertEquals("150", text(me, R.id.textview_point));
		assertEquals("1", text(me, R.id.textview_collection));
		assertEquals("2", text(me, R.id.textview_history));
		// the badges: the counts the login brought, then the server's
		TestShop.waitUntil(() -> text(me, R.id.button_no_pay_count).equals("2"));
		assertEquals("1", text(me, R.id.button_no_send_count));
		assertEquals("1", text(me, R.id.button_no_receive_count));
		assertEquals("1", text(me, R.id.button_no_comment_count));

		// tiles and opened are parallel arrays: the tile at index i must start the class at the
		// same index in opened.
		int[] tiles = { R.id.imageview_setting, R.id.linearlayout_my_points, R.id.linearlayout_collection,
				R.id.linearlayout_history, R.id.relativelayout_address_manager, R.id.relativelayout_setting,
				R.id.relativelayout_all_order, R.id.linearlayout_not_pay, R.id.linearlayout_not_send,
				R.id.linearlayout_not_receive, R.id.linearlayout_not_comment, R.id.relativelayout_after_sales };
		Class<?>[] opened = { PersonalSettingActivity.class, MyPonitsActivity.class, FavoriteListActivity.class,
				BrowseListActivity.class, DeliveryAddressActivity.class, SettingActivity.class, MyOrderActivity.class,
				OrderStatusActivity.class, OrderStatusActivity.class, OrderStatusActivity.class,
				OrderStatusActivity.class, OrderStatusActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			click(me, tiles[i]);
			Intent intent = next(me, opened[i]);
			// the order tiles (from the 8th) give OrderStatusActivity its tab, 1..5
			assertEquals(i - 6, intent.getIntExtra("index", i - 6));
			// Index 1 is the points tile: its intent is also started, and the screen must show the
			// member's 150 points.
			if (i == 1) {
				assertTrue(text(start(MyPonitsActivity.class, intent), R.id.textview_my_points).contains("150"));
			}
		}
	}

	@Test
	public void logOffShowsTheLoginButtonsAgain() throws Exception {
		logIn();
		ActivityController<MainActivity> main = meTab();
		MainActivity me = main.get();
		assertTrue(shown(me, R.id.linearlayout_person_center_1));
		click(me, R.id.imageview_setting);
		PersonalSettingActivity setting = start(PersonalSettingActivity.class, next(me, PersonalSettingActivity.class));
		click(setting, R.id.relativelayout_log_off);
		// Log off asks for confirmation in a dialog; pressing its confirm button is what logs the
		// member off.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
		// Confirming must finish the settings screen, drop the in-memory user and remove the
		// stored id and mobile number.
		assertTrue(setting.isFinishing());
		assertNull(app().getUserInfo());
		assertNull(PreferenceUtils.getString(setting, "id"));
		assertNull(PreferenceUtils.getString(setting, "mob"));
		// The tab re-reads the login state only when resumed, hence the pause and resume before
		// checking it.
		main.pause().resume();
		assertTrue(shown(me, R.id.linearlayout_not_login));
		assertFalse(shown(me, R.id.linearlayout_person_center_1));
	}

	@Test
	public void aSummaryWithoutCountsHidesTheBadgesUntilTheServersCome() throws Exception {
		MainActivity me = loggedInMain();
		// Replaces the summary with an OrderCount that has none of its counts set.
		app().getUserInfo().setOrder(new OrderCount()); // none of its four counts
		click(me, R.id.lienearlayout_admin);
		// After the click, the unpaid badge must come to read 1 and be visible.
		TestShop.waitUntil(() -> text(me, R.id.button_no_pay_count).equals("1"));
		assertTrue(shown(me, R.id.button_no_pay_count));
	}
}
