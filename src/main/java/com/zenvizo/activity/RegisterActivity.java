/*
 * First step of registration: the user picks a country area code and enters a phone number and an
 * email. Valid input starts a chain of requests: checking the phone, then checkEmailRegistered,
 * then sendEmailCode, each answered by a handler class given this activity and the inputs.
 * showPhoneConfirmDialog builds the SMS SDK's confirmation dialog. The SMS event handler is
 * registered in onCreate and unregistered in onDestroy, so it lives exactly as long as this
 * screen.
 */
package com.zenvizo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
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
import com.zenvizo.app.MyApplication;
import com.zenvizo.view.CountryAreaDialog;
import com.zenvizo.view.ProgressDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class RegisterActivity extends Activity implements View.OnClickListener{

	private Button getCodeButton;
	private EditText phoneInput;
	private EditText emailInput;
	private AsyncHttpClient httpClient;
	ProgressDialog progressDialog;
	RadioButton phoneCodeRadio;
	private LinearLayout areaCodeLayout;
	TextView areaCodeView;
	private String[] countryNames;
	/**
	 * areaCodes is parallel to countryNames, and selectedArea indexes both; it starts at 0, the
	 * first entry.
	 */
	String[] areaCodes;
	private CountryAreaDialog countryAreaDialog;
	int selectedArea=0;
	
	private EventHandler smsEventHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		getCodeButton=(Button)findViewById(R.id.button_get_code);
		phoneInput=(EditText)findViewById(R.id.edittext_phone_num);
		emailInput=(EditText)findViewById(R.id.edittext_email_address);
		phoneCodeRadio=(RadioButton)findViewById(R.id.radiobutton_phone_code);
		areaCodeLayout=(LinearLayout)findViewById(R.id.linearlayout_area_code);
		areaCodeLayout.setOnClickListener(this);
		areaCodeView=(TextView)findViewById(R.id.textview_area_code);
		getCodeButton.setOnClickListener(this);
		httpClient=MyApplication.getHttpClient();
		progressDialog=new ProgressDialog(this);
		countryNames=getResources().getStringArray(R.array.country);
		areaCodes=getResources().getStringArray(R.array.area_code);
		// The dialog reports a selection through RegisterSelectListener, which receives this
		// activity.
		countryAreaDialog=new CountryAreaDialog(this,countryNames, areaCodes,new RegisterSelectListener(this));	
		registerSmsHandler();
	}
	
	private void registerSmsHandler(){	  
		smsEventHandler=new RegisterSmsEventHandler(this);
		SMSSDK.registerEventHandler(smsEventHandler);
	}
	
	public void back(View view){
		finish();
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Must match the registration in onCreate, or the SDK keeps sending events to a destroyed
		// activity.
		SMSSDK.unregisterEventHandler(smsEventHandler);
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearlayout_area_code:
			countryAreaDialog.show();
			break;
		case R.id.button_get_code:
			requestVerifyCode();
			break;
		default:
			break;
		}
	}
	
	private void requestVerifyCode(){
		String phone=phoneInput.getText().toString();
		String email=emailInput.getText().toString();
		// The phone is validated against the selected area code, and both checks must pass before
		// any request is made.
		if(ToastUtil.isValidPhone(phone,areaCodes[selectedArea])&&ToastUtil.isValidEmail(email)){
			progressDialog.show();
			checkPhoneRegistered(phone, email);
		}else{
			ToastUtil.showToast(RegisterActivity.this, getString(R.string.phone_or_email_format_err));
		}
	}
	
	//检测手机号是否已经注册, 
	private void checkPhoneRegistered(final String phone,final String email){
		// The phone is appended to the URL as it is, without encoding.
		httpClient.get(ApiUrls.CHECK_USER_URL+phone, new RegisterPhoneCheckHandler(this, email,phone));
	}
	
	//检测邮箱是否已经注册,
	final void checkEmailRegistered(String email,String phone){
		RequestParams params=new RequestParams();
		params.put("email", email);
		httpClient.get(ApiUrls.CHECK_EMAIL_URL,params , new RegisterEmailExistHandler(this,email,phone));
	}
	final void sendEmailCode(String email,final String phone){
		// The progress dialog is shown again because this step starts from a response handler.
		progressDialog.show();
		RequestParams params=new RequestParams();
		params.put("email", email);
		httpClient.post(ApiUrls.SEND_EMAIL_URL, params, new RegisterEmailSendHandler(this,email,phone));
	}
	public void showPhoneConfirmDialog(final String phoneNumber,final String countryCode,final String email) {
		// Dialog resources are looked up by name from the SDK. A missing style or layout returns
		// without showing anything, while the hint text and the buttons are wired only if found.
		int resId = com.mob.tools.utils.R.getStyleRes(this, "CommonDialog");
		if (resId <= 0)return ;
		// The phone is shown with its country code and digit groups, for example "+86 138 1234
		// 5678".
		String phone = "+" + countryCode + " " + formatPhoneNumber(phoneNumber) ;
		final Dialog dialog = new Dialog(this, resId);
		resId = com.mob.tools.utils.R.getLayoutRes(this, "smssdk_send_msg_dialog");
		if (resId <= 0)return ;
		dialog.setContentView(resId);

		TextView tv = (TextView) dialog.findViewById(com.mob.tools.utils.R.getIdRes(this, "tv_phone"));
		tv.setText(phone);
		tv = (TextView) dialog.findViewById(com.mob.tools.utils.R.getIdRes(this, "tv_dialog_hint"));
		resId =com.mob.tools.utils.R.getStringRes(this, "smssdk_make_sure_mobile_detail");
		if (resId > 0) {
			tv.setText(Html.fromHtml(getString(resId)));
		}

		resId = com.mob.tools.utils.R.getIdRes(this, "btn_dialog_ok");
		if (resId > 0) {
			Button btn = (Button) dialog.findViewById(resId);
			btn.setOnClickListener(new RegisterPhoneVerifyClickListener(this, dialog,phoneNumber,countryCode,email));
		}
		resId = com.mob.tools.utils.R.getIdRes(this, "btn_dialog_cancel");
		if (resId > 0) {
			Button btn = (Button) dialog.findViewById(resId);
			btn.setOnClickListener(new RegisterDismissClickListener(this, dialog));
		}

		// Tapping outside the dialog closes it without verifying.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Groups digits in fours from the right by reversing, inserting spaces and reversing back. For
	 * "13812345678", the reversed form "87654321831" gets spaces at 4 and 9 ("8765 4321 831"),
	 * which reverses to "138 1234 5678". The step of 5 allows for each inserted space, and len
	 * keeps the original length.
	 */
	private String formatPhoneNumber(String phone) {
		StringBuilder builder = new StringBuilder(phone);
		builder.reverse();
		for (int i = 4, len = builder.length(); i < len; i += 5) {
			builder.insert(i, ' ');
		}
		builder.reverse();
		return builder.toString();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the analytics library can time the page session.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


	
}
