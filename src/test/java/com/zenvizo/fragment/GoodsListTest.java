/*
 * Robolectric tests of GoodsItemListActivity, opened either with a category id or with id "-1000"
 * and a keyword. Its pager holds four sort pages. Each page is found by the tag the fragment pager
 * gives it. The tests read row names through names and rows and wait for the expected order after
 * each tap, load-more or pull. Goods are added to the test server with addGoods, and failures are
 * made by putting a string where the goods array belongs.
 */
package com.zenvizo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.zenvizo.GoodsScreens;
import com.zenvizo.R;
import com.zenvizo.TestShop;
import com.zenvizo.activity.GoodsDetailsActivity;
import com.zenvizo.activity.GoodsItemListActivity;
import com.zenvizo.activity.MainActivity;
import com.zenvizo.app.MyApplication;
import com.zenvizo.model.GoodsItem;

/** The goods list: sort tabs (price flips on a second tap), nine a page, refresh, rows, cart, "go shopping". */
@RunWith(RobolectricTestRunner.class)
public class GoodsListTest extends GoodsScreens {

	private GoodsItemListActivity open(String id, String kwd) {
		currency();
		// Every screen here is titled "Digital", whatever id or keyword is passed.
		Intent intent = new Intent().putExtra("id", id).putExtra("kwd", kwd).putExtra("title", "Digital");
		return start(GoodsItemListActivity.class, intent.setClassName("com.zenvizo", GoodsItemListActivity.class.getName()));
	}

	/** The pager's page (0 recommended, 1 price, 2 sales, 3 rating), null until the pager made it. */
	private static View pageView(GoodsItemListActivity screen, int page) {
		// "android:switcher:" plus the pager id and the position is the tag FragmentPagerAdapter
		// gives each page, so a page can be found before it is ever shown.
		BaseFragment f = (BaseFragment) screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpage + ":" + page);
		return f == null ? null : f.getView();
	}

	private static ListView page(GoodsItemListActivity screen, int page) {
		// Throws if the page has not been made yet, so callers wait on pageView first.
		return (ListView) pageView(screen, page).findViewById(R.id.listview_recommend_list);
	}

	private static void waitNames(final ListView list, String... names) throws Exception {
		// The wait ends only when order and count both match.
		TestShop.waitUntil(() -> names(list).equals(Arrays.asList(names)));
	}

	@Test
	public void sortTabsRowsAndCart() throws Exception {
		final GoodsItemListActivity screen = open("1", null);
		assertEquals("Digital", text(screen, R.id.textview_title));
		// Later steps read pages 0 to 3, so the test waits until page 3 exists.
		TestShop.waitUntil(() -> pageView(screen, 3) != null);
		waitNames(page(screen, 0), "Phone", "Phone case", "Android phone X", "Feature phone", "Leather case", "Fast charger", "Car charger");
		ListView price = page(screen, 1);
		waitNames(price, "Phone case", "Car charger", "Leather case", "Fast charger", "Feature phone", "Phone", "Android phone X");
		// The first tap leaves the ascending order and the second reverses it; a third tap turns
		// it back.
		screen.findViewById(R.id.relativelayout_frame_2).performClick();
		screen.findViewById(R.id.relativelayout_frame_2).performClick();
		waitNames(price, "Android phone X", "Phone", "Feature phone", "Fast charger", "Leather case", "Car charger", "Phone case");
		screen.findViewById(R.id.relativelayout_frame_2).performClick();
		waitNames(price, "Phone case", "Car charger", "Leather case", "Fast charger", "Feature phone", "Phone", "Android phone X");

		ListView sales = page(screen, 2);
		waitNames(sales, "Android phone X", "Phone", "Leather case", "Feature phone", "Car charger", "Phone case", "Fast charger");
		assertEquals("210 sold", text(rows(sales).getView(6, null, sales), R.id.textview_sale_num));
		ListView rating = page(screen, 3);
		waitNames(rating, "Car charger", "Feature phone", "Phone case", "Leather case", "Phone", "Fast charger", "Android phone X");
		assertEquals("88% good reviews", text(rows(rating).getView(0, null, rating), R.id.textview_favorable_rate));

		// Position 3 on the rating page leads to goods 502.
		rating.performItemClick(null, 3, 3);
		assertEquals("502", next(screen, GoodsDetailsActivity.class).getStringExtra("id"));
		ListView recommended = page(screen, 0);
		// a row of three gives its first goods
		assertEquals("Feature phone", ((GoodsItem) recommended.getItemAtPosition(recommended.getHeaderViewsCount() + 1)).getGname());
		// The second icon in the first row of three also opens 502.
		rows(recommended).getView(0, null, recommended).findViewById(R.id.goods_iv_icon_2).performClick();
		assertEquals("502", next(screen, GoodsDetailsActivity.class).getStringExtra("id"));

		screen.findViewById(R.id.relativelayout_cart).performClick();
		// The cart button's intent is really started, and the cart fragment, tagged "3", is
		// awaited on the main screen.
		final MainActivity main = start(MainActivity.class, next(screen, MainActivity.class));
		TestShop.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("3") != null);
	}

	@Test
	public void nineAPageLoadMoreAndRefresh() throws Exception {
		for (int i = 0; i < 5; i++) {
			// Cables 600 to 604 cost 10.00 to 14.00 in category 122, so they head the price page.
			addGoods("60" + i, "Cable " + i, "122", "1" + i + ".00");
		}
		GoodsItemListActivity screen = open("1", null);
		TestShop.waitUntil(() -> pageView(screen, 1) != null);
		final ListView price = page(screen, 1);
		// One page holds nine: the five cables and the four cheapest of the original seven.
		waitNames(price, "Cable 0", "Cable 1", "Cable 2", "Cable 3", "Cable 4", "Phone case", "Car charger", "Leather case", "Fast charger");
		// at rest the pull header (the list's first child) is closed
		assertEquals(0, price.getChildAt(0).getHeight());
		// The second page brings the remaining three of twelve, with the dearest last.
		loadMore(price);
		TestShop.waitUntil(() -> names(price).size() == 12);
		assertEquals("Android phone X", names(price).get(11));

		TestShop.SERVER.find("goods", "id", "600").put("gname", "USB cable");
		// A pull reloads from the first page, so the renamed cable shows and the list drops back
		// to nine.
		pull(price);
		TestShop.waitUntil(() -> names(price).get(0).equals("USB cable"));
		assertEquals(9, names(price).size());
	}

	@Test
	public void keywordWithoutGoodsOffersGoShopping() throws Exception {
		// No goods match "zzz", so the recommended page shows its no-data layout.
		GoodsItemListActivity screen = open("-1000", "zzz");
		TestShop.waitUntil(() -> pageView(screen, 0) != null);
		final View recommended = pageView(screen, 0);
		TestShop.waitUntil(() -> recommended.findViewById(R.id.linearlayout_no_data).getVisibility() == View.VISIBLE);
		recommended.findViewById(R.id.bt_go_shopping).performClick();
		next(screen, MainActivity.class);
		// Going shopping starts the main screen, turns the push flag on and finishes the list
		// screen.
		assertTrue(MyApplication.getInstance().isPushEnabled());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aKeywordWithAnAmpersandFindsItsGoods() throws Exception {
		addGoods("600", "Case & cover", "121", "20.00");
		// The ampersand must reach the server as part of the keyword, so both pages find the one
		// match.
		GoodsItemListActivity screen = open("-1000", "Case & cover");
		TestShop.waitUntil(() -> pageView(screen, 1) != null);
		waitNames(page(screen, 0), "Case & cover");
		waitNames(page(screen, 1), "Case & cover");
	}

	@Test
	public void aFailedLoadMoreIsAskedAgainAndAShortPageEndsTheList() throws Exception {
		for (int i = 0; i < 5; i++) {
			addGoods("60" + i, "Cable " + i, "122", "1" + i + ".00");
		}
		GoodsItemListActivity screen = open("1", null);
		TestShop.waitUntil(() -> pageView(screen, 0) != null);
		final ListView list = page(screen, 0);
		TestShop.waitUntil(() -> names(list).size() == 9);
		// The array is kept so it can be put back after the failure.
		JSONArray goods = TestShop.SERVER.list("goods");
		TestShop.SERVER.data.put("goods", "broken"); // the server fails
		loadMore(list);
		TestShop.waitUntil(() -> screen.getString(R.string.get_data_err).equals(ShadowToast.getTextOfLatestToast()));
		TestShop.SERVER.data.put("goods", goods);
		// The same second page is asked for again and brings the last three of twelve.
		loadMore(list);
		TestShop.waitUntil(() -> names(list).size() == 12);
		// The footer is the adapter's last view; a page of three, fewer than nine, means no more
		// pages follow.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		assertEquals(View.GONE, footer.findViewById(R.id.footer_layout).getVisibility()); // that page was the last
	}
}
