/*
 * Changes the logged-in user's password. The old password entered must equal the one stored in
 * preferences under "password", and the new password and its confirmation must match and pass
 * ToastUtil.isValidPassword. Only then are uid, opwd and npwd posted, and the response goes to a
 * PwdResetResponseHandler that receives this activity and the new password.
 */
package com.zenvizo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.api.ApiUrls;
import app.util.PreferenceUtils;
import app.util.ToastUtil;

import com.zenvizo.R;
import com.zenvizo.app.MyApplication;
import com.zenvizo.model.User;
import com.zenvizo.view.ProgressDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class PwdResetActivity extends Activity implements View.OnClickListener{

	private MyApplication app;
	private EditText oldPwdInput;
	private EditText newPwdInput;
	private EditText confirmPwdInput;
	private Button finishButton;
	private AsyncHttpClient httpClient;
	private User user;
	ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		initViews();
		initData();
	}

	private void initViews(){
		oldPwdInput=(EditText)findViewById(R.id.edittext_old_pwd);
		// The new password is read from the field with id edittext_phone_num and the confirmation
		// from edittext_password, as the layout names them.
		newPwdInput=(EditText)findViewById(R.id.edittext_phone_num);
		confirmPwdInput=(EditText)findViewById(R.id.edittext_password);
		finishButton=(Button)findViewById(R.id.button_finish);
		finishButton.setOnClickListener(this);
	}
	
	private void initData(){
		app=MyApplication.getInstance();
		user=app.getUserInfo();
		httpClient=new AsyncHttpClient();
		progressDialog=new ProgressDialog(this);
	}
	
	public void back(View view){
		finish();
	}	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_finish:
			submitPasswordReset();
			break;
		default:
			break;
		}
	}

	
	private void submitPasswordReset(){
		String oldPwd=oldPwdInput.getText().toString();
		// The entered old password is compared with the locally stored value before any request,
		// so a mismatch never reaches the server.
		String preferencePwd=PreferenceUtils.getString(PwdResetActivity.this, "password");
		String newPwd=newPwdInput.getText().toString();
		String checkPwd=confirmPwdInput.getText().toString();
		// Checks run in order: old password, then match, then validity. The first two show their
		// own toast; if isValidPassword returns false, nothing further happens here.
		if(oldPwd.equals(preferencePwd)){
			if(newPwd.equals(checkPwd)){
				if(ToastUtil.isValidPassword(newPwd)){
					resetPassword(user.getCenter().getId(),oldPwd, newPwd);	
					// The request is asynchronous, so showing the dialog after queuing it still
					// comes before any response.
					progressDialog.show();
				}
			}else{//与密码不一致
				ToastUtil.showToast(PwdResetActivity.this, getResources().getString(R.string.pwd_not_equals_pw2_string));
			}
		}else{
			ToastUtil.showToast(PwdResetActivity.this, getResources().getString(R.string.old_pwd_not_correct_string));
		}
	}
	
	private void resetPassword(String uid,String oldPwd,String newPwd){
		RequestParams params=new RequestParams();
		params.put("uid", uid);
		params.put("opwd", oldPwd);
		params.put("npwd", newPwd);
		httpClient.post(ApiUrls.CHANGE_PASSWORD_URL, params,
				new PwdResetResponseHandler(this,newPwd));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closing the dialog here stops a showing dialog from outliving its window.
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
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
