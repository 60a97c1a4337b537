/*
 * Settings screen covering language, push messages, the image cache, feedback, calling support,
 * sharing the app and update checks. Picking a language sets languageIndex and posts the matching
 * server code to SET_LANGUAGE_URL, with the reply going to SettingResponseHandler. applyLanguage
 * is the package-private step that switches the locale, saves the choice and redraws the texts,
 * and requestCurrency is another package-private entry point. The push flag lives in the "pushmsg"
 * preference and in the app's user object, and the clear-cache dialog sends its button clicks back
 * through onClick.
 */
package com.zenvizo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.ApiUrls;
import image.ImageCacheManager;
import app.util.PreferenceUtils;
import util.ShareHelper;
import app.util.ToastUtil;

import com.zenvizo.R;
import com.zenvizo.app.MyApplication;
import com.zenvizo.model.User;
import com.zenvizo.view.MessageDialog;
import com.facebook.CallbackManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.update.UmengUpdateAgent;

import java.util.Locale;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity {
	/**
	 * 当前语言
	 */
	private int languageIndex;
	/**
	 * 网络框架
	 */
	private AsyncHttpClient httpClient;
	/**
	 * fb回调
	 */
	private CallbackManager callbackManager;
	/**
	 * 分享类
	 */
	private ShareHelper shareHelper;

	/**
	 * Tapping it dials the number shown in contactNumberText.
	 */
	private RelativeLayout contactUsLayout;
	/**
	 * 消息推送状态显示
	 */
	private RelativeLayout msgPushLayout;
	/**
	 * 清除内存
	 */
	private RelativeLayout clearMemoryLayout;
	/**
	 * 检查更新
	 */
	private RelativeLayout checkUpdateLayout;
	/**
	 * 设置反馈
	 */
	private RelativeLayout feedbackLayout;
	/**
	 * 分享APP
	 */
	private RelativeLayout shareAppLayout;
	/**
	 * 内存大小
	 */
	private TextView memorySizeText;
	/**
	 * 消息推送状态
	 */
	private TextView pushStatusText;
	/**
	 * 联系客服电话
	 */
	private TextView contactNumberText;
	/**
	 * 应用使用库
	 */
	MyApplication app;
	/**
	 * 清除缓存提示
	 */
	private MessageDialog messageDialog;

	/**
	 * The app's current user; the push flag is changed on this object and then handed back through
	 * app.setUser.
	 */
	private User user;
	/**
	 * 三种语言
	 */
	private View[] lineViews;
	/**
	 * Index 0 is simplified Chinese, 1 traditional Chinese and 2 English, the same indexing used
	 * by lineViews and languageIndex.
	 */
	private TextView[] languageTexts;
	/**
	 * 中文简体
	 */
	private LinearLayout simplifiedLayout;
	/**
	 * 中文繁体
	 */
	private LinearLayout traditionalLayout;
	/**
	 * 英文
	 */
	private LinearLayout englishLayout;
	/**
	 * 语言选择
	 */
	private TextView languageChangeText;
	/**
	 * These titles are set again by refreshTexts, because views inflated under the old locale keep
	 * their old strings.
	 */
	private TextView pushTitleText;
	private TextView clearMemoryTitleText;
	private TextView feedbackTitleText;
	private TextView contactUsTitleText;
	private TextView checkUpdateTitleText;
	private TextView shareAppTitleText;
	private TextView versionText;

	private ImageCacheManager cacheManager = ImageCacheManager.getInstance();

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_settting);
		setTitleText(getString(R.string.setting_string));

		// Created before ShareHelper because the helper takes it; onActivityResult later forwards
		// results to it.
		callbackManager = CallbackManager.Factory.create();
		shareHelper = new ShareHelper(this, callbackManager);
		app = MyApplication.getInstance();
		user = app.getUserInfo();
		// The stored preference, true when unset, overwrites whatever push flag the user object
		// had.
		user.setPushMsg(PreferenceUtils.getBoolean(this, "pushmsg", true));
		messageDialog = new MessageDialog(this,
				getString(R.string.tips_clear_memory_string),
				getString(R.string.tips_clear_memory_string));
		// Both dialog buttons use this activity as their listener, so their clicks arrive in
		// onClick as button_cancel and button_confirm.
		messageDialog.setOnNegativeListener(this);
		messageDialog.setOnPositiveListener(this);

		contactUsLayout = (RelativeLayout) findViewById(R.id.relativelayout_contact_us);
		msgPushLayout = (RelativeLayout) findViewById(R.id.relativelayout_msg_push);
		clearMemoryLayout = (RelativeLayout) findViewById(R.id.relativelayout_clear_memory);
		feedbackLayout = (RelativeLayout) findViewById(R.id.relativelayout_feedback);
		shareAppLayout = (RelativeLayout) findViewById(R.id.relativelayout_share_app);
		memorySizeText = (TextView) findViewById(R.id.textview_memory_size);
		pushStatusText = (TextView) findViewById(R.id.textview_push_status);
		contactNumberText = (TextView) findViewById(R.id.textview_contact_number);

		simplifiedLayout = (LinearLayout) findViewById(R.id.linearlayout_simplified);
		traditionalLayout = (LinearLayout) findViewById(R.id.linearlayout_chinese_traditional);
		englishLayout = (LinearLayout) findViewById(R.id.linearlayout_english);

		languageChangeText = (TextView) findViewById(R.id.textview_language_change);
		pushTitleText = (TextView) findViewById(R.id.textview_push_title);
		clearMemoryTitleText = (TextView) findViewById(R.id.textview_clear_pic_title);
		feedbackTitleText = (TextView) findViewById(R.id.textview_feedback_title);
		contactUsTitleText = (TextView) findViewById(R.id.textview_contact_us_title);
		checkUpdateTitleText = (TextView) findViewById(R.id.textview_check_update_title);
		shareAppTitleText = (TextView) findViewById(R.id.textview_share_app_title);

		checkUpdateLayout = (RelativeLayout) findViewById(R.id.relativelayout_check_update);
		versionText = (TextView) findViewById(R.id.textview_version);
		versionText.setText(String.format(getString(R.string.version_num_string) , ToastUtil.getVersionName(this)));

		// Both arrays have three slots, one per language, indexed like languageIndex.
		lineViews = new View[3];
		languageTexts = new TextView[3];
		lineViews[0] = findViewById(R.id.view_line_simplified);
		lineViews[1] = findViewById(R.id.view_line_traditional);
		lineViews[2] = findViewById(R.id.view_line_english);
		languageTexts[0] = (TextView) findViewById(R.id.textview_chinese_simplified);
		languageTexts[1] = (TextView) findViewById(R.id.textview_chinese_traditional);
		languageTexts[2] = (TextView) findViewById(R.id.textview_chinese_english);

		checkUpdateLayout.setOnClickListener(this);
		contactUsLayout.setOnClickListener(this);
		msgPushLayout.setOnClickListener(this);
		clearMemoryLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		simplifiedLayout.setOnClickListener(this);
		traditionalLayout.setOnClickListener(this);
		englishLayout.setOnClickListener(this);
		shareAppLayout.setOnClickListener(this);

		refreshMemorySize();
		refreshPushStatus();
		// The default is 1, traditional Chinese. Here the saved index only drives the highlight
		// and text refresh; no locale is set.
		languageIndex = PreferenceUtils.getInt(this, "language", 1);
		updateLanguageUi(languageIndex);
		httpClient = MyApplication.getHttpClient();

		// The update listener is registered globally and cleared in onDestroy.
		UmengUpdateAgent.setUpdateListener(new SettingUpdateListener(this));
	}

	/**
	 * 清空内存大小显示
	 */
	@SuppressLint("NewApi")
	private void refreshMemorySize() {
		memorySizeText.setText("");
	}

	/**
	 * 刷新推送消息状态
	 */
	private void refreshPushStatus() {
		if (user.isPushMsg()) {
			pushStatusText.setText(getString(R.string.receive_string));
		} else {
			pushStatusText.setText(getString(R.string.close_pushmsg_string));
		}
	}

	@Override
	public void onClick(View v) {
		// BaseActivity handles the click first, and the ids below are handled after it.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.linearlayout_simplified:
			// Only the index changes at this point; the locale and highlight change when
			// applyLanguage runs.
			languageIndex = 0;
			changeLanguage();
			break;
		case R.id.linearlayout_chinese_traditional:
			languageIndex = 1;
			changeLanguage();
			break;
		case R.id.linearlayout_english:
			languageIndex = 2;
			changeLanguage();
			break;
		case R.id.relativelayout_msg_push:
			// Flips the flag, stores the user back in the app, then saves the value read back from
			// the app to "pushmsg".
			user.setPushMsg(user.isPushMsg() ? false : true);
			app.setUser(user);
			PreferenceUtils.putBoolean(this, "pushmsg", app.getUserInfo()
					.isPushMsg());
			refreshPushStatus();
			break;
		case R.id.relativelayout_clear_memory:
			messageDialog.show();
			break;
		case R.id.relativelayout_feedback:
			startActivity(new Intent(this, FeedbackActivity.class));
			break;
		case R.id.relativelayout_contact_us:
			Uri uri = Uri.parse("tel:"
					+ contactNumberText.getText().toString().trim());
			// ACTION_CALL starts the call right away instead of opening the dialer with the
			// number.
			Intent intent = new Intent(Intent.ACTION_CALL, uri);
			startActivity(intent);
			break;
		case R.id.relativelayout_share_app:
			shareHelper.share();
			break;
		case R.id.relativelayout_check_update:
			UmengUpdateAgent.forceUpdate(this);
			break;
		case R.id.button_cancel:
			messageDialog.dismiss();
			break;
		case R.id.button_confirm:
			// The cache is cleared first, then the size text is reset and the dialog closed.
			cacheManager.clearCache();
			refreshMemorySize();
			messageDialog.dismiss();
			break;
		}
	}

	/**
	 * 刷新界面
	 */
	private void updateLanguageUi(int language) {
		// The selected index gets a red underline and red text, and the other two get a
		// transparent line and black text. Values outside 0 to 2 change nothing.
		if (language == 0) {
			lineViews[0]
					.setBackgroundColor(getResources().getColor(R.color.red));
			lineViews[1]
					.setBackgroundColor(getResources().getColor(
							R.color.transparent));
			lineViews[2]
					.setBackgroundColor(getResources().getColor(
							R.color.transparent));

			languageTexts[2].setTextColor(getResources().getColor(
					R.color.black));
			languageTexts[0].setTextColor(getResources().getColor(R.color.red));
			languageTexts[1].setTextColor(getResources().getColor(
					R.color.black));
			refreshTexts();
		} else if (language == 1) {
			lineViews[0]
					.setBackgroundColor(getResources().getColor(
							R.color.transparent));
			lineViews[2]
					.setBackgroundColor(getResources().getColor(
							R.color.transparent));
			lineViews[1]
					.setBackgroundColor(getResources().getColor(R.color.red));

			languageTexts[0].setTextColor(getResources().getColor(
					R.color.black));
			languageTexts[2].setTextColor(getResources().getColor(
					R.color.black));
			languageTexts[1].setTextColor(getResources().getColor(R.color.red));
			refreshTexts();
		} else if (language == 2) {
			lineViews[0]
					.setBackgroundColor(getResources().getColor(
							R.color.transparent));
			lineViews[1]
					.setBackgroundColor(getResources().getColor(
							R.color.transparent));
			lineViews[2].setBackgroundColor(getResources().getColor(R.color.red));

			languageTexts[0].setTextColor(getResources().getColor(R.color.black));
			languageTexts[1].setTextColor(getResources().getColor(R.color.black));
			languageTexts[2].setTextColor(getResources().getColor(R.color.red));
			refreshTexts();
		}
	}

	/**
	 * 实际设置语言
	 * 
	 * @param locale
	 */
	private void setAppLocale(Locale locale) {
		// Changes the locale on the activity's Resources configuration so later getString calls
		// return the new language's strings. This is why refreshTexts runs after it.
		Resources resources = getResources();
		Configuration config = resources.getConfiguration();
		config.locale = locale;
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}

	/**
	 * 更改语言后刷新所有的文字
	 */
	private void refreshTexts() {
		// Rereads every visible label from resources so that it shows the current locale.
		languageChangeText.setText(getString(R.string.change_language_string));
		setTitleText(getString(R.string.setting_string));
		languageTexts[0].setText(getString(R.string.chinese_simplified_string));
		languageTexts[1]
				.setText(getString(R.string.chinese_traditional_string));
		languageTexts[2].setText(getString(R.string.english_string));
		refreshPushStatus();
		pushTitleText.setText(getString(R.string.msg_push_string));
		clearMemoryTitleText.setText(getString(R.string.clear_memory_string));
		feedbackTitleText.setText(getString(R.string.feedback_string));
		contactUsTitleText.setText(getString(R.string.contact_us_string));
		checkUpdateTitleText.setText(getString(R.string.check_update_string));
		shareAppTitleText.setText(getString(R.string.share_app_string));

	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 更改语言
	 */
	private void changeLanguage() {
		showProgress();
		// An empty uid is sent when the app has no user.
		String uid = app.getUserInfo() == null ? "" : app.getUserInfo().getCenter().getId();
		RequestParams params = new RequestParams();
		// Sends the server code, not the index: for example index 0 (simplified Chinese) is sent
		// as lang=2.
		params.put("lang", languageCode());
		params.put("uid", uid);
		httpClient.post(ApiUrls.SET_LANGUAGE_URL, params,new SettingResponseHandler(this));
	}

	/**
	 * 获取所有货币单位
	 */
	final void requestCurrency() {
		// The user's center id is added to the URL as the uid query parameter.
		httpClient.get(ApiUrls.INDEX_RATE_URL + "?uid=" + app.getUserInfo().getCenter().getId(), new SettingCurrencyHandler(this));
	}

	/**
	 * 返回语言编码<br>
	 * 2-中文简体 1-中文繁体 3-英文
	 * @return
	 */
	private int languageCode() {
		// Maps index 0 to 2, 1 to 1 and 2 to 3; any other index falls back to 1.
		if (languageIndex == 0) {
			return 2;
		} else if (languageIndex == 1) {
			return 1;
		} else if (languageIndex == 2) {
			return 3;
		}
		return 1;
	}

	/**
	 * 应用语言设置
	 */
	final void applyLanguage() {
		// Before the locale changes, four app-wide flags are set to true.
		app.setVibrationEnabled(true);
		app.setSoundEnabled(true);
		app.setInitialized(true);
		app.setNotifyEnabled(true);
		if (languageIndex == 0) {
			setAppLocale(Locale.SIMPLIFIED_CHINESE);
			// Stored under "language", the same key onCreate reads on the next launch.
			PreferenceUtils.putInt(this, "language", 0);
			updateLanguageUi(0);
		} else if (languageIndex == 1) {
			setAppLocale(Locale.TRADITIONAL_CHINESE);
			PreferenceUtils.putInt(this, "language", 1);
			updateLanguageUi(1);
		} else if (languageIndex == 2) {
			setAppLocale(Locale.ENGLISH);
			PreferenceUtils.putInt(this, "language", 2);
			updateLanguageUi(2);
		}
		// The clear-cache dialog keeps its old strings unless reset after the locale switch.
		resetMessageDialog();
	}

	/**
	 * 清空对话框文字
	 */
	private void resetMessageDialog() {
		messageDialog.resetTips(getString(R.string.tips_clear_memory_string),
				getString(R.string.tips_clear_memory_string));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are passed to the Facebook callback manager only when requestCode is not 1 and
		// the result is RESULT_CANCELED.
		if (requestCode != 1 && resultCode == RESULT_CANCELED) {
			// requestCode，resultCode，data都是从fb那获取的
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		shareHelper.release();
		// The update listener was built with this activity, so clearing it leaves the global agent
		// holding no reference to it once destroyed.
		UmengUpdateAgent.setUpdateListener(null);
	}
}
