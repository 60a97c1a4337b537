/*
 * Login screen. It fills in the phone and password stored under the preference keys "mob" and
 * "password", checks what was entered, and posts it as mob and pwd to the login endpoint while a
 * progress dialog is shown. The reply goes to LoginResponseHandler, which is given this activity,
 * the password and the phone. loadCurrency is package-visible and requests the rate endpoint for
 * the current user through CurrencyLoadHandler. The register and forgot-password controls open
 * their own screens.
 */
package com.zenvizo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvizo.R;
import com.zenvizo.app.MyApplication;
import com.zenvizo.view.ProgressDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import app.api.ApiUrls;
import app.util.PreferenceUtils;
import app.util.ToastUtil;

/**
 * Purpose:
 * 1.Handle user's login
 */
public class LoginActivity extends Activity implements View.OnClickListener{
	private Button registerButton;//Start RegisterActivity
	/*
	 * Collect user phone number and
	 * login password
	 */
	private EditText phoneInput, passwordInput;
	private TextView forgotPasswordView;//start RetrievePwdActivity
	private Button loginButton;
	/*asyncHttpClient for http request*/
	private AsyncHttpClient httpClient;
	private String phone, password;
	MyApplication app;
	ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initViews();
		// Also creates httpClient and app, so it must run before any login or loadCurrency call.
		loadSavedCredentials();
	}

	/*
	 * init views
	 */
	private void initViews(){
		registerButton = (Button) findViewById(R.id.button_register);
		registerButton.setOnClickListener(this);
		
		phoneInput = (EditText) findViewById(R.id.edittext_phone_num);
		passwordInput = (EditText) findViewById(R.id.edittext_password);
		
		forgotPasswordView = (TextView) findViewById(R.id.textview_forgot_psd);
		forgotPasswordView.setOnClickListener(this);
		
		loginButton = (Button) findViewById(R.id.button_login);
		loginButton.setOnClickListener(this);
		
		progressDialog = new ProgressDialog(this);
	}
	
	private void loadSavedCredentials(){
		httpClient = new AsyncHttpClient();
		phone =  PreferenceUtils.getString(this, "mob");
		password = PreferenceUtils.getString(this, "password");
		app = MyApplication.getInstance();
		// The fields are filled only when both stored values exist; a lone saved phone is not
		// shown.
		if(phone != null && password != null){
			passwordInput.setText(password);
			phoneInput.setText(phone);
		}
	}
	
	public void back(View v){
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_register:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.textview_forgot_psd:
			startActivity(new Intent(this, RetrievePwdActivity.class));
			break;
		case R.id.button_login:
			attemptLogin();
			break;
		}
	}
	
	private void attemptLogin(){
		phone = phoneInput.getText().toString();
		password = passwordInput.getText().toString();
		
		// An empty phone and a password that fails isValidPassword give the same failure toast.
		if(phone.isEmpty() || password == null || !ToastUtil.isValidPassword(password)){
			ToastUtil.showToast(this, getString(R.string.login_failed_string));
		}else{
			login(phone, password);
		}
	}
	
	
	/**
	 * Request network to verify user credentials
	 */
	private void login(String phone, String password){
		RequestParams requestParams = new RequestParams();
		requestParams.put("mob", phone);
		requestParams.put("pwd", password);

		// The dialog is shown before the asynchronous post. The handler receives the typed phone
		// and password.
		progressDialog.show();
		httpClient.post(ApiUrls.LOGIN_URL, requestParams, new LoginResponseHandler(this, password, phone));
	}
	
	
	
	final void loadCurrency(){
		progressDialog.show();
		// With no logged-in user, the uid parameter is sent without a value.
		String uid = app.getUserInfo() == null ? "" : app.getUserInfo().getCenter().getId();
		httpClient.get(ApiUrls.INDEX_RATE_URL + "?uid="+uid, new CurrencyLoadHandler(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking, paired with onPause.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
