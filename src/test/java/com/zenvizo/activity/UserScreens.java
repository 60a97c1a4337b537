package com.zenvizo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenvizo.R;
import com.zenvizo.TestShop;
import com.zenvizo.app.MyApplication;

/** What the tests of the "me" tab's screens share: the screens they start, a login, taps, waits. */
abstract class UserScreens {

	/** Started screens, destroyed after each test (their SMS handlers leave with them). */
	final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	@Before
	public void server() throws Exception {
		TestShop.reset();
	}

	@After
	public void close() {
		for (ActivityController<?> screen : screens) {
			screen.destroy();
		}
	}

	<T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		screens.add(controller);
		return controller;
	}

	<T extends Activity> T start(Class<T> screen, Intent intent) {
		return open(screen, intent).get();
	}

	/** Logs Tom (member 1) in through the login screen, as a user does. */
	void logIn() throws Exception {
		LoginActivity login = start(LoginActivity.class, null);
		type(login, R.id.edittext_phone_num, "13800000000");
		type(login, R.id.edittext_password, "abc123");
		click(login, R.id.button_login);
		TestShop.waitUntil(login::isFinishing);
	}

	/** The main screen with the "me" tab shown. */
	ActivityController<MainActivity> meTab() throws Exception {
		final ActivityController<MainActivity> main = open(MainActivity.class, null);
		TestShop.waitUntil(() -> {
			click(main.get(), R.id.lienearlayout_admin);
			return main.get().findViewById(R.id.linearlayout_not_login) != null;
		});
		return main;
	}

	static MyApplication app() {
		return MyApplication.getInstance();
	}

	static JSONObject tom() {
		return TestShop.SERVER.find("members", "id", "1");
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Waits for the next screen the activity starts and checks which one it is. */
	static Intent next(final Activity a, Class<?> screen) throws Exception {
		final Intent[] next = new Intent[1];
		TestShop.waitUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		assertEquals(screen.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	static void waitToast(final Activity a, int string) throws Exception {
		final String text = a.getString(string);
		TestShop.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
