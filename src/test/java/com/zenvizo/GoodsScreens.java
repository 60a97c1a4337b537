package com.zenvizo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenvizo.activity.MainActivity;
import com.zenvizo.app.MyApplication;
import com.zenvizo.model.Currency;

import app.util.PreferenceUtils;

/** What the screen tests share: started screens (destroyed after each test), a logged-in start, taps, pulls, waits. */
public abstract class GoodsScreens {

	/**
	 * These are the name views any goods row layout may hold; names() reads each one that is
	 * shown.
	 */
	private static final int[] NAMES = { R.id.goods_tv_name_1, R.id.goods_tv_name_2, R.id.goods_tv_name_3, R.id.item_goods_name };
	private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	@Before
	public void server() throws Exception {
		// The server is reset before each test, so goods added by addGoods do not carry over.
		TestShop.reset();
	}

	@After
	public void close() {
		for (ActivityController<?> screen : screens) {
			// Each started screen goes through pause, stop and destroy in that order, so none
			// outlives its test.
			screen.pause().stop().destroy();
		}
	}

	protected <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		screens.add(controller);
		return controller;
	}

	protected <T extends Activity> T start(Class<T> screen, Intent intent) {
		return open(screen, intent).get();
	}

	/** Tom (member 1) logged in as the app does at start, from the saved phone and password. */
	protected MainActivity loggedInMain() throws Exception {
		final MyApplication app = MyApplication.getInstance();
		// The phone and password must be saved before MainActivity starts, since it logs in from
		// them at start.
		PreferenceUtils.put(app, "mob", "13800000000");
		PreferenceUtils.put(app, "password", "abc123");
		MainActivity main = start(MainActivity.class, null);
		// Login and currency arrive asynchronously, so the test waits for both.
		TestShop.waitUntil(() -> app.getUserInfo() != null && app.getCurrency() != null);
		return main;
	}

	/** The main screen, once its currency came and the home tab shows its categories. */
	protected MainActivity main() throws Exception {
		final MainActivity main = start(MainActivity.class, null);
		TestShop.waitUntil(() -> text(main, R.id.tv_home_second_classify01).length() > 0);
		return main;
	}

	/** The main screen's cart tab, once it shows Tom's two rows. */
	protected static View cartTab(final MainActivity main) throws Exception {
		main.findViewById(R.id.linearlayout_shop).performClick();
		// The cart fragment is found by the tag "3". Both the fragment and its two rows arrive
		// asynchronously.
		TestShop.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("3") != null
				&& ((ListView) main.findViewById(R.id.car_list)).getChildCount() == 2);
		return main.getSupportFragmentManager().findFragmentByTag("3").getView();
	}

	/** The next screen the activity starts: checked to be that one. */
	protected static Intent next(final Activity a, Class<?> screen) throws Exception {
		final Intent[] next = new Intent[1];
		// Robolectric removes an intent from its queue once it is read, so the intent is kept in
		// next[0].
		TestShop.waitUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		assertEquals(screen.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Adds a goods record to the server (fields as the seed's, name, category and price given). */
	protected static void addGoods(String id, String gname, String cid, String price) {
		// The seed record 501 is cloned so the new goods get all its fields; record 501 must
		// exist.
		JSONObject g = (JSONObject) TestShop.SERVER.find("goods", "id", "501").clone();
		g.put("id", id);
		g.put("gname", gname);
		g.put("cid", cid);
		g.put("shop_price", price);
		TestShop.SERVER.list("goods").add(g);
	}

	/** A finger pulls the view down from its top and lets go; then the app's 1 s delay passes. */
	protected static void pull(View view) {
		long t = SystemClock.uptimeMillis();
		// The moves go from y = 50 to y = 650 in steps of 100. The header opens 22 + 6 × 55 = 352
		// px, which must exceed header_content's height.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 50; y <= 650; y += 100) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 650, 0));
		// Idling 1 s runs the scroll-back frames and the app's delayed callbacks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Taps the "load more" footer of an XListView; then the app's 1 s delay passes. */
	protected static void loadMore(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// The last adapter position is the footer. The header-aware adapter returns that footer
		// view itself, so the click reaches the live footer.
		adapter.getView(adapter.getCount() - 1, null, list).findViewById(R.id.footer_layout).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Taps the view of that id within parent (a row's, not a bar's of the same id), then lets lists lay out again. */
	protected static void click(View parent, int id) {
		parent.findViewById(id).performClick();
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
	}

	protected static void click(Activity a, int id) {
		click(a.getWindow().getDecorView(), id);
	}

	/** Taps the list's row at that position. */
	protected static void tap(ListView list, int position) {
		// The position is a raw adapter position, so in an XListView position 0 is the header and
		// the first item is at 1.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** The rows of an XListView (without its header and footer). */
	protected static ListAdapter rows(ListView list) {
		// The wrapped adapter excludes the header and the footer, so its index 0 is the first
		// item.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** The goods names the list's rows show, in order. */
	protected static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < rows(list).getCount(); i++) {
			View row = rows(list).getView(i, null, list);
			for (int id : NAMES) {
				TextView name = (TextView) row.findViewById(id);
				// A name counts only when its parent is visible and it has text, so hidden or
				// empty slots in a row are skipped.
				if (name != null && ((View) name.getParent()).getVisibility() == View.VISIBLE && name.length() > 0) {
					names.add(name.getText().toString());
				}
			}
		}
		return names;
	}

	/** The currency (and "registered") the main screen would have loaded, for screens started on their own. */
	protected static void currency() {
		Currency currency = new Currency();
		currency.setCurrency("HKD");
		MyApplication.getInstance().setCurrency(currency);
		// The screen is also marked registered, as the main screen would leave it.
		MyApplication.getInstance().setRegistered(true);
	}
}
