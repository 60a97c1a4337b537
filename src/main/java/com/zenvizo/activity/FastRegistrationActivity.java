/*
 * Finishes a sign-up by taking a password twice and posting it with the phone number, email and
 * country code that CheckCodeActivity passes as extras. register first checks that both entries
 * match, then that ToastUtil.isValidPassword accepts the password. It shows a toast at the first
 * failed check, and RegisterHandler gets the server reply. Back opens a confirmation dialog whose
 * confirm button ends the screen.
 */
package com.zenvizo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenvizo.R;
import app.api.ApiUrls;
import app.util.ToastUtil;
import com.zenvizo.view.MessageDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

/*快速注册**/
public class FastRegistrationActivity extends Activity implements View.OnClickListener {
	private EditText passwordEdit;
	private EditText confirmEdit;
	private Button finishButton;
	private MessageDialog cancelDialog;
	private AsyncHttpClient httpClient;
	private String phone;
	private String password;
	private String confirmPassword;
	private String email;
	private String countryCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fast_registration);
		// Creates a client for this screen instead of using the one MyApplication provides.
		httpClient = new AsyncHttpClient();
		phone = getIntent().getStringExtra("number");
		email = getIntent().getStringExtra("email");
		countryCode = getIntent().getStringExtra("code");
		initViews();
	}
	
	/*初始化控件**/
	private void initViews() {
		passwordEdit = (EditText) findViewById(R.id.edittext_login_psd);
		confirmEdit = (EditText) findViewById(R.id.edittext_again_psd);
		finishButton = (Button) findViewById(R.id.button_finish_register);
		finishButton.setOnClickListener(this);
		cancelDialog = new MessageDialog(this, getString(R.string.cancel_register_string), getString(R.string.cancel_register_tips_string));
		cancelDialog.setOnNegativeListener(this);
		cancelDialog.setOnPositiveListener(this);
	}
	
	/*返回键**/
	public void back(View v) {
		// Back never leaves directly; the dialog's confirm button does.
		cancelDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_finish_register:
			register();
			break;
		// These are cancelDialog's buttons: cancel only closes it, while confirm also finishes the
		// screen.
		case R.id.button_cancel:
			cancelDialog.dismiss();
			break;
		case R.id.button_confirm:
			cancelDialog.dismiss();
			finish();
			break;
		}
	}
	
	/*快速注册**/
	private void register() {
		password = passwordEdit.getText().toString();
		confirmPassword = confirmEdit.getText().toString();
		// The match is checked before the password rule. For example, "abc123" and "abc124" give
		// the not-same toast whatever the rule says.
		if (password != null && confirmPassword != null && password.equals(confirmPassword)) {
			if (ToastUtil.isValidPassword(password)) {
				RequestParams params = new RequestParams();
				params.put("mob", phone);
				params.put("pwd", password);
				params.put("email", email);
				// The email flow has no country code, so it is sent as "". mob and email go as
				// received.
				params.put("mcode", countryCode == null ? "" : countryCode);
				httpClient.post(ApiUrls.REGISTER_URL, params, new RegisterHandler(this));
			} else {
				ToastUtil.showToast(this, getString(R.string.psd_tips_string));
			}
		} else {
			ToastUtil.showToast(this, getString(R.string.not_same_string));
		}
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
