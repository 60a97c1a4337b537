/*
 * Exercises the favourites and browse-history lists opened from the me tab, with records seeded
 * straight into the TestShop server. Both lists show ten rows at a time: load more appends the
 * rest and a pull refresh goes back to the first page. Rows come newest first, a row button opens
 * its product, and deleting in edit mode removes the server records. The tab's counts are read
 * again when the main screen resumes.
 */
package com.zenvizo.activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zenvizo.R;
import com.zenvizo.TestShop;

/** Favourites and browse history, reached from the "me" tab: paging, opening a product, deleting; the tab's counts. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteHistoryTest extends UserScreens {

	/** Gives Tom records up to total in the collection (goods 501.., one hour apart), then logs him in. */
	private ActivityController<MainActivity> meTab(String key, int total) throws Exception {
		// Counting starts at the collection's current size, so seed records count toward total.
		// Record i gets id i+1, goods 501 + i % 12 and an addtime i hours after a fixed base; for
		// 12 favourites the newest is i = 11, which is goods 512.
		for (int i = TestShop.SERVER.list(key).size(); i < total; i++) {
			JSONObject record = new JSONObject();
			record.put("id", String.valueOf(i + 1));
			record.put("uid", "1");
			record.put("gid", String.valueOf(501 + i % 12));
			record.put("addtime", String.valueOf(1500000000 + i * 3600));
			TestShop.SERVER.list(key).add(record);
		}
		logIn();
		return meTab();
	}

	private static void check(BaseAdapter adapter, ListView list, int... rows) {
		for (int row : rows) {
			adapter.getView(row, null, list).findViewById(R.id.checkbox_checked).performClick();
		}
	}

	@Test
	public void favourites() throws Exception {
		ActivityController<MainActivity> tab = meTab("favorites", 12);
		MainActivity main = tab.get();
		assertEquals("12", text(main, R.id.textview_collection));
		click(main, R.id.linearlayout_collection);
		final FavoriteListActivity list = start(FavoriteListActivity.class, next(main, FavoriteListActivity.class));
		// With twelve records, the first page shows 10, load more brings 12, and a pull refresh
		// resets to 10.
		TestShop.waitUntil(() -> list.adapter.getCount() == 10);
		loadMore(list.listView);
		TestShop.waitUntil(() -> list.adapter.getCount() == 12);
		pull(list.listView);
		TestShop.waitUntil(() -> list.adapter.getCount() == 10);
		assertEquals("Duvet", text(list.adapter.getView(0, null, list.listView), R.id.textview_product_name));

		list.adapter.getView(0, null, list.listView).findViewById(R.id.button_cancel_collection).performClick();
		assertEquals("512", next(list, GoodsDetailsActivity.class).getStringExtra("id"));

		click(list, R.id.button_edit);
		click(list, R.id.button_delete);
		waitToast(list, R.string.plz_choose_item_string);
		check(list.adapter, list.listView, 0, 1);
		click(list, R.id.button_delete);
		// Rows 0 and 1 are records 12 and 11, the newest two, so 10 remain on the server and 8 in
		// the list.
		TestShop.waitUntil(() -> list.adapter.getCount() == 8);
		assertEquals(10, TestShop.SERVER.list("favorites").size());
		assertEquals(null, TestShop.SERVER.find("favorites", "id", "12"));
		// Pausing and resuming the main screen makes it fetch the count again.
		tab.pause().resume();
		assertEquals("10", text(main, R.id.textview_collection));
	}

	@Test
	public void aRefreshAfterTheFavouritesWereRemovedElsewhereShowsNone() throws Exception {
		MainActivity main = meTab("favorites", 2).get();
		click(main, R.id.linearlayout_collection);
		final FavoriteListActivity list = start(FavoriteListActivity.class, next(main, FavoriteListActivity.class));
		TestShop.waitUntil(() -> list.adapter.getCount() == 2);
		// The records vanish on the server while the list still shows two. The refresh has to
		// empty the adapter and show the no-favourite layout rather than keep the stale rows.
		TestShop.SERVER.list("favorites").clear(); // on another device
		pull(list.listView);
		TestShop.waitUntil(() -> list.adapter.getCount() == 0);
		assertEquals(View.VISIBLE, list.noFavoriteLayout.getVisibility());
	}

	@Test
	public void browseHistory() throws Exception {
		ActivityController<MainActivity> tab = meTab("history", 13);
		MainActivity main = tab.get();
		assertEquals("13", text(main, R.id.textview_history));
		click(main, R.id.linearlayout_history);
		final BrowseListActivity list = start(BrowseListActivity.class, next(main, BrowseListActivity.class));
		TestShop.waitUntil(() -> list.adapter.getCount() == 10);
		loadMore(list.listView);
		TestShop.waitUntil(() -> list.adapter.getCount() == 13);
		pull(list.listView);
		TestShop.waitUntil(() -> list.adapter.getCount() == 10);
		list.adapter.getView(0, null, list.listView).findViewById(R.id.button_cancel_collection).performClick();
		// The newest of 13 records is i = 12, which is goods 501 + 12 % 12 = 501.
		assertEquals("501", next(list, GoodsDetailsActivity.class).getStringExtra("id"));

		click(list, R.id.button_edit);
		check(list.adapter, list.listView, 0, 1, 2);
		click(list, R.id.button_delete);
		// Deleting rows 0 to 2 removes records 13, 12 and 11, leaving 10 on the server and 7 in
		// the list.
		TestShop.waitUntil(() -> list.adapter.getCount() == 7);
		assertEquals(10, TestShop.SERVER.list("history").size());
		assertEquals(null, TestShop.SERVER.find("history", "id", "13"));
		tab.pause().resume();
		assertEquals("10", text(main, R.id.textview_history));
	}
}
