/*
 * First step of password recovery: the user verifies a phone number or an email address with a
 * code before moving on. The phone and email radio buttons switch which input is shown and which
 * one onClick and sendCode read. Sending a code first checks the input's format, then asks the
 * server whether the phone or email may receive one; the reply goes to a handler object built with
 * this activity. Email codes are checked by posting to the server, while phone codes go through
 * SMSSDK, whose events reach the handler registered in onCreate and unregistered in onDestroy. The
 * fields without private, such as countdownSeconds, areaIndex, countryCode and the timer, are
 * reachable from other classes in this package.
 */
package com.zenvizo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import app.api.ApiUrls;
import app.util.ToastUtil;

import com.zenvizo.R;
import com.zenvizo.view.CountryAreaDialog;
import com.zenvizo.view.ProgressDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 找回密码第一步
 */
public class RetrievePwdActivity extends Activity implements View.OnClickListener {
	/**
	 * 新的手机号码或者邮件
	 */
	private EditText emailEdit;
	/**
	 * 验证码
	 */
	private EditText codeEdit;
	/**
	 * 重新获取
	 */
	Button regetButton;
	/**
	 * 重置密码
	 */
	private Button modifyButton;
	/**
	 * 计时器
	 */
	Timer countdownTimer;
	/**
	 * 计时任务
	 */
	CountdownTask countdownTask;
	/**
	 * 时间显示
	 */
	LinearLayout timeLayout;
	/**
	 * 时间显示
	 */
	TextView timeText;
	/**
	 * 国家编号
	 */
	String countryCode;
	/**
	 * 手机号码
	 */
	String phone;
	/**
	 * 注册短信事件
	 */
	private EventHandler eventHandler;
	/**
	 * 网络框架
	 */
	private AsyncHttpClient httpClient;
	/**
	 * Shown by sendCode and verifyCode just before their requests are sent.
	 */
	ProgressDialog progressDialog;
	/**
	 * 手机找回密码布局
	 */
	private LinearLayout phoneLayout;
	/**
	 * 选择手机找回密码
	 */
	private RadioButton phoneRadio;
	/**
	 * 选择email找回密码
	 */
	private RadioButton emailRadio;

	/**
	 * 选择国家区号
	 */
	private LinearLayout areaLayout;
	/**
	 * 显示区号
	 */
	TextView areaCodeText;
	/**
	 * 国家列表
	 */
	private String[] countryNames;
	/**
	 * 区号列表
	 */
	String[] areaCodes;
	/**
	 * 选择区号
	 */
	private CountryAreaDialog countryAreaDialog;
	/**
	 * 手机号码
	 */
	private EditText phoneEdit;
	/**
	 * 计时时间
	 */
	int countdownSeconds = 60;
	/**
	 * 区号选择
	 */
	int areaIndex = 0;

	/**
	 * 计时刷新
	 */
	private Handler countdownHandler = new RetrievePwdCountdownHandler(this);
	/**
	 * 短信事件处理
	 */
	Handler messageHandler = new RetrievePwdFailureHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recovery_pwd_one);
		initViews();
		initNetwork();

	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		// Holds the email address; onClick and sendCode read it only when the email radio button
		// is not checked.
		emailEdit = (EditText) findViewById(R.id.edittext_new_phone);
		codeEdit = (EditText) findViewById(R.id.et_identifying_code);
		regetButton = (Button) findViewById(R.id.button_reget);
		modifyButton = (Button) findViewById(R.id.button_modify);
		timeLayout = (LinearLayout) findViewById(R.id.linearlayout_time);
		timeText = (TextView) findViewById(R.id.textview_time);
		regetButton.setOnClickListener(this);
		modifyButton.setOnClickListener(this);
		progressDialog = new ProgressDialog(this);

		phoneEdit = (EditText) findViewById(R.id.edittext_phone_num);
		phoneLayout = (LinearLayout) findViewById(R.id.linearlayout_phone_back);
		phoneRadio = (RadioButton) findViewById(R.id.radiobutton_phone_code);
		emailRadio = (RadioButton) findViewById(R.id.radiobutton_email_code);
		areaLayout = (LinearLayout) findViewById(R.id.linearlayout_area_code);
		areaLayout.setOnClickListener(this);
		areaCodeText = (TextView) findViewById(R.id.textview_area_code);
		// countryNames and areaCodes are both handed to the area dialog, and areaCodes[areaIndex]
		// is the code that phone validation uses.
		countryNames = getResources().getStringArray(R.array.country);
		areaCodes = getResources().getStringArray(R.array.area_code);

		phoneRadio.setOnClickListener(this);
		emailRadio.setOnClickListener(this);
		// The selection listener gets this activity, so a choice in the dialog can be reported
		// back to it.
		countryAreaDialog = new CountryAreaDialog(this, countryNames,
				areaCodes, new RetrievePwdSelectListener(this));
	}

	/**
	 * 初始化网络框架
	 */
	private void initNetwork() {
		httpClient = new AsyncHttpClient();
		registerSmsHandler();
	}

	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		// A single listener serves the resend button, the area picker, the submit button and both
		// radio buttons, dispatching on the view id.
		switch (v.getId()) {
		case R.id.button_reget:
			sendCode();
			break;
		case R.id.linearlayout_area_code:
			countryAreaDialog.show();
			break;
		case R.id.button_modify:
			String code = codeEdit.getText().toString();
			if (phoneRadio.isChecked()) {
				phone = phoneEdit.getText().toString();
			} else {
				phone = emailEdit.getText().toString();
			}

			// The input is accepted if it is a valid phone number for the selected area code or a
			// valid email. The email test comes first, so any input that passes as an email takes
			// the email branch.
			if (phone != null
					&& (ToastUtil.isValidPhone(phone, areaCodes[areaIndex]) || ToastUtil
							.isValidEmail(phone))) {
				if (ToastUtil.isValidEmail(phone)) {
					verifyCode(code);
				} else {
					// The code's format is checked locally only on the SMS path. On the email path
					// the typed code goes to the server unchecked.
					if (code == null || !ToastUtil.isValidCode(code)) {
						ToastUtil.showToast(this,
								getString(R.string.plz_input_real_code));
						return;
					}
					// The result comes back asynchronously through the SMSSDK event handler, not
					// through this method.
					SMSSDK.submitVerificationCode(countryCode, phone, codeEdit
							.getText().toString());
				}

			} else {
				ToastUtil.showToast(this,
						getString(R.string.input_correct_number_string));
			}
			break;
		// Only visibility changes here. The checked radio button is what later decides which field
		// is read.
		case R.id.radiobutton_phone_code:
			emailEdit.setVisibility(View.GONE);
			phoneLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.radiobutton_email_code:
			emailEdit.setVisibility(View.VISIBLE);
			phoneLayout.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 验证并发送请求
	 */
	private void sendCode() {
		// Picks the field the same way onClick does, so both agree on which input the user is
		// working with.
		String phoneString;
		if (phoneRadio.isChecked()) {
			phoneString = phoneEdit.getText().toString();
		} else {
			phoneString = emailEdit.getText().toString();
		}
		if (ToastUtil.isValidPhone(phoneString, areaCodes[areaIndex])
				|| ToastUtil.isValidEmail(phoneString)) {
			// The progress dialog appears only once the format check has passed; a bad input gets
			// just a toast.
			progressDialog.show();
			if (ToastUtil.isValidEmail(phoneString)) {
				requestEmailCode(phoneString);
			} else {
				requestSmsCode(phoneString);
			}
		} else {
			ToastUtil.showToast(this,
					getString(R.string.phone_format_err_string));
		}
	}

	/**
	 * 直接判断是否可以发送验证码
	 */
	private void requestSmsCode(String phone) {
		// The number is appended straight to the check URL, and the handler is given the number so
		// it can carry on with it.
		httpClient.get(ApiUrls.CHECK_USER_URL + phone,
				new RetrievePwdMobileCheckHandler(this, phone));
	}

	/**
	 * 判断是否可以发送邮件
	 * 
	 * @param email
	 */
	private void requestEmailCode(String email) {
		RequestParams params = new RequestParams();
		params.put("email", email);
		// The address goes as an "email" query parameter; the handler keeps the address for the
		// next step.
		httpClient.get(ApiUrls.CHECK_EMAIL_URL, params,new RetrievePwdEmailCheckHandler(this, email));
	}

	/**
	 * 显示发送短信确认框
	 * 
	 * @param sendPhone
	 * @param country
	 */
	public void showSendConfirmDialog(String sendPhone, String country) {
		// The style, layout and view ids are looked up by name through the mob tools resource
		// helper. If the style or layout is not found (0 or less), the method returns without
		// showing anything.
		int style = com.mob.tools.utils.R.getStyleRes(this, "CommonDialog");
		if (style <= 0) {
			return;
		}
		// 显示手机号码
		String phone = "+" + country + " " + formatPhone(sendPhone);
		Dialog dialog = new Dialog(this, style);

		int layout = com.mob.tools.utils.R.getLayoutRes(this,
				"smssdk_send_msg_dialog");
		if (layout <= 0) {
			return;
		}

		dialog.setContentView(layout);
		TextView tv_phone = (TextView) dialog.findViewById(com.mob.tools.utils.R.getIdRes(this,"tv_phone"));
		tv_phone.setText(phone);
		// 显示提示
		TextView tv_dialog_hint = (TextView) dialog.findViewById(com.mob.tools.utils.R.getIdRes(this, "tv_dialog_hint"));
		int hintRes = com.mob.tools.utils.R.getStringRes(this,"smssdk_make_sure_mobile_detail");
		if (hintRes > 0) {
			tv_dialog_hint.setText(Html.fromHtml(getString(hintRes)));
		}
		// 取消和确定按钮
		int okId = com.mob.tools.utils.R.getIdRes(this, "btn_dialog_ok");
		// Each button gets its listener only if its id resolves; the OK listener gets the dialog,
		// the number and the country code.
		if (okId > 0) {
			Button btn_dialog_ok = (Button) dialog.findViewById(okId);
			btn_dialog_ok.setOnClickListener(new RetrievePwdSendCodeClickListener(this, dialog, sendPhone, country));
		}
		int cancelId = com.mob.tools.utils.R.getIdRes(this,"btn_dialog_cancel");
		if (cancelId > 0) {
			Button btn_dialog_cancel = (Button) dialog.findViewById(cancelId);
			btn_dialog_cancel.setOnClickListener(new RetrievePwdCancelClickListener(this, dialog));
		}

		// The dialog can also be dismissed by a touch outside it.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 格式化手机号码
	 * 
	 * @param phone
	 * @return
	 */
	private String formatPhone(String phone) {
		// Groups the digits from the right by reversing, inserting a space every 5 characters,
		// then reversing back. For "13812345678", reversing gives "87654321831", spaces go in at 4
		// and 9 giving "8765 4321 831", and reversing back gives "138 1234 5678". len keeps the
		// original length, so the loop goes by the digit count, and an empty string comes back
		// unchanged.
		StringBuilder phoneBuilder = new StringBuilder(phone);
		phoneBuilder.reverse();
		int len = phoneBuilder.length();
		for (int i = 4; i < len; i += 5) {
			phoneBuilder.insert(i, ' ');
		}
		phoneBuilder.reverse();
		return phoneBuilder.toString();
	}

	/**
	 * 注册验证短信的服务
	 */
	private void registerSmsHandler() {
		// The instance is kept in a field so that onDestroy unregisters the same object.
		eventHandler = new RetrievePwdSmsEventHandler(this);
		SMSSDK.registerEventHandler(eventHandler);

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
		// Unregistering stops SMSSDK from delivering events to a destroyed activity. The timer is
		// cancelled only if one was created.
		SMSSDK.unregisterEventHandler(eventHandler);
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}

	}

	/**
	 * 判断邮箱是否可用
	 * 
	 * @param email
	 */
	final void sendEmailCode(String email) {
		// Posts the address to SEND_EMAIL_URL. Nothing in this class calls it; it is
		// package-private so that other classes can.
		RequestParams params = new RequestParams();
		params.put("email", email);
		httpClient.post(ApiUrls.SEND_EMAIL_URL, params,
				new RetrievePwdEmailSendHandler(this));
	}

	/**
	 * 验证输入的邮件验证码是否正确<br>
	 * 
	 * @param identifyingCode
	 */
	private void verifyCode(String identifyingCode) {
		progressDialog.show();
		RequestParams params = new RequestParams();
		// Only the code is sent, under "verify"; the email address is not part of this request.
		params.put("verify", identifyingCode);
		httpClient.post(ApiUrls.VALIDATE_EMAIL_URL, params,new RetrievePwdCheckHandler(this));
	}

	/**
	 * 记时线程
	 */
	class CountdownTask extends TimerTask {

		@Override
		public void run() {
			// Runs on the Timer's own thread. It decrements the shared counter and leaves all UI
			// work to countdownHandler by posting it an empty message.
			countdownSeconds--;
			countdownHandler.obtainMessage().sendToTarget();
		}

	}
}
