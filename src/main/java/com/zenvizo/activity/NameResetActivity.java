/*
 * Edits the logged-in user's nickname. The field is pre-filled with the stored alias; on confirm
 * the new alias is validated and posted to PROFILE_URL with opt "alias", and
 * NameResetResponseHandler handles the reply.
 */
package com.zenvizo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.api.ApiUrls;
import app.util.ToastUtil;
import com.zenvizo.R;
import com.zenvizo.app.MyApplication;
import com.zenvizo.model.User;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class NameResetActivity extends Activity implements View.OnClickListener {
	private EditText nameEdit;
	private Button finishButton;
	private AsyncHttpClient client;
	MyApplication app;
	User user;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_name);

		initViews();
		loadUser();
	}

	private void initViews() {
		nameEdit = (EditText) findViewById(R.id.edittext_nick_name);
		finishButton = (Button) findViewById(R.id.button_reset_name_finish);
		finishButton.setOnClickListener(this);
	}
	
	private void loadUser(){
		app = MyApplication.getInstance();
		user = app.getUserInfo();
		// Requires a logged-in user, because getUserInfo() is used without a null check.
		nameEdit.setText(user.getCenter().getAlias());
		client = new AsyncHttpClient();
	}

	public void back(View v) {
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_reset_name_finish:
			String nickName = nameEdit.getText().toString();
			// Accepted lengths are 3 to 19 characters: 2 or fewer and 20 or more are rejected, as
			// is any text ToastUtil.isIllegalText flags. For example, "Al" fails and "Alex"
			// passes.
			if(nickName == null || ToastUtil.isIllegalText(nickName) || nickName.length() <= 2 || nickName.length() >= 20){
				ToastUtil.showToast(this, getString(R.string.plz_input_correct_name));
			}else{
				submitName(nickName);
			}
			break;
		default:
			break;
		}
	}
	
	private void submitName(String alias) {
		RequestParams params = new RequestParams();
		params.put("uid", user.getCenter().getId());
		params.put("alias", alias);
		params.put("opt", "alias");
		// The handler receives this activity and the new alias alongside the request.
		client.post(ApiUrls.PROFILE_URL, params, new NameResetResponseHandler(this, alias));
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
