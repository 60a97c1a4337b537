/*
 * Shared helpers for tests of the account and "me" tab screens, built on the start, open and click
 * helpers of GoodsScreens. logIn drives the real login screen and waits for it to finish, and
 * meTab keeps tapping the tab until its layout exists. photo answers the two result requests a
 * screen makes for an image: the source (camera or album) and then the crop. It copies a real file
 * into place and registers the Media provider under the "media" authority to back those answers.
 * Media.photo is static state that photo sets before each answer and that the provider reads on
 * every query.
 */
package com.zenvizo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import app.api.AppConstants;

import com.alibaba.fastjson.JSONObject;
import com.zenvizo.GoodsScreens;
import com.zenvizo.R;
import com.zenvizo.TestShop;
import com.zenvizo.app.MyApplication;

/** What the tests of the account and "me" tab screens share: a login, the "me" tab, typing, taps, waits. */
abstract class UserScreens extends GoodsScreens {

	/** Logs Tom (member 1) in through the login screen, as a user does. */
	void logIn() throws Exception {
		logIn("13800000000", "abc123");
	}

	/**
	 * Both fields are filled before the tap so the click sees them. The wait then ends only when
	 * the login screen is finishing, which is the only sign of success this helper checks.
	 */
	void logIn(String phone, String password) throws Exception {
		LoginActivity login = start(LoginActivity.class, null);
		type(login, R.id.edittext_phone_num, phone);
		type(login, R.id.edittext_password, password);
		click(login, R.id.button_login);
		TestShop.waitUntil(login::isFinishing);
	}

	/** The main screen with the "me" tab shown. */
	ActivityController<MainActivity> meTab() throws Exception {
		// The tap sits inside the wait, so it is repeated on every poll until the not-logged-in
		// layout can be found in the main screen's views.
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

	/**
	 * Member 1's record on the test server, found by matching its "id" field against "1".
	 */
	static JSONObject tom() {
		return TestShop.SERVER.find("members", "id", "1");
	}

	/**
	 * Sets the whole string in one call without key events; the cast fails if the id is not an
	 * EditText.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Only VISIBLE counts, so INVISIBLE and GONE both give false; an id missing from the screen
	 * throws a NullPointerException.
	 */
	static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * The resource is resolved through the activity, so the comparison uses the text for the
	 * test's current locale.
	 */
	static void waitToast(Activity a, int string) throws Exception {
		waitToast(a.getString(string));
	}

	/**
	 * Only the latest toast is compared, so an earlier toast with the same text would end the wait
	 * at once.
	 */
	static void waitToast(final String text) throws Exception {
		TestShop.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Taps OK in the SMS confirm dialog and returns the code the SMS stand-in logged. */
	static String confirmSms() throws Exception {
		TestShop.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok) != null);
		// The SMSSDK lines are counted before the tap, so the assertion below proves the tap added
		// exactly one.
		int logged = ShadowLog.getLogsForTag("SMSSDK").size();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
		assertEquals(logged + 1, logs.size());
		// The greedy pattern strips everything up to the last ": ", so "to 138: code: 1234" gives
		// "1234".
		return logs.get(logs.size() - 1).msg.replaceAll(".*: ", "");
	}

	/** Stands in for the media store: every image is the file `photo`. */
	public static class Media extends ContentProvider {
		/**
		 * Set by photo before each use; a query made before photo has run throws a
		 * NullPointerException.
		 */
		static File photo;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Returns one DATA column with one row for any uri, projection or selection, so any
			// image lookup yields the path of the file.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { photo.getPath() });
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Every insert returns the same uri, the one photo registers an output stream for.
			return STORED;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			// Reports one changed row for any update without storing anything.
			return 1;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}
	}

	/**
	 * Used by insert, by the album result and by the registered output stream, so all three refer
	 * to the same image.
	 */
	private static final Uri STORED = Uri.parse("content://media/external/images/media/9");

	/** Answers the photo the screen asks for (camera or album, then crop) with a real file. */
	static void photo(Activity a, int slot, boolean camera) throws Exception {
		click(a, slot);
		// The chooser's buttons sit in the dialog window's decor view, not in the activity, so the
		// click is made there.
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), camera ? R.id.btn_take_photo : R.id.btn_pick_photo);
		// A camera answer carries no data, so the file goes to temp.jpg under
		// AppConstants.APP_DIR. An album answer points at STORED, whose query gives the cache
		// file's path.
		Media.photo = camera ? new File(AppConstants.APP_DIR, "temp.jpg") : new File(a.getCacheDir(), "pick.jpg");
		Media.photo.getParentFile().mkdirs();
		// The copy replaces any earlier file, so repeated calls work; the source path is relative
		// to the directory the tests run from.
		Files.copy(Paths.get("src/main/res/drawable/kkk.png"), Media.photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The provider is registered after the file exists, so the first query already finds it.
		Robolectric.setupContentProvider(Media.class, "media");
		shadowOf(a.getContentResolver()).registerOutputStream(STORED, new ByteArrayOutputStream());
		IntentForResult source = shadowOf(a).getNextStartedActivityForResult();
		// The camera result has no intent data; the album result carries STORED as its data.
		shadowOf(a).receiveResult(source.intent, Activity.RESULT_OK, camera ? null : new Intent().setData(STORED));
		IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
		// The screen must ask for a crop next; the assertion fails if it skipped that step or used
		// another action.
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop result carries only a "done" extra and no data.
		shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("done", true));
	}
}
