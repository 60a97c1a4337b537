/*
 * Robolectric tests of the home tab in MainActivity, run against the data held by TestShop.SERVER.
 * Each test opens the screen through the inherited main() and reads views or adapter rows. To
 * change what the app sees, a test edits server records and then pulls to refresh. Loads finish
 * asynchronously, so results are awaited with TestShop.waitUntil rather than asserted at once.
 * Clicks are checked through the intent that next() gives for the expected activity class, and
 * some tests start that activity to follow the flow further.
 */
package com.zenvizo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenvizo.GoodsScreens;
import com.zenvizo.R;
import com.zenvizo.TestShop;
import com.zenvizo.activity.GetMoreActivity;
import com.zenvizo.activity.GoodsItemListActivity;
import com.zenvizo.activity.MainActivity;
import com.zenvizo.model.Brand;
import com.zenvizo.model.BrandItem;
import com.zenvizo.model.ImageObject;
import com.zenvizo.view.XListView;

import app.adapter.BrandAdapter;
import app.adapter.GoodsGridAdapter;

/** The home tab: its data, refresh, offline cache; what its banners, icons, brands and "more" open. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends GoodsScreens {

	/**
	 * Edits the server's stored record in place, so only loads made after this call see the new
	 * name; views already filled keep the old one until they reload.
	 */
	private static void renameCategory(String id, String name) {
		TestShop.SERVER.find("categories", "id", id).put("catname", name);
	}

	@Test
	public void homeShowsTheShopsDataAdvancesItsBannerAndRefreshes() throws Exception {
		MainActivity main = main();
		assertEquals("Phones", text(main, R.id.tv_home_second_classify01));
		assertEquals("Bedding", text(main, R.id.tv_home_second_classify04));
		// Slot 5 has no category in the shop's data, so it is INVISIBLE, which keeps its space in
		// the row, rather than GONE.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.linearlayout_home_classfiy_5).getVisibility());
		ListView brands = (ListView) main.findViewById(R.id.listview_brand);
		// Rows are built straight from the adapter with getView, so the test does not depend on
		// which rows the ListView has laid out; position 1 is the second brand.
		assertEquals("Brand B", text(brands.getAdapter().getView(1, null, brands), R.id.textview_home_title));
		ListView others = (ListView) main.findViewById(R.id.listview_others);
		View promotions = others.getAdapter().getView(1, null, others);
		assertEquals("Promotions", text(promotions, R.id.textview_home_title));
		assertEquals("HKD 35.00", text(promotions, R.id.goods_tv_price_1));
		final ViewPager banner = (ViewPager) main.findViewById(R.id.viewPager);
		// the banners' pictures come from the server: its 64 x 64 placeholder (the app's own are 32 x 32)
		TestShop.waitUntil(() -> ((ImageView) banner.getChildAt(0)).getDrawable().getIntrinsicWidth() == 64);
		// The page is read only after the banner has loaded, so the next wait sees the timer's own
		// advance of exactly one page.
		final int first = banner.getCurrentItem();
		TestShop.waitUntil(() -> banner.getCurrentItem() == first + 1);

		renameCategory("11", "Mobiles");
		// The refresh reloads asynchronously, and "Phones" stays on screen until the new answer
		// lands, hence the wait.
		pull(main.findViewById(R.id.pull_refresh_scrollview));
		TestShop.waitUntil(() -> text(main, R.id.tv_home_second_classify01).equals("Mobiles"));
	}

	@Test
	public void withoutNetworkHomeShowsTheLastLoad() throws Exception {
		// This first online load fills the cache with "Phones"; the rename that follows happens
		// only on the server.
		main();
		renameCategory("11", "Mobiles");
		// With no active network, the second MainActivity cannot reach the server, so seeing
		// "Phones" rather than "Mobiles" proves it shows the cached last load.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		MainActivity offline = main();
		assertEquals("Phones", text(offline, R.id.tv_home_second_classify01));
	}

	@Test
	public void bannerCategoryAndBrandOpenTheGoodsListOfTheirCategory() throws Exception {
		MainActivity main = main();
		ViewGroup banner = (ViewGroup) main.findViewById(R.id.viewPager);
		// The page is found by its Integer tag 1 instead of its child position, so the click does
		// not depend on the child order the pager keeps.
		for (int i = 0; i < banner.getChildCount(); i++) {
			if (Integer.valueOf(1).equals(banner.getChildAt(i).getTag())) {
				banner.getChildAt(i).performClick();
			}
		}
		Intent list = next(main, GoodsItemListActivity.class);
		assertEquals("21", list.getStringExtra("id"));
		assertEquals(main.getString(R.string.banner_recom_string), list.getStringExtra("title"));

		main.findViewById(R.id.home_second_classify02).performClick();
		list = next(main, GoodsItemListActivity.class);
		assertEquals("12", list.getStringExtra("id"));
		assertEquals("Accessories", list.getStringExtra("title"));

		ListView brands = (ListView) main.findViewById(R.id.listview_brand);
		// The second icon of brand row 1 leads to the bedding category; starting the intent checks
		// that it names that list, whose goods are Pillow and Duvet.
		brands.getAdapter().getView(1, null, brands).findViewById(R.id.goods_iv_icon_2).performClick();
		final GoodsItemListActivity bedding = start(GoodsItemListActivity.class, next(main, GoodsItemListActivity.class));
		TestShop.waitUntil(() -> names((ListView) bedding.findViewById(R.id.listview_recommend_list)).equals(Arrays.asList("Pillow", "Duvet")));
	}

	@Test
	public void moreOpensTheSectionsGoodsWithRefreshAndLoadMore() throws Exception {
		MainActivity main = main();
		ListView others = (ListView) main.findViewById(R.id.listview_others);
		// Row 1 of the other sections is Promotions, as the first test shows; its "more" must pass
		// kwd "2" with the promot flag set.
		others.getAdapter().getView(1, null, others).findViewById(R.id.rll_get_more).performClick();
		Intent intent = next(main, GetMoreActivity.class);
		assertEquals("2", intent.getStringExtra("kwd"));
		assertTrue(intent.getBooleanExtra("promot", false));
		final GetMoreActivity more = start(GetMoreActivity.class, intent);
		assertEquals("Promotions", text(more, R.id.textview_title));
		final XListView list = (XListView) more.findViewById(R.id.listview_recommend_list);
		TestShop.waitUntil(() -> names(list).equals(Arrays.asList("Phone case", "Feature phone", "Leather case", "Frying pan", "Pillow")));

		// Adds promoted goods 600 to 604 ("60" + i) to the five already listed, for ten in all.
		for (int i = 0; i < 5; i++) {
			addGoods("60" + i, "Sale " + i, "22", "10.00");
			TestShop.SERVER.find("goods", "id", "60" + i).put("ispromot", "1");
		}
		pull(list);
		// With ten promoted goods, a refresh shows nine; the tenth, "Sale 4", can only arrive
		// through load more, which must append it after the nine.
		TestShop.waitUntil(() -> names(list).size() == 9);
		loadMore(list);
		TestShop.waitUntil(() -> names(list).size() == 10 && names(list).get(9).equals("Sale 4"));
	}

	@Test
	public void threeTileBrandRowsShowEachTileAndGridRowsGiveTheirFirstGoods() throws Exception {
		MainActivity main = main();
		// A brand built by hand with eachrow 3 and three tiles (cids 10, 11, 12); in a three-tile
		// row, the tile layouts _1 and _2 must both be visible.
		Brand brand = new Brand();
		brand.setEachrow(3);
		brand.setItemArray(new ArrayList<BrandItem>());
		for (int i = 0; i < 3; i++) {
			BrandItem tile = new BrandItem();
			tile.setCid("1" + i);
			brand.getItemArray().add(tile);
		}
		View row = new BrandAdapter(main, new ArrayList<Brand>(Arrays.asList(brand))).getView(0, null, null);
		assertEquals(View.VISIBLE, row.findViewById(R.id.linearlayout_brand_1).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.linearlayout_brand_2).getVisibility());

		List<ImageObject> goods = Arrays.asList(new ImageObject(), new ImageObject(), new ImageObject());
		// getItem(1) must return goods index 2, the first goods of grid row 1, which means two
		// goods to a row.
		assertSame(goods.get(2), new GoodsGridAdapter(main, goods).getItem(1));
	}

	@Test
	public void aRefreshWithFewerCategoriesHidesTheLeftoverSlot() throws Exception {
		MainActivity main = main();
		// Removing category 22 leaves fewer categories than before, so after the refresh slot 4
		// has nothing to show.
		TestShop.SERVER.list("categories").remove(TestShop.SERVER.find("categories", "id", "22"));
		pull(main.findViewById(R.id.pull_refresh_scrollview));
		TestShop.waitUntil(() -> main.findViewById(R.id.linearlayout_home_classfiy_4).getVisibility() == View.INVISIBLE);
		main.findViewById(R.id.home_second_classify04).performClick();
		// The emptied slot's click must start no activity.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void theBannerTimerStopsWithTheScreen() throws Exception {
		// setup() runs the activity through create, start and resume, so the home fragment loads
		// as it does in the app.
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		TestShop.waitUntil(() -> text(screen.get(), R.id.tv_home_second_classify01).length() > 0);
		// The fragment is kept before the screen is destroyed, so its handler can still be
		// inspected afterwards.
		HomeFragment home = (HomeFragment) screen.get().getSupportFragmentManager().findFragmentByTag("0");
		screen.pause().stop().destroy();
		Thread.sleep(4500); // past the timer's 4 s period
		// No message 0 queued on bannerHandler means the timer no longer posts page advances once
		// the screen is gone.
		assertFalse(home.bannerHandler.hasMessages(0));
	}
}
