/*
 * Lets the user change their sex: it marks the current value ("1", "2" or "3") and posts a new
 * choice to PROFILE_SAVE_URL. Each tap sends uid, sex and opt=sex and then shows the progress
 * dialog. The response goes to SexResetResponseHandler along with the chosen value, and the dialog
 * is dismissed in onDestroy if it is still showing.
 */
package com.zenvizo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import app.api.ApiUrls;

import com.zenvizo.R;
import com.zenvizo.app.MyApplication;
import com.zenvizo.model.User;
import com.zenvizo.view.ProgressDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

/**
 * 更改性别
 */
public class SexResetActivity extends Activity implements View.OnClickListener {
	/**
	 * 男性布局
	 */
	private RelativeLayout boyLayout;
	/**
	 * 女性布局
	 */
	private RelativeLayout girlLayout;
	/**
	 * 保密类型布局
	 */
	private RelativeLayout secretLayout;

	/**
	 * showSelectedSex makes exactly one of these check marks visible, and only on the first load.
	 */
	private View boyChecked;
	private View girlChecked;
	private View secretChecked;

	MyApplication app;
	/**
	 * 用户
	 */
	User user;

	private AsyncHttpClient httpClient;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_sex);

		initViews();
		initData();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		boyLayout = (RelativeLayout) findViewById(R.id.relativelayout_boy_layout);
		girlLayout = (RelativeLayout) findViewById(R.id.relativelayout_girl_layout);
		secretLayout = (RelativeLayout) findViewById(R.id.relativelayout_secret_layout);

		boyChecked = findViewById(R.id.view_checked_1);
		girlChecked = findViewById(R.id.view_checked_2);
		secretChecked = findViewById(R.id.view_checked_3);

		boyLayout.setOnClickListener(this);
		girlLayout.setOnClickListener(this);
		secretLayout.setOnClickListener(this);
		progressDialog = new ProgressDialog(this);
		httpClient = new AsyncHttpClient();

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		app = MyApplication.getInstance();
		user = app.getUserInfo();
		showSelectedSex();
	}

	/**
	 * 展示已经选择的性别
	 */
	private void showSelectedSex() {
		// "1" marks boy, "2" girl and "3" secret; any other value leaves every mark as the layout
		// set it.
		if (user.getCenter().getSex()
				.equals("1")) {
			boyChecked.setVisibility(View.VISIBLE);
		} else if (user.getCenter().getSex()
				.equals("2")) {
			girlChecked.setVisibility(View.VISIBLE);
		} else if (user.getCenter().getSex()
				.equals("3")) {
			secretChecked.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 更新性别
	 * 
	 * @param uid
	 * @param sex
	 */
	private void updateSex(String uid, String sex) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("sex", sex);
		// opt=sex is sent along with the new value in the same request.
		params.put("opt", "sex");
		httpClient.post(ApiUrls.PROFILE_SAVE_URL, params, new SexResetResponseHandler(this, sex));
	}

	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativelayout_boy_layout:
			// The request is sent first and the progress dialog shown after it, both from the
			// click.
			updateSex(user.getCenter().getId(), "1");
			progressDialog.show();
			break;
		case R.id.relativelayout_girl_layout:
			updateSex(user.getCenter().getId(), "2");
			progressDialog.show();
			break;
		case R.id.relativelayout_secret_layout:
			updateSex(user.getCenter().getId(), "3");
			progressDialog.show();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing the dialog here keeps it from outliving its activity's window.
		if (progressDialog.isShowing()) {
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
