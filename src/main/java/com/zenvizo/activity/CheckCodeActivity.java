/*
 * Verifies a code the user received by email or SMS, then moves on to the next registration or
 * phone-change screen. The "code" intent extra picks the flow. When it is null, the email flow
 * runs: sendEmailCode and submitVerifyCode post to the server, and handler classes get the
 * replies. Otherwise SMSSDK sends and checks the code and reports to the handler registered in
 * onCreate. A Timer ticks every second, starting at creation and again on each resend; each tick
 * lowers secondsLeft and posts to countdownHandler. goToNextStep is package-visible for those
 * handlers, and onDestroy unregisters the SMS handler and cancels the timer.
 */
package com.zenvizo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.zenvizo.R;
import com.zenvizo.app.MyApplication;
import app.api.ApiUrls;
import app.util.ToastUtil;
import com.zenvizo.view.MessageDialog;
import com.zenvizo.view.ProgressDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册验证码校验
 * 
 */
public class CheckCodeActivity extends Activity implements View.OnClickListener {
	/**
	 * Fields for both flows. countryCode decides the flow: null means the email flow, otherwise the
	 * phone/SMS flow.
	 */
	private EditText codeEdit;
	private Button nextButton;
	private MessageDialog cancelDialog;
	/**短信验证服务**/
	private EventHandler smsEventHandler;
	private String phoneNumber;
	private String countryCode;
	ProgressDialog progressDialog;
	private TextView numberText;
	private String email;
	private AsyncHttpClient httpClient;
	/**
	 * Counts down from 60. Each CountdownTask tick lowers it by one, and onCreate and every resend
	 * reset it to 60.
	 */
	int secondsLeft = 60;
	/*重新获取验证码**/
	TextView timeText;
	Button regetButton;
	LinearLayout timeLayout;
	/*定时器**/
	Timer timer;
	CountdownTask countdownTask;
	private Handler countdownHandler = new CheckCodeCountdownHandler(this);
	Handler messageHandler = new CheckFailureHandler(this);
	private int mode;//0-注册；1-换手机

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_code_check);
		httpClient = MyApplication.getHttpClient();
		phoneNumber = getIntent().getStringExtra("number");
		countryCode = getIntent().getStringExtra("code");
		email = getIntent().getStringExtra("email");
		numberText = (TextView) findViewById(R.id.textview_number);
		progressDialog = new ProgressDialog(this);
		regetButton = (Button) findViewById(R.id.button_reget);
		regetButton.setOnClickListener(this);
		timeLayout = (LinearLayout) findViewById(R.id.linearlayout_time);
		timeText = (TextView) findViewById(R.id.textview_time);
		codeEdit = (EditText) findViewById(R.id.edittext_phone_num);
		nextButton = (Button) findViewById(R.id.button_next);
		nextButton.setOnClickListener(this);
		cancelDialog = new MessageDialog(this, getString(R.string.cancel_operate_string), getString(R.string.cancel_operate_tips_string));
		cancelDialog.setOnNegativeListener(this);
		cancelDialog.setOnPositiveListener(this);
		// Comes from the "tag" extra and defaults to 0. In goToNextStep only 1 leads to
		// PhoneResetActivity.
		mode = getIntent().getIntExtra("tag", 0);
		secondsLeft = 60;
		timer = new Timer();
		countdownTask = new CountdownTask();
		// A zero delay makes the first tick run at once, so secondsLeft reaches 59 almost
		// immediately.
		timer.schedule(countdownTask, 0, 1000);
		if (countryCode == null) {
			numberText.setText(String.format(getString(R.string.plz_input_email_code_string), email));
		} else {
			numberText.setText(String.format(getString(R.string.plz_input_code_string), phoneNumber));
		}
		registerSmsHandler();
	}
	
	/**
	 * Back asks for confirmation through cancelDialog; only its confirm button ends the activity.
	 */
	public void back(View v) {
		cancelDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_reget:
			secondsLeft = 60;
			// A resend starts a fresh Timer and task, so the count restarts at 60. It also swaps
			// the resend button for the countdown row.
			timer = new Timer();
			countdownTask = new CountdownTask();
			timer.schedule(countdownTask, 0, 1000);
			timeLayout.setVisibility(View.VISIBLE);
			regetButton.setVisibility(View.GONE);
			if (countryCode == null) {
				sendEmailCode(email);
			} else {
				SMSSDK.getVerificationCode(countryCode, phoneNumber.trim());
			}
			break;
		case R.id.button_next:
			String code = codeEdit.getText().toString();
			// The email flow sends the code as typed. The SMS flow first checks it with
			// ToastUtil.isValidCode and shows a toast instead of submitting when that check fails.
			if (countryCode == null) {
				submitVerifyCode(code);
			} else {
				if (code == null || !ToastUtil.isValidCode(code)) {
					ToastUtil.showToast(this, getString(R.string.plz_input_real_code));
				} else {
					SMSSDK.submitVerificationCode(countryCode, phoneNumber, codeEdit.getText().toString());
				}
			}
			break;
		// button_cancel and button_confirm are cancelDialog's buttons, whose listeners were set to
		// this activity.
		case R.id.button_cancel:
			cancelDialog.dismiss();
			break;
		case R.id.button_confirm:
			cancelDialog.dismiss();
			finish();
			break;
		}
	}

	/**注册短信验证回调函数**/
	private void registerSmsHandler() {
		smsEventHandler = new CheckCodeSmsEventHandler(this);
		SMSSDK.registerEventHandler(smsEventHandler);
	}

	/**解绑短信验证**/
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops SMSSDK from delivering events to a destroyed activity, and
		// cancelling the timer stops further ticks.
		SMSSDK.unregisterEventHandler(smsEventHandler);
		timer.cancel();
	};
	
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
	
	/**定时器，每隔一秒执行一次*/
	class CountdownTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer's background thread and touches no views; it only posts an empty
			// message to countdownHandler.
			secondsLeft--;
			countdownHandler.obtainMessage().sendToTarget();
		}
	}
	
	private void sendEmailCode(String email) {
		progressDialog.show();
		RequestParams params = new RequestParams();
		params.put("email", email);
		// Sends the address as the "email" parameter, and SendEmailHandler receives the reply.
		httpClient.post(ApiUrls.SEND_EMAIL_URL, params, new SendEmailHandler(this));
	}
	
	private void submitVerifyCode(String code) {
		progressDialog.show();
		RequestParams params = new RequestParams();
		params.put("verify", code);
		httpClient.post(ApiUrls.VALIDATE_EMAIL_URL, params, new CheckCodeHandler(this));
	}
	
	final void goToNextStep() {
		// Mode 1 opens PhoneResetActivity, passing reset_phone false for the email flow, or true
		// plus the country code for SMS. Any other mode opens FastRegistrationActivity with
		// number, email and code, where code is null in the email flow. Both paths finish this
		// screen.
		if (mode == 1) {
			Intent intent = new Intent(CheckCodeActivity.this, PhoneResetActivity.class);
			if (countryCode == null) {//邮箱更换手机
				intent.putExtra("reset_phone", false);
			} else {
				intent.putExtra("reset_phone", true);
				intent.putExtra("code", countryCode);
			}
			startActivity(intent);
			finish();
		} else {
			Intent intent = new Intent(CheckCodeActivity.this, FastRegistrationActivity.class);
			intent.putExtra("number", phoneNumber);
			intent.putExtra("email", email);
			intent.putExtra("code", countryCode);
			startActivity(intent);
			finish();
		}
	}
}
