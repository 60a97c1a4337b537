/*
 * Robolectric tests of the app's start. WelcomeActivity sends a first run to the guide and later
 * runs to MainActivity. The guide pages lead to a language dialog, then to MainActivity.
 * MainActivity loads the rates for the saved language before its tabs open, and logs a saved user
 * in silently. startMain opens MainActivity and waits for its progress dialog to close. shown
 * finds each tab's fragment by its index used as a tag; selected checks the tab label's color.
 */
package com.zenvizo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvizo.GoodsScreens;
import com.zenvizo.R;
import com.zenvizo.TestShop;
import com.zenvizo.app.MyApplication;

import app.util.PreferenceUtils;

/** The start: launcher, guide, main screen (rates, tabs, silent login, exit). */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends GoodsScreens {

	private MyApplication app;

	@Before
	public void app() {
		// The application singleton is fetched before each test so the helpers can read and write
		// its preferences.
		app = MyApplication.getInstance();
	}

	/** MainActivity started, its rate load answered. */
	private ActivityController<MainActivity> startMain() throws Exception {
		ActivityController<MainActivity> main = open(MainActivity.class, null);
		final MainActivity a = main.get();
		TestShop.waitUntil(() -> !a.progressDialog.isShowing());
		return main;
	}

	private static boolean selected(MainActivity a, int textId) {
		// A tab counts as selected when its label has the icon_red color.
		return ((TextView) a.findViewById(textId)).getCurrentTextColor() == a.getResources().getColor(R.color.icon_red);
	}

	private static boolean shown(MainActivity a, int tab) {
		Fragment f = a.getSupportFragmentManager().findFragmentByTag("" + tab);
		// A tab counts only if its fragment is added and not hidden; switching tabs hides
		// fragments rather than removing them.
		return f != null && f.isAdded() && !f.isHidden();
	}

	/** The start command's report (README): the screen the launcher reached. */
	private static void reached(Intent intent) {
		String name = intent.getComponent().getClassName();
		// Only the simple class name after the last dot is printed.
		System.out.println("reached: " + name.substring(name.lastIndexOf('.') + 1));
	}

	@Test
	public void firstRunGoesThroughTheGuideToMain() throws Exception {
		Intent toGuide = next(start(WelcomeActivity.class, null), GuideActivity.class);
		reached(toGuide);
		GuideActivity guide = start(GuideActivity.class, toGuide);
		LinearLayout dots = (LinearLayout) guide.findViewById(R.id.guide_dots);
		View button = guide.findViewById(R.id.guide_btn);
		// Three dots show three guide pages. The button stays hidden until the last page.
		assertEquals(3, dots.getChildCount());
		assertTrue(dots.getChildAt(0).isSelected());
		assertEquals(View.GONE, button.getVisibility());
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
		for (int i = 0; i < 2; i++) { // swipe to the last page
			pager.beginFakeDrag();
			// Each fake drag moves one page width to the left, so two drags go from page 0 to page
			// 2.
			pager.fakeDragBy(-pager.getWidth());
			pager.endFakeDrag();
		}
		assertTrue(dots.getChildAt(2).isSelected() && !dots.getChildAt(0).isSelected());
		assertEquals(View.VISIBLE, button.getVisibility());

		button.performClick();
		// Choosing English in the guide's language dialog saves language 2, opens MainActivity and
		// clears first_run.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_english_language).performClick();
		reached(next(guide, MainActivity.class));
		assertFalse(PreferenceUtils.getBoolean(guide, "first_run", true));
		assertEquals(2, PreferenceUtils.getInt(guide, "language", 1));
		assertTrue(guide.isFinishing());
	}

	@Test
	public void laterRunsGoStraightToMain() throws Exception {
		PreferenceUtils.putBoolean(app, "first_run", false);
		// next throws if WelcomeActivity asked for any screen other than MainActivity, so this
		// line is the whole check.
		next(start(WelcomeActivity.class, null), MainActivity.class);
	}

	@Test
	public void mainLoadsTheRatesOfTheLanguageAndShowsHome() throws Exception {
		// Language 0 makes the rate load return RMB.
		PreferenceUtils.putInt(app, "language", 0);
		MainActivity a = startMain().get();
		assertEquals("RMB", app.getCurrency().getCurrency());
		assertTrue(app.isRegistered());
		assertEquals(View.GONE, a.findViewById(R.id.linearlayout_no_network).getVisibility());
		assertTrue(shown(a, 0));
		assertTrue(selected(a, R.id.textview_home));
	}

	@Test
	public void tabsSwitchAndOtherScreensAskForHomeOrCart() throws Exception {
		ActivityController<MainActivity> main = startMain();
		final MainActivity a = main.get();
		int[][] tabs = { { R.id.linearlayout_menu, R.id.textview_menu }, { R.id.linearlayout_search, R.id.textview_search },
				{ R.id.linearlayout_shop, R.id.textview_shop }, { R.id.lienearlayout_admin, R.id.textview_admin } };
		// The tab at index i in the array has fragment tag i+1: menu 1, search 2, shop 3, admin 4.
		// Tag 0 is home.
		for (int i = 0; i < tabs.length; i++) {
			final int tab = i + 1;
			a.findViewById(tabs[i][0]).performClick();
			TestShop.waitUntil(() -> shown(a, tab) && !shown(a, 0));
			assertTrue(selected(a, tabs[i][1]) && !selected(a, R.id.textview_home));
		}
		// With the auto-login flag set, resuming opens the shop tab (tag 3) and clears the flag.
		// The push flag sends the screen back to home and is cleared the same way.
		app.setAutoLogin(true);
		main.pause().resume();
		TestShop.waitUntil(() -> shown(a, 3) && !shown(a, 4));
		assertTrue(selected(a, R.id.textview_shop) && !app.isAutoLogin());
		app.setPushEnabled(true);
		main.pause().resume();
		TestShop.waitUntil(() -> shown(a, 0) && !shown(a, 3));
		assertTrue(selected(a, R.id.textview_home) && !app.isPushEnabled());
	}

	@Test
	public void aFailedRateLoadKeepsTheTabsShutUntilReloadSucceeds() throws Exception {
		// Without rates the load fails, so the tabs stay shut and the reload button shows.
		TestShop.SERVER.data.remove("rates");
		final MainActivity a = startMain().get();
		assertEquals(a.getString(R.string.get_data_err), ShadowToast.getTextOfLatestToast());
		assertTrue(a.findViewById(R.id.button_reload).isShown());
		a.findViewById(R.id.linearlayout_menu).performClick();
		// No fragment with tag "1" was created, so the menu click was ignored.
		assertNull(a.getSupportFragmentManager().findFragmentByTag("1"));

		// reset restores the server data so the reload can succeed.
		TestShop.reset();
		a.findViewById(R.id.button_reload).performClick();
		TestShop.waitUntil(() -> app.getCurrency() != null && shown(a, 0));
		assertEquals(View.GONE, a.findViewById(R.id.linearlayout_no_network).getVisibility());
		assertTrue(selected(a, R.id.textview_home));
	}

	@Test
	public void aRotationBeforeAnyTabWasShownKeepsTheScreen() throws Exception {
		TestShop.SERVER.data.remove("rates"); // no tab is shown
		ActivityController<MainActivity> main = startMain();
		// The screen is rebuilt before any tab fragment existed, and reload must still work on the
		// new instance.
		main.recreate();
		final MainActivity a = main.get();
		TestShop.waitUntil(() -> !a.progressDialog.isShowing());
		TestShop.reset();
		a.findViewById(R.id.button_reload).performClick();
		TestShop.waitUntil(() -> app.getCurrency() != null && shown(a, 0));
	}

	@Test
	public void savedPhoneAndPasswordLogInSilentlyAndTheUserIsBackAtTheNextStart() throws Exception {
		PreferenceUtils.put(app, "mob", "91234567");
		PreferenceUtils.put(app, "password", "mary1234");
		startMain();
		TestShop.waitUntil(() -> app.getUserInfo() != null);
		// The silent login saves Mary's id "2" on the device.
		assertEquals("2", PreferenceUtils.getString(app, "id"));
		assertEquals("HKD", app.getCurrency().getCurrency()); // asked as a guest: the default language's

		// Clearing the user and running onCreate again shows that the user is read back from the
		// saved data.
		app.setUser(null);
		app.onCreate(); // the next start
		assertEquals("Mary", app.getUserInfo().getCenter().getAlias());
		assertEquals("91234567", app.getUserInfo().getCenter().getMobile());
		startMain();
		// Once Mary is logged in, her language gives USD instead of the default HKD.
		assertEquals("USD", app.getCurrency().getCurrency()); // Mary's language
	}

	@Test
	public void aRefusedSilentLoginForgetsTheUser() throws Exception {
		PreferenceUtils.put(app, "id", "1");
		PreferenceUtils.put(app, "mob", "13800000000");
		// Tom's saved number with a wrong password makes the server refuse the silent login. The
		// app then drops the user and the saved id.
		PreferenceUtils.put(app, "password", "changed");
		app.onCreate();
		startMain();
		TestShop.waitUntil(() -> app.getUserInfo() == null);
		assertNull(PreferenceUtils.getString(app, "id"));
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() throws Exception {
		MainActivity a = startMain().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(a.getString(R.string.exit_program_tips_string), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// Moving the last press 2.5 seconds back puts it outside the two-second window.
		a.lastBackPressTime -= 2500; // the second press comes late: only the tip again
		ShadowToast.reset();
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(a.getString(R.string.exit_program_tips_string), ShadowToast.getTextOfLatestToast());

		// A one-element array lets the anonymous class record the exit status; -1 means no exit
		// was seen.
		final int[] exit = { -1 };
		// The security manager permits every check except exit. There it records the status and
		// throws, so System.exit cannot end the test JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exit[0] = status;
				throw new SecurityException("exit");
			}
		});
		try {
			a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		} catch (SecurityException expected) {
		} finally {
			// The security manager is removed in finally so later tests can exit normally.
			System.setSecurityManager(null);
		}
		assertEquals(0, exit[0]);
	}
}
