/*
 * Drives the group-buy screen from the home tab's image through to the goods it opens. It waits
 * for the two seeded rows and compares a running row with an ended one, including a countdown that
 * must change as the main looper's clock advances. It then grows the server's group-buy list in
 * place so the list needs a second page, makes one load-more fail, retries it and reaches a
 * one-row last page, and finally empties the server so a pull leaves no rows. Every step reads or
 * rewrites TestShop.SERVER, so the steps only hold in this order.
 */
package com.zenvizo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zenvizo.GoodsScreens;
import com.zenvizo.R;
import com.zenvizo.TestShop;

/** Group buys from the home tab: rows with their countdown, refresh, load more up to a short last page, a running one opens its goods. */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyActivityTest extends GoodsScreens {

	@Test
	public void groupBuysCountDownRefreshLoadMoreAndOpenTheRunningOne() throws Exception {
		MainActivity main = main();
		main.findViewById(R.id.imageview_tugou).performClick();
		final GroupBuyActivity screen = start(GroupBuyActivity.class, next(main, GroupBuyActivity.class));
		final ListView list = (ListView) screen.findViewById(R.id.listview_group_buy_list);
		// Rows arrive asynchronously, so the check waits for the adapter to exist and to hold
		// exactly the two seeded group buys.
		TestShop.waitUntil(() -> list.getAdapter() != null && rows(list).getCount() == 2);

		View running = rows(list).getView(0, null, list);
		View ended = rows(list).getView(1, null, list);
		// Runs the work queued on the main looper while the two fresh row views were built, so
		// their texts are read after it has run.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Android phone X", text(running, R.id.item_goods_name));
		assertEquals("HKD 1999.00", text(running, R.id.item_group_buy_price));
		assertEquals("Sold 60%", text(running, R.id.textview_percent));
		String countdown = text(running, R.id.textview_countdown);
		assertTrue(countdown, countdown.endsWith("s left"));
		// Advancing the paused looper by two seconds runs the countdown's queued updates, so the
		// text read afterwards must differ from the first reading.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNotEquals(countdown, text(running, R.id.textview_countdown));
		assertEquals(screen.getString(R.string.group_buy_finish_string), text(ended, R.id.button_tugou));

		ended.findViewById(R.id.button_tugou).performClick();
		// Clicking an ended row's button must start no activity at all.
		assertNull(shadowOf(screen).getNextStartedActivity());
		running.findViewById(R.id.button_tugou).performClick();
		Intent details = next(screen, GoodsDetailsActivity.class);
		assertEquals("503", details.getStringExtra("id"));
		assertTrue(details.getBooleanExtra("groupbuy", false));

		// Nine clones of group buy 1, with ids 3 to 11, join the two seeded ones to make eleven:
		// the pull shows ten, and the next page holds just one.
		for (int i = 3; i <= 11; i++) {
			JSONObject groupBuy = (JSONObject) TestShop.SERVER.find("groupbuys", "id", "1").clone();
			groupBuy.put("id", String.valueOf(i));
			TestShop.SERVER.list("groupbuys").add(groupBuy);
		}
		pull(list);
		TestShop.waitUntil(() -> rows(list).getCount() == 10);
		// put returns the array it replaces, which is kept so the real list can be put back after
		// the failing request.
		Object all = TestShop.SERVER.data.put("groupbuys", "broken"); // the next page fails once
		loadMore(list);
		TestShop.waitUntil(() -> screen.getString(R.string.get_data_err).equals(ShadowToast.getTextOfLatestToast()));
		TestShop.SERVER.data.put("groupbuys", all);
		loadMore(list);
		TestShop.waitUntil(() -> rows(list).getCount() == 11);
		// The last adapter position is the footer row, which is read here for its layout's
		// visibility.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		assertEquals(View.GONE, footer.findViewById(R.id.footer_layout).getVisibility()); // that page was the last
		TestShop.SERVER.list("groupbuys").clear(); // all taken off the shop
		pull(list);
		// With the server's list cleared, the pull must reload to zero rows.
		TestShop.waitUntil(() -> rows(list).getCount() == 0);
	}
}
