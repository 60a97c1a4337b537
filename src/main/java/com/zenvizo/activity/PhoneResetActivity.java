/*
 * Changes either the user's mobile number or email address, chosen by the "reset_phone" intent
 * extra. The reget button validates the new value against the current one and its format, then
 * asks the server whether it is already registered. The modify button submits the code: through
 * SMSSDK, whose results reach smsEventHandler, in phone mode, or as a POST to the server in email
 * mode. sendEmailCode, submitPhoneChange, submitEmailChange and saveNewContact are package-visible
 * for the handler classes that receive this activity. saveNewContact writes the new value to
 * preferences and the application user, then closes the screen.
 */
package com.zenvizo.activity;

import static com.mob.tools.utils.R.getIdRes;
import static com.mob.tools.utils.R.getLayoutRes;
import static com.mob.tools.utils.R.getStringRes;
import static com.mob.tools.utils.R.getStyleRes;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiUrls;
import app.util.PreferenceUtils;
import app.util.ToastUtil;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.zenvizo.R;
import com.zenvizo.app.MyApplication;
import com.zenvizo.model.User;
import com.zenvizo.view.CountryAreaDialog;
import com.zenvizo.view.ProgressDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

/*
 * 手机号码重置
 * 1.初始值
 * 2.输入校验
 * 3.验证码校验
 * 4.接口调用
 */
public class PhoneResetActivity extends Activity implements View.OnClickListener {
	/******************* 变量定义部分 ********************/
	private MyApplication app;
	/**
	 * Holds the new phone number or email, depending on the mode.
	 */
	private EditText phoneInput, codeInput;
	Button regetButton;
	private Button modifyButton;
	/**
	 * The current mobile or email; new input equal to it is rejected.
	 */
	private String originalValue;
	/**
	 * Schedules CountdownTask, which counts countdownSeconds down; onDestroy cancels it.
	 */
	Timer countdownTimer;
	CountdownTask countdownTask;
	LinearLayout timeLayout;
	TextView timeText;
	String countryCode;
	private EventHandler smsEventHandler;
	private User user;
	private AsyncHttpClient client;
	ProgressDialog progressDialog;
	private boolean isResetPhone; // 是否是修改手机号
	private TextView titleText;
	/**
	 * Set only by validateAndSend, so the modify button depends on reget having been pressed.
	 * Without it, phone mode shows the invalid-number toast.
	 */
	private String inputValue;

	private String[] countryNames;
	String[] areaCodes;
	// 国家区号选择框
	private CountryAreaDialog countryAreaDialog;
	/**
	 * 重发计时器
	 */
	int countdownSeconds = 60;
	private LinearLayout areaCodeLayout;
	TextView areaCodeText;
	/**
	 * Index into areaCodes. It starts at the first entry and is used for both validation and the
	 * mcode request parameter.
	 */
	int selectedAreaIndex = 0; // 用户选择的区号和国家

	/**
	 * 计时处理器
	 */
	private Handler countdownHandler = new CountdownHandler(this);
	Handler messageHandler = new VerifyFailedHandler(this);

	/******************** 方法定义部分 ********************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_new_number);
		initViews();
		initData();
	}

	/**
	 * 初始化界面元素控件
	 */
	private void initViews() {
		phoneInput = (EditText) findViewById(R.id.edittext_phone_num);
		codeInput = (EditText) findViewById(R.id.et_identifying_code);
		regetButton = (Button) findViewById(R.id.button_reget);
		modifyButton = (Button) findViewById(R.id.button_modify);
		timeLayout = (LinearLayout) findViewById(R.id.linearlayout_time);
		timeText = (TextView) findViewById(R.id.textview_time);
		titleText = (TextView) findViewById(R.id.textview_title_text);
		regetButton.setOnClickListener(this);
		modifyButton.setOnClickListener(this);
		areaCodeLayout = (LinearLayout) findViewById(R.id.linearlayout_area_code);
		areaCodeLayout.setOnClickListener(this);
		areaCodeText = (TextView) findViewById(R.id.textview_area_code);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		app = MyApplication.getInstance();
		user = app.getUserInfo();
		// Uses its own AsyncHttpClient rather than the application's shared client.
		client = new AsyncHttpClient();
		progressDialog = new ProgressDialog(this);
		// Registered here and unregistered in onDestroy, so the two calls stay paired for this
		// activity's lifetime.
		registerSmsHandler();
		// A missing extra gives false, which selects email mode.
		isResetPhone = getIntent().getBooleanExtra("reset_phone", false);
		originalValue = isResetPhone ? user.getCenter().getMobile() : user
				.getCenter().getEmail();
		// === 当用户重置邮箱地址时===
		if (!isResetPhone) {
			// Email mode hides the area-code picker and changes the title and hint to the email
			// text.
			areaCodeLayout.setVisibility(View.GONE);
			titleText.setText(getString(R.string.input_new_email_string));
			phoneInput.setHint(getString(R.string.input_new_email_string));
		}
		countryNames = getResources().getStringArray(R.array.country);
		areaCodes = getResources().getStringArray(R.array.area_code);
		countryAreaDialog = new CountryAreaDialog(this, countryNames,
				areaCodes, new RegionSelectCallback(this));
	}

	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_reget:
			validateAndSend();
			break;
		case R.id.linearlayout_area_code:
			countryAreaDialog.show();
			break;
		case R.id.button_modify:
			final String code = codeInput.getText().toString();
			// Phone mode checks the stored input against the selected area code, then the code
			// format, before SMSSDK verifies it. Email mode sends the code to the server with no
			// local check.
			if (isResetPhone) {
				if (inputValue != null
						&& ToastUtil.isValidPhone(inputValue,
								areaCodes[selectedAreaIndex])) {
					if (code != null && ToastUtil.isValidCode(code)) {
						SMSSDK.submitVerificationCode(countryCode,
								inputValue, codeInput.getText()
										.toString());
					} else {
						ToastUtil.showToast(this,
								getString(R.string.plz_input_real_code));
					}
				} else {
					ToastUtil.showToast(this,
							getString(R.string.input_correct_number_string));
				}
			} else {
				verifyCode(code);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 获取可用的手机号或邮箱地址
	 */
	private void validateAndSend() {
		inputValue = phoneInput.getText().toString();
		// The order is: unchanged value, then the format check for the current mode, then the
		// existence check on the server. A phone-mode value that fails its format check does not
		// fall into the email branch, because that branch requires !isResetPhone.
		if (inputValue.equals(originalValue)) {
			ToastUtil.showToast(this, getString(R.string.phone_cant_same_tips));
		} else {
			if (isResetPhone && ToastUtil.isValidPhone(inputValue, areaCodes[selectedAreaIndex])) {
				// 验证手机号码
				checkPhoneRegistered(inputValue);
			} else if (!isResetPhone && ToastUtil.isValidEmail(inputValue)) {
				// 验证邮箱地址
				checkEmailRegistered(inputValue);
			} else {
				ToastUtil.showToast(this, getString(R.string.phone_format_err_string));
			}
		}
	}

	/**
	 * 验证新的联系信息可用性--手机模式
	 */

	private void checkPhoneRegistered(String mobileNum) {
		// The number is appended directly to the check URL.
		client.get(ApiUrls.CHECK_USER_URL + mobileNum, new RegisterCheckResponseHandler(
				this, mobileNum));
	}

	/**
	 * 邮箱注册验证码
	 */
	private void checkEmailRegistered(final String email) {
		RequestParams params = new RequestParams();
		params.put("email", email);
		client.get(ApiUrls.CHECK_EMAIL_URL, params, new EmailExistResponseHandler(
				this, email));
	}

	/**
	 * 检查新的手机号或是邮箱地址是否可用
	 * 
	 * @param value
	 *            手机号或邮箱地址
	 */
	final void sendEmailCode(final String value) {
		progressDialog.show();
		RequestParams params = new RequestParams();
		params.put("email", value);
		client.post(ApiUrls.SEND_EMAIL_URL, params, new SendCodeResponseHandler(
				this));
	}

	/**
	 * 邮箱验证码检测
	 */
	private void verifyCode(String code) {
		progressDialog.show();
		RequestParams params = new RequestParams();
		params.put("verify", code);
		client.post(ApiUrls.VALIDATE_EMAIL_URL, params, new VerifyCodeResponseHandler(
				this));
	}

	/**
	 * 提交重置请求
	 */
	final void submitPhoneChange() {
		// The query string is joined by hand from mob, uid and mcode, for example
		// "mob=...&uid=...&mcode=" plus the selected area code.
		final String url = ApiUrls.PROFILE_MOBILE_URL + "mob=" + inputValue + "&uid="
				+ app.getUserInfo().getCenter().getId() + "&mcode=" + areaCodes[selectedAreaIndex];
		client.get(url, new PhoneResetCheckHandler(this));
	}

	/**
	 * 提交邮箱地址重置请求
	 */
	final void submitEmailChange() {
		// Goes to the same PROFILE_URL as the head upload; the opt field "email" selects the
		// change.
		RequestParams params = new RequestParams();
		params.put("opt", "email");
		params.put("uid", user.getCenter().getId());
		params.put("email", inputValue);
		client.post(ApiUrls.PROFILE_URL, params, new PhoneResetResponseHandler(
				PhoneResetActivity.this));
	}

	/**
	 * 保存新的手机号或邮箱地址
	 */
	final void saveNewContact() {
		// === 将新的手机号/邮箱地址缓存 ===
		if (isResetPhone) {
			// The new value is stored under "mobileNum" and pushed to the application user, so the
			// settings screen shows it on resume.
			PreferenceUtils.put(this, "mobileNum", inputValue);
			user.getCenter().setMobile(inputValue);
			app.setUser(user);
			// 将登录账号更新
			if (ToastUtil.isValidPhone(PreferenceUtils.getString(getApplicationContext(),
					"mob"), "")) {
				PreferenceUtils.put(getApplicationContext(), "mob",
						inputValue);
			}
		} else {
			PreferenceUtils.put(this, "email", inputValue);
			user.getCenter().setEmail(inputValue);
			app.setUser(user);
			// 将登录账号更新
			if (ToastUtil.isValidEmail(PreferenceUtils.getString(getApplicationContext(),
					"mob"))) {
				PreferenceUtils.put(getApplicationContext(), "mob",
						inputValue);
			}
		}
		finish();
	}

	/**
	 * 计时提交任务
	 */
	class CountdownTask extends TimerTask {
		/**
		 * Runs on the Timer thread: it decrements countdownSeconds and posts an empty message for
		 * countdownHandler to act on.
		 */
		@Override
		public void run() {
			countdownSeconds--;
			countdownHandler.obtainMessage().sendToTarget();
		}
	}

	// 显示验证码确认框
	public void showCodeConfirmDialog(final String phone, String country) {
		// Builds the same dialog as the settings screen, but its OK button uses
		// ResendCodeClickListener with phone and country in that order.
		int themeResId = getStyleRes(this, "CommonDialog");
		if (themeResId <= 0) {
			return;
		}
		final String formatedPhone = "+" + country + " " + formatPhone(phone);
		Dialog dialog = new Dialog(this, themeResId);
		int dlgId = getLayoutRes(this, "smssdk_send_msg_dialog");
		if (dlgId <= 0) {
			return;
		}
		dialog.setContentView(dlgId);

		TextView tv = (TextView) dialog.findViewById(getIdRes(this, "tv_phone"));
		tv.setText(formatedPhone);

		TextView tvDialogHint = (TextView) dialog
				.findViewById(getIdRes(this, "tv_dialog_hint"));
		int resId = getStringRes(this, "smssdk_make_sure_mobile_detail");
		if (resId > 0) {
			tvDialogHint.setText(Html.fromHtml(getString(resId)));
		}
		int idBtn = getIdRes(this, "btn_dialog_ok");
		if (idBtn > 0) {
			Button btnOk = (Button) dialog.findViewById(idBtn);
			btnOk.setOnClickListener(new ResendCodeClickListener(this,
					dialog, phone, country));
		}

		int idBtnC = getIdRes(this, "btn_dialog_cancel");
		if (idBtnC > 0) {
			Button btnCancel = (Button) dialog.findViewById(idBtnC);
			btnCancel.setOnClickListener(new CancelDialogClickListener(this,
					dialog));
		}
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Groups digits in fours from the right; for example, "13812345678" becomes "138 1234 5678".
	 */
	private String formatPhone(String phone) {
		StringBuilder builder = new StringBuilder(phone);
		builder.reverse();
		for (int i = 4, len = builder.length(); i < len; i += 5) {
			builder.insert(i, ' ');
		}
		builder.reverse();
		return builder.toString();
	}

	// 注册短信验证回调接口
	private void registerSmsHandler() {
		smsEventHandler = new PhoneResetSmsEventHandler(this);
		SMSSDK.registerEventHandler(smsEventHandler);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops SMS callbacks and the countdown so neither reaches the activity after it is
		// destroyed.
		SMSSDK.unregisterEventHandler(smsEventHandler);
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
	}
}
