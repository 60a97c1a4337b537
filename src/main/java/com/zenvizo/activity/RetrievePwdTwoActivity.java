/*
 * Second step of password recovery: the phone number comes from the "mob" intent extra and a new
 * password is set for it. The two entries must match and pass ToastUtil.isValidPassword before mob
 * and pwd are posted to FORGET_PASSWORD_URL; the reply goes to a handler given this activity and
 * the password. The back action asks for confirmation through a MessageDialog whose buttons report
 * to this activity's onClick.
 */
package com.zenvizo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.api.ApiUrls;
import app.util.ToastUtil;

import com.zenvizo.R;
import com.zenvizo.view.MessageDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

/**
 * 找回密码第二步
 */
public class RetrievePwdTwoActivity extends Activity implements View.OnClickListener {
	/**
	 * 输入新密码
	 */
	private EditText firstPwdEdit;
	/**
	 * 二次确认密码
	 */
	private EditText secondPwdEdit;
	/**
	 * 下一步
	 */
	private Button nextButton;

	/**
	 * 密码
	 */
	private String password;
	/**
	 * 确认密码
	 */
	private String confirmPassword;
	/**
	 * 手机号码
	 */
	private String phone;

	/**
	 * 网络框架
	 */
	private AsyncHttpClient httpClient;
	/**
	 * 是否退出找回密码框
	 */
	private MessageDialog cancelDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recovery_second);
		initViews();
		initNetwork();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		firstPwdEdit = (EditText) findViewById(R.id.edit_findpsw_firstpsw);
		secondPwdEdit = (EditText) findViewById(R.id.edit_findpsw_secondspsw);
		nextButton = (Button) findViewById(R.id.bt_find_psw_next);
		nextButton.setOnClickListener(this);

		Intent intent = getIntent();
		// Read under the "mob" key and sent on unchanged as the "mob" request parameter.
		phone = intent.getStringExtra("mob");
		cancelDialog = new MessageDialog(this,
				getString(R.string.cancel_find_pwd_string),
				getString(R.string.cancel_find_pwd_tips_string));
		// Both dialog buttons use this activity as their listener, so their clicks arrive in
		// onClick as button_cancel and button_confirm.
		cancelDialog.setOnNegativeListener(this);
		cancelDialog.setOnPositiveListener(this);
	}

	/**
	 * 初始化网络框架
	 */
	private void initNetwork() {
		httpClient = new AsyncHttpClient();

	}

	public void back(View v) {
		// Leaving is not immediate: the dialog's confirm button calls finish.
		cancelDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_find_psw_next:
			password = firstPwdEdit.getText().toString();
			confirmPassword = secondPwdEdit.getText().toString();
			checkPassword(password, confirmPassword);
			break;
		case R.id.button_cancel:
			cancelDialog.dismiss();
			break;
		case R.id.button_confirm:
			cancelDialog.dismiss();
			finish();
			break;
		}
	}

	/**
	 * 验证密码
	 * 
	 * @param password
	 * @param confirmPassword
	 */
	private void checkPassword(String password, String confirmPassword) {
		if (password == null || confirmPassword == null) {
			ToastUtil.showToast(this, getString(R.string.psd_tips_string));
		} else {
			// Equality is checked before strength, so "abc123" against "abc124" gives the not_same
			// toast and the password rule is never tested.
			if (password.equals(confirmPassword)) {
				if (ToastUtil.isValidPassword(password)) {
					resetPassword(password, phone);
				} else {
					ToastUtil.showToast(this,
							getString(R.string.psd_tips_string));
				}

			} else {
				ToastUtil.showToast(this, getString(R.string.not_same_string));
			}
		}
	}

	/**
	 * 重置密码
	 * 
	 * @param password
	 * @param phone
	 */
	private void resetPassword(String password, String phone) {
		RequestParams params = new RequestParams();
		params.put("mob", phone);
		params.put("pwd", password);
		// The handler is given the new password along with this activity.
		httpClient.post(ApiUrls.FORGET_PASSWORD_URL, params,
				new PwdResetTwoResponseHandler(this, password));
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
}
