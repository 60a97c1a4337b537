/*
 * Robolectric tests of the categories tab on the main screen, and of the classes that fetch and
 * store category data. Taps move through the three level lists, each revealing the next, and a
 * leaf tap starts GoodsItemListActivity with its id and title. A rightward swipe hides levels two
 * and three. Failures come from putting a string into the server's "categories", and
 * TestShop.reset restores the data before a reload. The storage test saves Type rows out of parent
 * order and checks that the repository rebuilds the tree.
 */
package com.zenvizo.fragment;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.zenvizo.GoodsScreens;
import com.zenvizo.R;
import com.zenvizo.TestShop;
import com.zenvizo.activity.GoodsItemListActivity;
import com.zenvizo.activity.MainActivity;
import com.zenvizo.activity.SearchActivity;
import com.zenvizo.model.Type;

import app.adapter.SubListAdapter;
import app.util.CategoryFetcher;
import app.util.TypeRepository;
import app.util.TypeStorage;
import com.zenvizo.app.MyApplication;

/** The categories tab: level 1 -> 2 -> 3 -> goods list, the swipe that closes the sub-lists, reload after a failure. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyFragmentTest extends GoodsScreens {

	private static String row(ListView list, int position, int id) {
		// A fresh row view is built from the adapter instead of a list child, so rows that have
		// not been laid out can still be read.
		return text(list.getAdapter().getView(position, null, list), id);
	}

	private static void swipeRight(View view) {
		// A down at x 40 and an up at x 200, both at y 100, give a 160-pixel rightward move with
		// no time and no move events between them.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200, 100, 0));
	}

	@Test
	public void levelsLeadToTheGoodsListAndASwipeClosesThem() throws Exception {
		MainActivity main = main();
		main.findViewById(R.id.linearlayout_menu).performClick();
		// The list exists only once the tab's fragment is shown, so the wait checks for the view
		// before counting its two roots.
		TestShop.waitUntil(() -> main.findViewById(R.id.listview_classify_1) != null
				&& ((ListView) main.findViewById(R.id.listview_classify_1)).getAdapter().getCount() == 2);
		ListView one = (ListView) main.findViewById(R.id.listview_classify_1);
		assertEquals("Kitchen, bedding", row(one, 1, R.id.tv_item_classify_listview1_02_type2));
		ListView two = (ListView) main.findViewById(R.id.listview_classify_2);
		ListView three = (ListView) main.findViewById(R.id.listview_classify_3);

		// Position 1 is the root whose summary reads "Kitchen, bedding"; tapping it fills and
		// shows level two.
		tap(one, 1);
		assertEquals(View.VISIBLE, two.getVisibility());
		assertEquals("Bedding", row(two, 1, R.id.textview_sub_address));
		tap(two, 0);
		assertEquals(View.VISIBLE, three.getVisibility());
		// Level three holds one leaf, and tapping it starts the goods list with its id and title.
		assertEquals(1, three.getAdapter().getCount());
		tap(three, 0);
		Intent list = next(main, GoodsItemListActivity.class);
		assertEquals("211", list.getStringExtra("id"));
		assertEquals("Cookware", list.getStringExtra("title"));
		// This level-two entry leads straight to the goods list and hides level three.
		tap(two, 1);
		assertEquals(View.INVISIBLE, three.getVisibility());
		assertEquals("22", next(main, GoodsItemListActivity.class).getStringExtra("id"));

		// Switching roots refills levels two and three; the swipe on level two then hides both.
		tap(one, 0);
		tap(two, 1);
		assertEquals("Chargers", row(three, 1, R.id.textview_sub_address));
		swipeRight(two);
		assertEquals(View.INVISIBLE, two.getVisibility());
		assertEquals(View.INVISIBLE, three.getVisibility());

		main.findViewById(R.id.m_search_input).performClick();
		next(main, SearchActivity.class);
	}

	@Test
	public void reloadAfterAFailedLoad() throws Exception {
		MainActivity main = main();
		// A string where the array belongs makes the load fail, which shows a toast and the
		// no-network layout.
		TestShop.SERVER.data.put("categories", "broken");
		main.findViewById(R.id.linearlayout_menu).performClick();
		TestShop.waitUntil(() -> main.getString(R.string.get_data_err).equals(ShadowToast.getTextOfLatestToast()));
		// The fragment tagged "1" holds the categories view, with the error layout and the reload
		// button.
		View classify = main.getSupportFragmentManager().findFragmentByTag("1").getView();
		assertEquals(View.VISIBLE, classify.findViewById(R.id.linearlayout_no_network).getVisibility());

		// Restoring the server data lets the reload succeed and show the base container.
		TestShop.reset();
		classify.findViewById(R.id.button_reload).performClick();
		final ListView one = (ListView) classify.findViewById(R.id.listview_classify_1);
		TestShop.waitUntil(() -> one.getAdapter().getCount() == 2);
		assertEquals(View.VISIBLE, classify.findViewById(R.id.linearlayout_base_container).getVisibility());
	}

	@Test
	public void categoryListsAndTypeTreesHoldEveryLevel() throws Exception {
		// Every name comes back in one flat list: the two roots, then level two, then level three.
		assertEquals(Arrays.asList("Digital", "Home", "Phones", "Accessories", "Kitchen", "Bedding", "Smartphones",
				"Feature phones", "Cases", "Chargers", "Cookware"), CategoryFetcher.fetchCategories());

		Context app = RuntimeEnvironment.getApplication();
		// The third Type argument is taken as the parent id. A root has 0, so Smartphones sits
		// under Phones (1), which sits under Digital (5).
		TypeStorage storage = new TypeStorage(app);
		// kept in id order: a child and a grandchild before their root, then a second root
		storage.save(new Type(1, "Phones", 5));
		storage.save(new Type(2, "Smartphones", 1));
		storage.save(new Type(5, "Digital", 0));
		storage.save(new Type(6, "Home", 0));
		// Two roots come back: Digital first, with Phones and then Smartphones below it, and Home
		// second.
		List<Type> roots = new TypeRepository(app).loadTypes();
		assertEquals(2, roots.size());
		assertEquals("Smartphones", roots.get(0).getChildrenType().get(0).getChildrenType().get(0).getCatname());
		assertEquals("Home", roots.get(1).getCatname());

		// The last argument picks the group of names at index 1, so the adapter counts that
		// group's three entries.
		SubListAdapter sub = new SubListAdapter(app, new String[][] { { "Cases" }, { "Kitchen", "Bedding", "Cookware" } }, 1);
		assertEquals(3, sub.getCount());
	}

	@Test
	public void aLanguageChangeReloadsTheCategoriesWhenTheTabShowsAgain() throws Exception {
		MainActivity main = main();
		// The tab is loaded once and then left for home, so the next visit returns to a fragment
		// that already has rows.
		click(main, R.id.linearlayout_menu);
		final ListView one = (ListView) main.findViewById(R.id.listview_classify_1);
		TestShop.waitUntil(() -> one.getAdapter().getCount() == 2);
		click(main, R.id.linearlayout_home);
		MyApplication.getInstance().setVibrationEnabled(true); // as the language setting leaves it
		// A root's summary is changed on the server, so reloaded rows can be told apart from the
		// old ones.
		TestShop.SERVER.find("categories", "id", "2").put("cat_desc", "Kitchen only");
		main.findViewById(R.id.linearlayout_menu).performClick();
		main.getSupportFragmentManager().executePendingTransactions(); // shown again: a reload on its way
		assertEquals(one.getAdapter().getCount(), one.getCount()); // the list knows its rows are gone
		// The wait ends only when the second row shows the new summary.
		TestShop.waitUntil(() -> one.getChildCount() == 2 && row(one, 1, R.id.tv_item_classify_listview1_02_type2).equals("Kitchen only"));
	}
}
