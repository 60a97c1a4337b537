/*
 * Robolectric tests of the settings screen and the feedback screen, with Tom logged in by the
 * @Before method. Choosing a language sends it to the server, then reloads the rates for it. The
 * tests follow this through the server's "lang" field, the saved "language" preference, the
 * currency, the screen text and the red highlight. Other tests cover the push switch surviving
 * app.onCreate, clearing the image caches behind a confirm dialog, and feedback being sent,
 * refused or failing. The call, share, update-check and version rows are covered as well.
 */
package com.zenvizo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.share.widget.ShareDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvizo.R;
import com.zenvizo.TestShop;
import com.zenvizo.app.MyApplication;

import app.api.AppConstants;
import app.util.PreferenceUtils;

/** The settings screen of a logged-in user (Tom, id 1) and its feedback screen, on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest extends UserScreens {

	private MyApplication app;

	@Before
	public void loggedIn() throws Exception {
		logIn();
		app = app();
	}

	private SettingActivity settings() {
		return start(SettingActivity.class, null);
	}

	/**
	 * Clicking a language first stores it on the server, then loads its rates. The currency code
	 * changing is the last visible step, so waiting for it means both requests are done. For
	 * example, simplified Chinese gives RMB and English gives USD.
	 */
	private static void choose(final SettingActivity s, int language, final String currency) throws Exception {
		s.findViewById(language).performClick();
		TestShop.waitUntil(() -> currency.equals(MyApplication.getInstance().getCurrency().getCurrency()));
	}

	private static int lineColor(Activity a, int id) {
		// The cast requires the view's background to be a plain ColorDrawable; any other drawable
		// throws ClassCastException.
		return ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
	}

	@Test
	public void theLanguageIsStoredOnTheServerAndTheScreenAndTabsFollowIt() throws Exception {
		ActivityController<MainActivity> main = open(MainActivity.class, null);
		final MainActivity m = main.get();
		// The main screen's progress dialog closes once its first rate load is answered.
		TestShop.waitUntil(() -> !m.progressDialog.isShowing());
		assertEquals("首頁", text(m, R.id.textview_home)); // the default language: traditional Chinese
		m.findViewById(R.id.lienearlayout_admin).performClick();
		// The "me" tab's content is added asynchronously, so the settings row may not exist right
		// after the tab click.
		TestShop.waitUntil(() -> m.findViewById(R.id.relativelayout_setting) != null);
		m.findViewById(R.id.relativelayout_setting).performClick();
		SettingActivity s = start(SettingActivity.class, next(m, SettingActivity.class));

		choose(s, R.id.linearlayout_simplified, "RMB");
		assertEquals("2", tom().getString("lang"));
		// The saved preference numbers languages differently from the server. Simplified Chinese
		// is "2" on the server and 0 on the device; English is "3" and 2.
		assertEquals(0, PreferenceUtils.getInt(s, "language", 1));
		assertEquals("消息推送", text(s, R.id.textview_push_title));
		assertEquals("设置", text(s, R.id.textview_title));
		int red = s.getResources().getColor(R.color.red);
		assertEquals(red, ((TextView) s.findViewById(R.id.textview_chinese_simplified)).getCurrentTextColor());
		assertEquals(red, lineColor(s, R.id.view_line_simplified));
		assertTrue(app.isSoundEnabled() && app.isVibrationEnabled()); // home and categories reload when shown

		choose(s, R.id.linearlayout_english, "USD");
		assertEquals("3", tom().getString("lang"));
		assertEquals(2, PreferenceUtils.getInt(s, "language", 1));
		assertEquals("Check for updates", text(s, R.id.textview_check_update_title));
		assertEquals(red, lineColor(s, R.id.view_line_english));
		// Only the chosen language's line stays red; the previous one loses the color.
		assertFalse(red == lineColor(s, R.id.view_line_simplified));
		// Resuming the main screen makes it relabel its tabs in the new language.
		main.pause().resume();
		assertEquals("Home", text(m, R.id.textview_home));
		assertEquals("Me", text(m, R.id.textview_admin));
	}

	@Test
	public void aRefusedOrFailedChangeKeepsTheLanguageAndStopsTheSpinner() throws Exception {
		SettingActivity s = settings();
		JSONArray rates = TestShop.SERVER.list("rates");
		rates.remove(rates.size() - 1); // English (3) is no longer offered: refused
		s.findViewById(R.id.linearlayout_english).performClick();
		TestShop.waitUntil(() -> s.getString(R.string.get_data_err).equals(ShadowToast.getTextOfLatestToast()));
		// The loading dialog is dismissed on failure as well, and the server still holds language
		// "1".
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("1", tom().getString("lang"));

		ShadowToast.reset();
		rates.add(new JSONObject()); // a broken rate: the rates request fails after the language was stored
		s.findViewById(R.id.linearlayout_simplified).performClick();
		TestShop.waitUntil(() -> s.getString(R.string.get_data_err).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The server stored the language, but the device preference stays 1 because the rates
		// failed before it was saved.
		assertEquals("2", tom().getString("lang"));
		assertEquals(1, PreferenceUtils.getInt(s, "language", 1));
	}

	@Test
	public void pushMessagesTurnOffAndOnAndTheChoiceOutlivesTheApp() throws Exception {
		SettingActivity s = settings();
		assertEquals(s.getString(R.string.receive_string), text(s, R.id.textview_push_status));
		s.findViewById(R.id.relativelayout_msg_push).performClick();
		assertEquals(s.getString(R.string.close_pushmsg_string), text(s, R.id.textview_push_status));
		// The switch writes the "pushmsg" preference at once.
		assertFalse(PreferenceUtils.getBoolean(s, "pushmsg", true));
		app.onCreate(); // the next start
		// onCreate reads the preference again, so the user info reflects the saved choice.
		assertFalse(app.getUserInfo().isPushMsg());
		s = settings();
		assertEquals(s.getString(R.string.close_pushmsg_string), text(s, R.id.textview_push_status));
		s.findViewById(R.id.relativelayout_msg_push).performClick();
		assertEquals(s.getString(R.string.receive_string), text(s, R.id.textview_push_status));
		assertTrue(PreferenceUtils.getBoolean(s, "pushmsg", false));
	}

	@Test
	public void theImageCacheIsClearedOnlyWhenConfirmed() throws Exception {
		ImageLoader loader = ImageLoader.getInstance();
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		loader.getMemoryCache().put("http://pic_4x4", bitmap); // a key as the loader makes them: uri_WxH
		loader.getDiskCache().save("http://pic", bitmap);
		SettingActivity s = settings();
		s.findViewById(R.id.relativelayout_clear_memory).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The tip text is read through the dialog's decor view, which holds the dialog layout.
		assertEquals(s.getString(R.string.tips_clear_memory_string), text(dialog.getWindow().getDecorView(), R.id.textview_tips));
		dialog.findViewById(R.id.button_cancel).performClick();
		assertFalse(dialog.isShowing());
		// Cancel closes the dialog and leaves both the memory and the disk cache untouched.
		assertNotNull(loader.getMemoryCache().get("http://pic_4x4"));
		assertNotNull(loader.getDiskCache().get("http://pic"));

		s.findViewById(R.id.relativelayout_clear_memory).performClick();
		// The test clicks confirm on the same Dialog object, so it relies on the screen reusing
		// one dialog for each click.
		dialog.findViewById(R.id.button_confirm).performClick();
		assertFalse(dialog.isShowing());
		assertNull(loader.getMemoryCache().get("http://pic_4x4"));
		assertNull(loader.getDiskCache().get("http://pic"));
	}

	@Test
	public void feedbackIsSentAndKeptByTheServer() throws Exception {
		SettingActivity s = settings();
		s.findViewById(R.id.relativelayout_feedback).performClick();
		final FeedbackActivity f = start(FeedbackActivity.class, next(s, FeedbackActivity.class));
		((EditText) f.findViewById(R.id.edittext_feedback_content)).setText("Faster delivery, please");
		f.findViewById(R.id.button_send).performClick();
		TestShop.waitUntil(f::isFinishing);
		assertEquals(f.getString(R.string.feedback_success_string), ShadowToast.getTextOfLatestToast());
		// The first kept feedback carries Tom's id "1" and the exact text.
		JSONObject kept = TestShop.SERVER.list("feedback").getJSONObject(0);
		assertEquals("1", kept.getString("uid"));
		assertEquals("Faster delivery, please", kept.getString("cont"));
	}

	@Test
	public void emptyRefusedOrFailedFeedbackKeepsTheScreenOpen() throws Exception {
		final FeedbackActivity f = start(FeedbackActivity.class, null);
		EditText content = (EditText) f.findViewById(R.id.edittext_feedback_content);
		f.findViewById(R.id.button_send).performClick();
		// Empty text is refused on the device with a toast, and the progress dialog never stays
		// open.
		assertEquals(f.getString(R.string.plz_input_feedback_content), ShadowToast.getTextOfLatestToast());
		assertFalse(f.progressDialog.isShowing());

		content.setText("   "); // the server refuses a blank text: no message, the screen stays
		f.findViewById(R.id.button_send).performClick();
		TestShop.waitUntil(() -> !f.progressDialog.isShowing());
		assertFalse(f.isFinishing());
		assertTrue(TestShop.SERVER.list("feedback").isEmpty());

		// Replacing the members data with a string makes the server fail the next request.
		TestShop.SERVER.data.put("members", "broken"); // the server fails
		content.setText("Hello");
		f.findViewById(R.id.button_send).performClick();
		TestShop.waitUntil(() -> f.getString(R.string.get_data_err).equals(ShadowToast.getTextOfLatestToast()));
		// On a failure the dialog closes but the screen stays open, so the text can be sent again.
		assertFalse(f.progressDialog.isShowing() || f.isFinishing());
	}

	@Test
	public void contactUsCallsTheNumberShown() {
		SettingActivity s = settings();
		s.findViewById(R.id.relativelayout_contact_us).performClick();
		// getNextStartedActivity returns the intent the row started without launching it.
		Intent call = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + text(s, R.id.textview_contact_number), call.getDataString());
	}

	@Test
	public void shareTheAppSharesItsDownloadPage() {
		// lastShown is static, so it is cleared first to keep an earlier test's share from passing
		// this one.
		ShareDialog.lastShown = null;
		SettingActivity s = settings();
		s.findViewById(R.id.relativelayout_share_app).performClick();
		assertEquals(s.getString(R.string.app_name), ShareDialog.lastShown.getContentTitle());
		assertEquals(AppConstants.APP_DETAIL_URL, ShareDialog.lastShown.getContentUrl().toString());
	}

	@Test
	public void checkForUpdatesSaysThereIsNone() throws Exception {
		final SettingActivity s = settings();
		s.findViewById(R.id.relativelayout_check_update).performClick();
		TestShop.waitUntil(() -> s.getString(R.string.no_update_string).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theVersionIsShown() {
		SettingActivity s = settings();
		// The version format is filled with "1.0", the version name this build reports.
		assertEquals(String.format(s.getString(R.string.version_num_string), "1.0"), text(s, R.id.textview_version));
	}
}
