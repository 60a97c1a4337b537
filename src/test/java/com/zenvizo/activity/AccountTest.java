/*
 * Drives the login, registration and password-recovery screens as a user would, typing into fields
 * and tapping buttons, and follows each screen to the next through the intent it starts. Results
 * are checked in toasts, in saved preferences and screen text, and in the member records held by
 * the test shop server. Refusals made on the screen are asserted at once; those the server answers
 * are waited for.
 */
package com.zenvizo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zenvizo.R;
import com.zenvizo.TestShop;

import app.util.PreferenceUtils;

/** Log in, register (by SMS and by email) and retrieve the password, through the screens, on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends UserScreens {

	/**
	 * Finds the members record whose field holds that value; registrations and password changes
	 * are checked through it.
	 */
	private static JSONObject member(String field, String value) {
		return TestShop.SERVER.find("members", field, value);
	}

	@Test
	public void logInSavesTheSessionAndLoadsTheRates() throws Exception {
		// Logging in must store the profile, load the member's currency and save the member id;
		// for Mary these are the alias Mary, USD and 2.
		logIn("91234567", "mary1234");
		assertEquals("Mary", app().getUserInfo().getCenter().getAlias());
		assertEquals("USD", app().getCurrency().getCurrency());
		assertEquals("2", PreferenceUtils.getString(app(), "id"));
		// the next login screen is prefilled from this login
		LoginActivity again = start(LoginActivity.class, null);
		// Both the phone and the password come back, so the login saved the password as well as
		// the phone.
		assertEquals("91234567", text(again, R.id.edittext_phone_num));
		assertEquals("mary1234", text(again, R.id.edittext_password));
	}

	@Test
	public void logInRefusesWrongAndInvalidPasswords() throws Exception {
		// The first password is refused on the screen; the second, well-formed but wrong, is sent
		// and refused by the server.
		LoginActivity login = start(LoginActivity.class, null);
		type(login, R.id.edittext_phone_num, "tom@mail.example");
		type(login, R.id.edittext_password, "abc");
		click(login, R.id.button_login);
		// refused before any call: the toast is there at once
		assertEquals(login.getString(R.string.login_failed_string), ShadowToast.getTextOfLatestToast());
		// Without this the earlier refusal would still be the latest toast, and the wait below
		// could pass on it.
		ShadowToast.reset();
		type(login, R.id.edittext_password, "abc1234");
		click(login, R.id.button_login);
		waitToast(login, R.string.login_failed_string);
		// A failed login leaves the screen open and writes no mob preference.
		assertFalse(login.isFinishing());
		assertNull(PreferenceUtils.getString(login, "mob"));
	}

	@Test
	public void registerByPhone() throws Exception {
		LoginActivity login = start(LoginActivity.class, null);
		click(login, R.id.button_register);
		RegisterActivity register = start(RegisterActivity.class, next(login, RegisterActivity.class));
		click(register, R.id.linearlayout_area_code);
		// Position 1 is the dialog's second area, which the next assertion shows to be 852.
		ListView areas = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview_area);
		areas.performItemClick(null, 1, 1);
		assertEquals("852", text(register, R.id.textview_area_code));
		type(register, R.id.edittext_phone_num, "61234567");
		type(register, R.id.edittext_email_address, "ann@mail.example");
		click(register, R.id.button_get_code);
		// confirmSms() gives the SMS code of this request, which the check screen must accept
		// below.
		String code = confirmSms();

		Intent intent = next(register, CheckCodeActivity.class);
		// The area picked in the dialog goes on as the code extra, and the check screen shows the
		// number the code went to.
		assertEquals("852", intent.getStringExtra("code"));
		CheckCodeActivity check = start(CheckCodeActivity.class, intent);
		assertTrue(text(check, R.id.textview_number).contains("61234567"));
		type(check, R.id.edittext_phone_num, code);
		click(check, R.id.button_next);

		FastRegistrationActivity fast = start(FastRegistrationActivity.class, next(check, FastRegistrationActivity.class));
		type(fast, R.id.edittext_login_psd, "secret1");
		type(fast, R.id.edittext_again_psd, "secret1");
		click(fast, R.id.button_finish_register);
		// Finishing returns to login; the new member record joins the phone, email, area and
		// password given across all three screens.
		next(fast, LoginActivity.class);
		JSONObject member = member("mobile", "61234567");
		assertEquals("ann@mail.example", member.getString("email"));
		assertEquals("852", member.getString("mcode"));
		assertEquals("secret1", member.getString("password"));
	}

	@Test
	public void registerByEmailOnlyOnce() throws Exception {
		RegisterActivity register = start(RegisterActivity.class, null);
		type(register, R.id.edittext_phone_num, "13912345678");
		type(register, R.id.edittext_email_address, "bob@mail.example");
		// With the email option the code goes to the address, so the check screen names it and the
		// code is read from the server with emailCode().
		click(register, R.id.radiobutton_email_code);
		click(register, R.id.button_get_code);
		CheckCodeActivity check = start(CheckCodeActivity.class, next(register, CheckCodeActivity.class));
		assertTrue(text(check, R.id.textview_number).contains("bob@mail.example"));
		type(check, R.id.edittext_phone_num, TestShop.SERVER.emailCode("bob@mail.example"));
		click(check, R.id.button_next);

		// The intent is kept to run the same registration a second time below.
		Intent intent = next(check, FastRegistrationActivity.class);
		FastRegistrationActivity fast = start(FastRegistrationActivity.class, intent);
		type(fast, R.id.edittext_login_psd, "secret2");
		type(fast, R.id.edittext_again_psd, "secret2");
		click(fast, R.id.button_finish_register);
		next(fast, LoginActivity.class);
		assertEquals("13912345678", member("email", "bob@mail.example").getString("mobile"));

		FastRegistrationActivity twice = start(FastRegistrationActivity.class, intent);
		type(twice, R.id.edittext_login_psd, "secret2");
		type(twice, R.id.edittext_again_psd, "secret2");
		click(twice, R.id.button_finish_register);
		waitToast(twice, R.string.email_exist_string);
		// The second run is refused as an existing email, and the member count is still 3, so it
		// added no record.
		assertEquals(3, TestShop.SERVER.list("members").size());
	}

	@Test
	public void registerRefusesBadOrTakenPhoneAndEmail() throws Exception {
		RegisterActivity register = start(RegisterActivity.class, null);
		// A five-digit phone, and then an email with no dot in its domain, are refused on the
		// screen at once.
		type(register, R.id.edittext_phone_num, "12345");
		type(register, R.id.edittext_email_address, "ann@mail.example");
		click(register, R.id.button_get_code);
		assertEquals(register.getString(R.string.phone_or_email_format_err), ShadowToast.getTextOfLatestToast());
		type(register, R.id.edittext_phone_num, "13912345678");
		type(register, R.id.edittext_email_address, "ann@mail");
		click(register, R.id.button_get_code);
		assertEquals(register.getString(R.string.phone_or_email_format_err), ShadowToast.getTextOfLatestToast());
		// The valid phone typed before stays in its field, so only the email changes; Tom's email
		// is known to the server, which answers with email_exist.
		type(register, R.id.edittext_email_address, "tom@mail.example");
		click(register, R.id.button_get_code);
		waitToast(register, R.string.email_exist_string);
		// Tom's phone with a new email is refused by the server with register_failed.
		type(register, R.id.edittext_phone_num, "13800000000");
		type(register, R.id.edittext_email_address, "ann@mail.example");
		click(register, R.id.button_get_code);
		waitToast(register, R.string.register_failed_string);
	}

	@Test
	public void checkCodeRefusesWrongCodesResendsAndAsksBeforeLeaving() throws Exception {
		// Given a number and an area code, the screen checks an SMS code; the last part passes
		// only an email, and a wrong code there gives code_err instead.
		Intent sms = new Intent().putExtra("number", "13912345678").putExtra("code", "86").putExtra("email", "c@mail.example");
		CheckCodeActivity check = start(CheckCodeActivity.class, sms);
		assertEquals(View.GONE, check.findViewById(R.id.button_reget).getVisibility());
		// Letters are refused on the screen; five digits are sent and fail verification.
		type(check, R.id.edittext_phone_num, "12ab");
		click(check, R.id.button_next);
		assertEquals(check.getString(R.string.plz_input_real_code), ShadowToast.getTextOfLatestToast());
		type(check, R.id.edittext_phone_num, "99999");
		click(check, R.id.button_next);
		waitToast(check, R.string.failed_to_check);

		// One second left lets the wait below see the countdown end and the resend button appear.
		check.secondsLeft = 1;
		TestShop.waitUntil(() -> check.findViewById(R.id.button_reget).getVisibility() == View.VISIBLE);
		int logged = ShadowLog.getLogsForTag("SMSSDK").size();
		click(check, R.id.button_reget);
		// Resending logs one more SMSSDK line and starts the countdown again.
		assertEquals(logged + 1, ShadowLog.getLogsForTag("SMSSDK").size());
		assertEquals(View.VISIBLE, check.findViewById(R.id.linearlayout_time).getVisibility());

		// Back asks for confirmation first; confirming finishes the screen.
		click(check, R.id.backImageView);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.button_confirm).performClick();
		assertTrue(check.isFinishing());

		CheckCodeActivity email = start(CheckCodeActivity.class, new Intent().putExtra("email", "c@mail.example"));
		type(email, R.id.edittext_phone_num, "000000");
		click(email, R.id.button_next);
		waitToast(email, R.string.code_err_string);
	}

	@Test
	public void passwordsMustMatchAndBeValid() throws Exception {
		// Mismatched passwords, then matching but invalid ones, are refused on the screen without
		// a request, as is a mismatch on the second recovery screen.
		FastRegistrationActivity fast = start(FastRegistrationActivity.class, new Intent());
		type(fast, R.id.edittext_login_psd, "secret1");
		type(fast, R.id.edittext_again_psd, "secret2");
		click(fast, R.id.button_finish_register);
		assertEquals(fast.getString(R.string.not_same_string), ShadowToast.getTextOfLatestToast());
		type(fast, R.id.edittext_login_psd, "abc");
		type(fast, R.id.edittext_again_psd, "abc");
		click(fast, R.id.button_finish_register);
		assertEquals(fast.getString(R.string.psd_tips_string), ShadowToast.getTextOfLatestToast());
		RetrievePwdTwoActivity two = start(RetrievePwdTwoActivity.class, new Intent().putExtra("mob", "13800000000"));
		type(two, R.id.edit_findpsw_firstpsw, "secret1");
		type(two, R.id.edit_findpsw_secondspsw, "secret2");
		click(two, R.id.bt_find_psw_next);
		assertEquals(two.getString(R.string.not_same_string), ShadowToast.getTextOfLatestToast());
		// Tom's password is still abc123, so none of the refused attempts changed it.
		assertEquals("abc123", member("id", "1").getString("password"));
	}

	@Test
	public void retrievePasswordByPhoneThenLogIn() throws Exception {
		LoginActivity login = start(LoginActivity.class, null);
		click(login, R.id.textview_forgot_psd);
		RetrievePwdActivity retrieve = start(RetrievePwdActivity.class, next(login, RetrievePwdActivity.class));
		type(retrieve, R.id.edittext_phone_num, "13800000000");
		// The resend button requests the SMS code; the countdown shows once it is sent.
		click(retrieve, R.id.button_reget);
		String code = confirmSms();
		assertEquals(View.VISIBLE, retrieve.findViewById(R.id.linearlayout_time).getVisibility());
		type(retrieve, R.id.et_identifying_code, code);
		click(retrieve, R.id.button_modify);

		Intent intent = next(retrieve, RetrievePwdTwoActivity.class);
		// The phone goes on as the mob extra, naming the account whose password the second screen
		// resets.
		assertEquals("13800000000", intent.getStringExtra("mob"));
		RetrievePwdTwoActivity two = start(RetrievePwdTwoActivity.class, intent);
		type(two, R.id.edit_findpsw_firstpsw, "newpass1");
		type(two, R.id.edit_findpsw_secondspsw, "newpass1");
		click(two, R.id.bt_find_psw_next);
		next(two, LoginActivity.class);
		// A reset ends on the login screen with a success toast and the new password stored for
		// member 1.
		assertEquals(two.getString(R.string.reset_success_string), ShadowToast.getTextOfLatestToast());
		assertEquals("newpass1", member("id", "1").getString("password"));

		// Logging in with the new password proves the server accepts it.
		logIn("13800000000", "newpass1");
		assertEquals("Tom", app().getUserInfo().getCenter().getAlias());
	}

	@Test
	public void retrievePasswordByEmail() throws Exception {
		RetrievePwdActivity retrieve = start(RetrievePwdActivity.class, null);
		click(retrieve, R.id.radiobutton_email_code);
		// The email option reveals the address field that takes the place of the phone.
		assertEquals(View.VISIBLE, retrieve.findViewById(R.id.edittext_new_phone).getVisibility());
		type(retrieve, R.id.edittext_new_phone, "mary@mail.example");
		click(retrieve, R.id.button_reget);
		waitToast(retrieve, R.string.operation_successful_string);
		type(retrieve, R.id.et_identifying_code, TestShop.SERVER.emailCode("mary@mail.example"));
		click(retrieve, R.id.button_modify);
		// In email mode the address, not a phone, goes on as the mob extra.
		assertEquals("mary@mail.example", next(retrieve, RetrievePwdTwoActivity.class).getStringExtra("mob"));
	}

	@Test
	public void retrievePasswordRefusesUnknownAccountsAndWrongCodes() throws Exception {
		RetrievePwdActivity retrieve = start(RetrievePwdActivity.class, null);
		// A seven-digit phone is refused on the screen; an unknown but well-formed one is refused
		// by the server.
		type(retrieve, R.id.edittext_phone_num, "1380000");
		click(retrieve, R.id.button_reget);
		assertEquals(retrieve.getString(R.string.phone_format_err_string), ShadowToast.getTextOfLatestToast());
		type(retrieve, R.id.edittext_phone_num, "13900000000");
		click(retrieve, R.id.button_reget);
		waitToast(retrieve, R.string.your_mob_not_exist);
		// A made-up code fails verification with failed_to_check.
		type(retrieve, R.id.et_identifying_code, "1234");
		click(retrieve, R.id.button_modify);
		waitToast(retrieve, R.string.failed_to_check);
		click(retrieve, R.id.radiobutton_email_code);
		type(retrieve, R.id.edittext_new_phone, "nobody@mail.example");
		click(retrieve, R.id.button_reget);
		waitToast(retrieve, R.string.email_not_exist_string);
		// The code field still holds 1234 from the SMS attempt, and no email code was requested
		// for Tom, so it is refused with code_err.
		type(retrieve, R.id.edittext_new_phone, "tom@mail.example");
		click(retrieve, R.id.button_modify);
		waitToast(retrieve, R.string.code_err_string);
	}
}
