/*
 * Robolectric tests that log Tom in through the UserScreens helpers and drive the personal
 * settings screen and each screen it opens. The checks cover the visible text, the server's record
 * of Tom that tom() returns, and the values saved with PreferenceUtils. Most tests follow one
 * flow: click a row, take the intent the screen asked to start with next, and start that activity
 * with it. They then type bad input until each error toast appears, send good input, and wait for
 * the screen to finish. Tests that keep an ActivityController call pause().resume() so the profile
 * shows what a child screen changed.
 */
package com.zenvizo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvizo.R;
import com.zenvizo.TestShop;

import app.api.ApiUrls;
import app.util.PreferenceUtils;

/** The profile screen and the screens it opens: avatar, nickname, sex, password, phone, email, VIP level. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends UserScreens {

	/**
	 * The login comes first so the screen reads a logged-in user; the null intent starts it with
	 * no extras.
	 */
	private PersonalSettingActivity profile() throws Exception {
		logIn();
		return start(PersonalSettingActivity.class, null);
	}

	@Test
	public void profileShowsTheUser() throws Exception {
		PersonalSettingActivity profile = profile();
		assertEquals("Tom", text(profile, R.id.textview_name));
		assertEquals("Male", text(profile, R.id.tv_sex));
		assertEquals("Silver", text(profile, R.id.tv_vip_level));
		// The phone and email are shown masked, so the expected strings carry stars in the middle
		// rather than the stored values.
		assertEquals("138****0000", text(profile, R.id.tv_mine_phonenumber));
		assertEquals("to****@mail.example", text(profile, R.id.tv_mine_email_address));
	}

	@Test
	public void changeTheAvatarFromTheGallery() throws Exception {
		logIn();
		// Here the profile is reached from the "me" tab, which opens it for a result.
		ActivityController<MainActivity> main = meTab();
		click(main.get(), R.id.imageview_setting);
		ShadowActivity mainShadow = shadowOf((Activity) main.get());
		// The shadow holds the intent the main activity asked to start for a result, and the
		// profile is started with that exact intent. receiveResult later hands the same intent
		// back so the tab can match the result to its request.
		Intent opened = mainShadow.peekNextStartedActivityForResult().intent;
		PersonalSettingActivity profile = start(PersonalSettingActivity.class, opened);

		// The photo helper supplies a picture for the head icon; success is confirmed only by the
		// toast that follows.
		photo(profile, R.id.circleImageview_head_icon, false);
		waitToast(profile, R.string.modify_head_success);
		String head = tom().getString("head");
		// Only the prefix is checked because the rest of the new name varies. The device's saved
		// "head" must equal the server's value.
		assertTrue(head.startsWith("head_1_"));
		assertEquals(head, PreferenceUtils.getString(profile, "head"));
		// RESULT_OK is what the main screen needs before it reloads the avatar.
		assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());

		// back on the "me" tab, the new avatar is loaded
		mainShadow.receiveResult(opened, Activity.RESULT_OK, null);
		ImageView icon = (ImageView) main.get().findViewById(R.id.im_head_icon);
		// startsWith is used because the loader's URI for the view may carry more after the file
		// name.
		assertTrue(ImageLoader.getInstance().getLoadingUriForView(icon).startsWith(ApiUrls.MEMBER_ORIGINAL_URL + head));
		// the server answers the uploaded head itself, not its placeholder for pictures
		try (InputStream in = new URL(ApiUrls.MEMBER_ORIGINAL_URL + head).openStream()) {
			// If the bytes matched the placeholder file, the server would have fallen back to its
			// picture instead of serving the upload.
			assertFalse(Arrays.equals(Files.readAllBytes(Paths.get("stubs/shopserver/placeholder.png")), in.readAllBytes()));
		}
	}

	@Test
	public void changeTheNicknameAndTheSex() throws Exception {
		logIn();
		ActivityController<PersonalSettingActivity> screen = open(PersonalSettingActivity.class, null);
		click(screen.get(), R.id.relativelayout_reset_name);
		// next returns the intent the screen asked to start for the given activity class, so each
		// child screen starts with the real extras.
		NameResetActivity name = start(NameResetActivity.class, next(screen.get(), NameResetActivity.class));
		assertEquals("Tom", text(name, R.id.edittext_nick_name));
		// "Al" is refused with a toast and the screen stays open; "Tommy" is then accepted.
		type(name, R.id.edittext_nick_name, "Al");
		click(name, R.id.button_reset_name_finish);
		waitToast(name, R.string.plz_input_correct_name);
		type(name, R.id.edittext_nick_name, "Tommy");
		click(name, R.id.button_reset_name_finish);
		// waitUntil polls until the condition holds; the screen finishing is the sign the server
		// accepted the new name.
		TestShop.waitUntil(name::isFinishing);
		assertEquals("Tommy", tom().getString("alias"));

		click(screen.get(), R.id.relativelayout_reset_sex);
		SexResetActivity sex = start(SexResetActivity.class, next(screen.get(), SexResetActivity.class));
		// The first check mark is shown because Tom's sex is male. Picking the girl row saves "2"
		// on the server and closes the screen.
		assertTrue(shown(sex, R.id.view_checked_1));
		click(sex, R.id.relativelayout_girl_layout);
		TestShop.waitUntil(sex::isFinishing);
		assertEquals("2", tom().getString("sex"));
		// Pausing and resuming makes the profile read the changed user again; without it the old
		// name and sex would stay on screen.
		screen.pause().resume();
		assertEquals("Tommy", text(screen.get(), R.id.textview_name));
		assertEquals("Female", text(screen.get(), R.id.tv_sex));
	}

	@Test
	public void changeThePassword() throws Exception {
		PersonalSettingActivity profile = profile();
		click(profile, R.id.relativelayout_reset_pwd);
		PwdResetActivity pwd = start(PwdResetActivity.class, next(profile, PwdResetActivity.class));
		// The id edittext_phone_num takes the new password here and edittext_password its
		// confirmation. A wrong old password is refused before the mismatch check.
		type(pwd, R.id.edittext_old_pwd, "abc124");
		type(pwd, R.id.edittext_phone_num, "new1234");
		type(pwd, R.id.edittext_password, "new1234");
		click(pwd, R.id.button_finish);
		waitToast(pwd, R.string.old_pwd_not_correct_string);
		type(pwd, R.id.edittext_old_pwd, "abc123");
		// The confirmation differs, "new12345" against "new1234", so the mismatch toast appears.
		type(pwd, R.id.edittext_password, "new12345");
		click(pwd, R.id.button_finish);
		waitToast(pwd, R.string.pwd_not_equals_pw2_string);
		// the server checks the old password too (changed elsewhere meanwhile)
		tom().put("password", "other1");
		type(pwd, R.id.edittext_password, "new1234");
		click(pwd, R.id.button_finish);
		// The device's check passes, but the server's record now holds another password, so the
		// server refuses the reset. Restoring it lets the same input through.
		waitToast(pwd, R.string.reset_failed_string);
		tom().put("password", "abc123");
		click(pwd, R.id.button_finish);
		TestShop.waitUntil(pwd::isFinishing);
		assertEquals("new1234", tom().getString("password"));
		// The new password is both on the server and saved on the device for later logins.
		assertEquals("new1234", PreferenceUtils.getString(pwd, "password"));
	}

	@Test
	public void changeThePhoneNumber() throws Exception {
		logIn();
		ActivityController<PersonalSettingActivity> screen = open(PersonalSettingActivity.class, null);
		PersonalSettingActivity profile = screen.get();
		click(profile, R.id.relativelayout_reset_phone);
		// confirmSms returns the code the server sent for the current phone. The extra "tag" 1
		// marks the phone path through CheckCodeActivity.
		String code = confirmSms();
		Intent intent = next(profile, CheckCodeActivity.class);
		assertEquals(1, intent.getIntExtra("tag", 0));
		CheckCodeActivity check = start(CheckCodeActivity.class, intent);
		type(check, R.id.edittext_phone_num, code);
		click(check, R.id.button_next);
		PhoneResetActivity reset = start(PhoneResetActivity.class, next(check, PhoneResetActivity.class));

		// Tom's current number is refused before any code is sent.
		type(reset, R.id.edittext_phone_num, "13800000000");
		click(reset, R.id.button_reget);
		waitToast(reset, R.string.phone_cant_same_tips);
		click(reset, R.id.linearlayout_area_code);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview_area)).performItemClick(null, 1, 1);
		assertEquals("852", text(reset, R.id.textview_area_code));
		type(reset, R.id.edittext_phone_num, "91234567");
		click(reset, R.id.button_reget);
		// 91234567 is refused because that number already belongs to another member (Mary's login
		// in StartTest uses it).
		waitToast(reset, R.string.register_failed_string);
		type(reset, R.id.edittext_phone_num, "61234567");
		click(reset, R.id.button_reget);
		code = confirmSms();
		assertTrue(shown(reset, R.id.linearlayout_time));
		// The wrong code is picked to differ from the real one, whichever value the server sent.
		type(reset, R.id.et_identifying_code, code.equals("1111") ? "2222" : "1111");
		click(reset, R.id.button_modify);
		waitToast(reset, R.string.failed_to_check);
		type(reset, R.id.et_identifying_code, code);
		click(reset, R.id.button_modify);
		TestShop.waitUntil(reset::isFinishing);
		assertEquals("61234567", tom().getString("mobile"));
		// The number and the area code are stored separately on the server, and the number is also
		// saved on the device as "mob".
		assertEquals("852", tom().getString("mcode"));
		assertEquals("61234567", PreferenceUtils.getString(reset, "mob"));
		screen.pause().resume();
		// Shorter numbers are masked with the same pattern: two digits, four stars, two digits.
		assertEquals("61****67", text(profile, R.id.tv_mine_phonenumber));
	}

	@Test
	public void changeTheEmail() throws Exception {
		PersonalSettingActivity profile = profile();
		click(profile, R.id.relativelayout_reset_email);
		CheckCodeActivity check = start(CheckCodeActivity.class, next(profile, CheckCodeActivity.class));
		// The code is the one the server holds for Tom's current address, which opens the email
		// path.
		type(check, R.id.edittext_phone_num, TestShop.SERVER.emailCode("tom@mail.example"));
		click(check, R.id.button_next);
		Intent intent = next(check, PhoneResetActivity.class);
		// reset_phone false switches PhoneResetActivity to email mode, which hides the area-code
		// picker.
		assertFalse(intent.getBooleanExtra("reset_phone", true));
		PhoneResetActivity reset = start(PhoneResetActivity.class, intent);
		assertFalse(shown(reset, R.id.linearlayout_area_code));

		type(reset, R.id.edittext_phone_num, "mary@mail.example");
		click(reset, R.id.button_reget);
		// An address another member already uses is refused.
		waitToast(reset, R.string.email_exist_string);
		type(reset, R.id.edittext_phone_num, "tom2@mail.example");
		click(reset, R.id.button_reget);
		// The code-entry row appears only after the server has sent the code, so the test waits
		// for it.
		TestShop.waitUntil(() -> shown(reset, R.id.linearlayout_time));
		type(reset, R.id.et_identifying_code, "x");
		click(reset, R.id.button_modify);
		waitToast(reset, R.string.code_err_string);
		type(reset, R.id.et_identifying_code, TestShop.SERVER.emailCode("tom2@mail.example"));
		click(reset, R.id.button_modify);
		TestShop.waitUntil(reset::isFinishing);
		assertEquals("tom2@mail.example", tom().getString("email"));
		// The change reaches both the server record and the user info the app keeps in memory.
		assertEquals("tom2@mail.example", app().getUserInfo().getCenter().getEmail());
	}

	@Test
	public void vipLevelShowsTheProgress() throws Exception {
		PersonalSettingActivity profile = profile();
		click(profile, R.id.relativelayout_vip_level);
		final VipLevelActivity vip = start(VipLevelActivity.class, next(profile, VipLevelActivity.class));
		final LinearLayout levels = (LinearLayout) vip.findViewById(R.id.linearlayout_container);
		// The level rows are added after a server answer, so the test waits for all three before
		// reading them.
		TestShop.waitUntil(() -> levels.getChildCount() == 3);
		assertEquals("Silver", text(vip, R.id.textview_current_level));
		assertEquals("HKD 850.0", text(vip, R.id.textview_paied_3));
		assertEquals("Gold", text(vip, R.id.textview_paied_5));
		// The first level's bar is partly filled and the second is empty, matching a member
		// between those levels.
		assertEquals(15, ((android.widget.ProgressBar) levels.getChildAt(0).findViewById(R.id.progressbar_level)).getProgress());
		assertEquals(0, ((android.widget.ProgressBar) levels.getChildAt(1).findViewById(R.id.progressbar_level)).getProgress());
	}
}
