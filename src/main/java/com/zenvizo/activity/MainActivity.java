/*
 * Hosts a five-tab shell (home, menu, search, cart, user center) whose fragments are created on
 * first use and then hidden and shown rather than replaced. onCreate applies the saved language,
 * wires the tab bar, starts a silent login from stored credentials, requests index data, and
 * configures push and analytics. On recreation it finds the old fragments by their tags "0" to "4"
 * and restores the tab saved under "index". selectTab swaps the fragment and restyles the tab bar,
 * but only while the application reports isRegistered; showFragment alone swaps content only.
 * onResume picks the tab from application flags and the launching intent.
 */
package com.zenvizo.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api.ApiUrls;
import app.util.PreferenceUtils;
import com.zenvizo.R;
import com.zenvizo.app.MyApplication;
import com.zenvizo.fragment.CartFragment;
import com.zenvizo.fragment.ClassifyFragment;
import com.zenvizo.fragment.HomeFragment;
import com.zenvizo.fragment.Search_main_Fragment;
import com.zenvizo.fragment.UserCenterFragment;
import com.zenvizo.view.ProgressDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.Locale;

public class MainActivity extends FragmentActivity implements View.OnClickListener
{
	/**
	 * Parallel arrays indexed by tab position 0 to 4, the same positions used for fragments and
	 * for their tags.
	 */
	private ImageView[] tabIcons;
	private TextView[]	tabTexts;
	/**
	 * Index of the visible fragment; -1 means nothing is shown yet, which showFragment checks so
	 * it has nothing to hide.
	 */
	int	currentIndex = -1;
	/**
	 * Filled by createFragment; a null slot means that tab's fragment has not been added in this
	 * activity instance.
	 */
	private Fragment[] fragments;
	
	private AsyncHttpClient client;
	MyApplication app;
	ProgressDialog progressDialog;
	LinearLayout noNetworkLayout;
	ImageView noDataImage;
	
	private String mobile, password;
	private int language;
	private final String pageName = "MainActivity";
	/**
	 * Assigned in setupStatistics and passed to MobclickAgent in onResume and onPause, so
	 * setupStatistics has to run in onCreate before the first resume.
	 */
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		app = MyApplication.getInstance();
		client = MyApplication.getHttpClient();
		UmengUpdateAgent.forceUpdate(this);
		// The locale is applied before any tab text is set; setTabTitles in onResume then reloads
		// the labels from resources in that locale.
		applyLanguage();
		
		findViewById(R.id.linearlayout_home).setOnClickListener(this);
		findViewById(R.id.linearlayout_menu).setOnClickListener(this);
		findViewById(R.id.linearlayout_search).setOnClickListener(this);
		findViewById(R.id.linearlayout_shop).setOnClickListener(this);
		findViewById(R.id.lienearlayout_admin).setOnClickListener(this);
		
		tabIcons = new ImageView[5];
		tabIcons[0] = (ImageView) findViewById(R.id.imageview_home);
		tabIcons[1] = (ImageView) findViewById(R.id.imageview_menu);
		tabIcons[2] = (ImageView) findViewById(R.id.imageview_search);
		tabIcons[3] = (ImageView) findViewById(R.id.imageview_shop);
		tabIcons[4] = (ImageView) findViewById(R.id.imageview_admin);
		tabTexts = new TextView[5];
		tabTexts[0] = (TextView) findViewById(R.id.textview_home);
		tabTexts[1] = (TextView) findViewById(R.id.textview_menu);
		tabTexts[2] = (TextView) findViewById(R.id.textview_search);
		tabTexts[3] = (TextView) findViewById(R.id.textview_shop);
		tabTexts[4] = (TextView) findViewById(R.id.textview_admin);
		
		// Only starts the request; the response is handled by MainLoginResponseHandler.
		autoLogin();
		progressDialog = new ProgressDialog(this);
		noNetworkLayout = (LinearLayout) findViewById(R.id.linearlayout_no_network);
		noDataImage = (ImageView) findViewById(R.id.imageview_no_data);
		reloadButton = (Button) findViewById(R.id.button_reload);
		reloadButton.setOnClickListener(this);
		
		// progressDialog must already exist here because loadIndexData shows it immediately.
		loadIndexData();
		
		setupPush();
		setupStatistics();

		// After recreation the FragmentManager re-adds the old fragments itself, so they are
		// looked up by the tags showFragment gave them instead of creating duplicates.
		if (savedInstanceState != null) {
			currentIndex = savedInstanceState.getInt("index");
			fragments = new Fragment[5];
			
			fragments[0] = getSupportFragmentManager().findFragmentByTag("0");
			fragments[1] = getSupportFragmentManager().findFragmentByTag("1");
			fragments[2] = getSupportFragmentManager().findFragmentByTag("2");
			fragments[3] = getSupportFragmentManager().findFragmentByTag("3");
			fragments[4] = getSupportFragmentManager().findFragmentByTag("4");
			
			// 恢复之前选中的 Fragment
			selectTab(currentIndex);
			// selectTab here only restyles the tab bar, because showFragment sees the index
			// unchanged; restoreFragment then hides every restored fragment and shows the saved
			// one, so exactly one is visible. A saved index of -1 makes both calls do nothing.
			restoreFragment(currentIndex);
		} else {
			fragments = new Fragment[5];
		}
	}
	
	/**
	 * With no user info push is enabled; for a logged-in user the isPushMsg flag decides.
	 * onAppStart is called only on the enabling paths.
	 */
	private void setupPush(){
		if(app.getUserInfo() != null){
			if(app.getUserInfo().isPushMsg()){
				PushAgent.getInstance(this).enable();
				PushAgent.getInstance(this).onAppStart();
			}else{
				PushAgent.getInstance(this).disable();
			}
		}else{
			PushAgent.getInstance(this).enable();
			PushAgent.getInstance(this).onAppStart();
		}
	}
	
	private void setupStatistics(){
		context = this;
		// 相关调试信息
		MobclickAgent.setDebugMode(true);// 打开调试模式
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);
	}
	
	/**
	 * Stored "language" (default 1) maps 0 to simplified Chinese, 1 to traditional Chinese and 2
	 * to English; any other value sets the configuration locale to null.
	 */
	private void applyLanguage() {
		language = PreferenceUtils.getInt(this, "language", 1);

		Locale locale = null;
		if (language == 0) {
			locale = Locale.SIMPLIFIED_CHINESE;
		} else if (language == 1) {
			locale = Locale.TRADITIONAL_CHINESE;
		} else if (language == 2) {
			locale = Locale.ENGLISH;
		}
		Resources resources = getResources();
		Configuration config = resources.getConfiguration();
		config.locale = locale;
		resources.updateConfiguration(config,resources.getDisplayMetrics());
	}
	
	/**
	 * Credentials are read from preferences "mob" and "password"; login is attempted only when
	 * both are non-null and non-empty.
	 */
	private void autoLogin(){
		mobile = PreferenceUtils.getString(this, "mob");
		password = PreferenceUtils.getString(this, "password");

		if (mobile != null && password != null && mobile.length() > 0 && password.length() > 0) {
			login(mobile, password);
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(context);
		setTabTitles();
		
		// Priority order: push flag opens home, then the auto-login flag opens the cart, then an
		// "isLogin" intent extra opens the user center. Each application flag is cleared before it
		// is acted on, so it applies only once.
		if(app.isPushEnabled()){
			app.setPushEnabled(false);
			selectTab(0);
		}else{
			if(app.isAutoLogin()){
				app.setAutoLogin(false);
				selectTab(3);
			}else{
				if(getIntent().getBooleanExtra("isLogin", false)){
					// Uses showFragment rather than selectTab, so the content switches but the tab
					// bar styling is left unchanged.
					showFragment(4);
				}else{
					if(app.getCurrency() != null){
						// Nothing is shown until a currency has been loaded; after that the
						// current tab is kept, or home if none was shown.
						showFragment(currentIndex == -1?0:currentIndex);
					}
				}
			}			
		}			
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(context);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.button_reload:
			loadIndexData();
			break;
		case R.id.linearlayout_home:
			selectTab(0);
			break;
		case R.id.linearlayout_menu:
			selectTab(1);
			break;
		case R.id.linearlayout_search:
			selectTab(2);
			break;
		case R.id.linearlayout_shop:
			selectTab(3);
			break;
		case R.id.lienearlayout_admin:
			selectTab(4);
			break;
		}
	}
	/**
	 * 选中 tab
	 * @param index 索引值, 即点击了第几个 tab
	 */
	void selectTab(int index){
		// Unless app.isRegistered() is true, taps change neither fragment nor styling; indices
		// outside 0 to 4 are ignored.
		if (app.isRegistered()) {
			if (index == 0) {
				showFragment(0);
				// resetTabs returns all five tabs to default icons and black text, and only then
				// is the chosen tab turned red.
				resetTabs();
				tabIcons[0].setImageResource(R.drawable.tabbar_red_home);
				tabTexts[0].setTextColor(getResources().getColor(R.color.icon_red));
			}else if(index == 1){
				showFragment(1);
				resetTabs();
				tabIcons[1].setImageResource(R.drawable.tabbar_red_fen);
				tabTexts[1].setTextColor(getResources().getColor(R.color.icon_red));
			}else if(index == 2){
				showFragment(2);
				resetTabs();
				tabIcons[2].setImageResource(R.drawable.tabbar_red_serach);
				tabTexts[2].setTextColor(getResources().getColor(R.color.icon_red));
			}else if(index == 3){
				showFragment(3);
				resetTabs();
				tabIcons[3].setImageResource(R.drawable.tabbar_red_shopping);
				tabTexts[3].setTextColor(getResources().getColor(R.color.icon_red));
			}else if(index == 4){
				showFragment(4);
				resetTabs();
				tabIcons[4].setImageResource(R.drawable.tabbar_red_admin);
				tabTexts[4].setTextColor(getResources().getColor(R.color.icon_red));
			}
		}
	}
	
	private void resetTabs(){
		tabIcons[0].setImageResource(R.drawable.home);
		tabIcons[1].setImageResource(R.drawable.menu);
		tabIcons[2].setImageResource(R.drawable.search);
		tabIcons[3].setImageResource(R.drawable.shopping);
		tabIcons[4].setImageResource(R.drawable.admin);
		
		for (int i = 0; i < tabTexts.length; i++) {
			tabTexts[i].setTextColor(getResources().getColor(R.color.black_text_color));
		}
	}
	
	/**
	 * 显示 Fragment
	 * @param index 索引值, 即点击了第几个 tab
	 */
	final void showFragment(int index)
	{
		// Selecting the visible tab again does nothing, so repeated onResume calls commit no
		// transaction.
		if (index != this.currentIndex)
		{
			// 开启Fragment事务
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			if (currentIndex != -1)
			{
				// 隐藏当前的fragment
				transaction.hide(fragments[currentIndex]);
			}
			if (fragments[index] != null)
			{
				// 显示相应 Fragment
				transaction.show(fragments[index]);
			}else{
				// 添加相应的Fragment
				transaction.add(R.id.fragment_content,createFragment(index),
						index + "");
			}
			
			transaction.commit();
			// currentIndex is updated right away, not when the transaction runs, so later calls
			// compare against the tab just requested.
			currentIndex = index;
		}
	}
	
	/**
	 * Runs only when the index matches currentIndex and is not -1; fragments[index] must have been
	 * found by tag, since it is shown unconditionally.
	 */
	private void restoreFragment(int index){
		if(index == currentIndex && index != -1){
			// 开启Fragment事务
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();

			for (int i = 0; i < fragments.length; i++)
			{
				if (fragments[i] != null)
				{
					transaction.hide(fragments[i]);
				}
			}
			
			transaction.show(fragments[index]).commit();
			currentIndex = index;
		}
	}
	
	/**
	 * 创建Fragment
	 */
	private Fragment createFragment(int index) {
		switch (index) {
		case 0:
			fragments[index] = new HomeFragment();
			break;
		case 1:
			fragments[index] = new ClassifyFragment();
			break;
		case 2:
			fragments[index] = new Search_main_Fragment();
			break;
		case 3:
			fragments[index] = new CartFragment();
			
			Bundle bundle = new Bundle();
			bundle.putBoolean("gone", false);
			fragments[index].setArguments(bundle);
			
			break;
		case 4:
			fragments[index] = new UserCenterFragment();
			break;

		default:
			break;
		}
		return fragments[index];
	}
	
	/**
	 * Sends the credentials as form fields "mob" and "pwd"; the handler receives this activity and
	 * both values.
	 */
	private void login(String mobile, final String password){
		RequestParams params = new RequestParams();
		params.put("mob", mobile);
		params.put("pwd", password);
		client.post(ApiUrls.LOGIN_URL, params, new MainLoginResponseHandler(this, password,mobile));
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Written before super so the value is in the bundle onCreate reads back.
		outState.putInt("index", currentIndex);
		
		super.onSaveInstanceState(outState);
	}
	
	public void goHome(){
		selectTab(0);
	}
	
	//上次用户点击back键时间
	long lastBackPressTime;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// The first press, or one more than 2000 ms after the last, only shows the hint and
			// records the time. For example, presses at 10000 and 11500 ms are 1500 ms apart, so
			// the second calls System.exit(0) and ends the whole process.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast.makeText(getApplicationContext(), R.string.exit_program_tips_string, Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				System.exit(0);
			}
			// Returning true consumes back, so the default finish never runs.
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 实现多语言
	 */
	private void setTabTitles() {
		tabTexts[0].setText(R.string.home_string);
		tabTexts[1].setText(R.string.menu_string);
		tabTexts[2].setText(R.string.search_string);
		tabTexts[3].setText(R.string.cart_string);
		tabTexts[4].setText(R.string.mine_string);

	}
	
	private Button reloadButton;
	/**
	 * The dialog is shown here and left to MainCurrencyLoadHandler. Without a logged-in user the
	 * uid parameter carries app.getLanguageCode(); otherwise it carries the user center id. The
	 * value is appended without URL encoding.
	 */
	private void loadIndexData(){
		progressDialog.show();
		
		String uid;
		if(app.getUserInfo() == null){
			uid = app.getLanguageCode();
		}else{
			uid = app.getUserInfo().getCenter().getId();
		}
		client.get(ApiUrls.INDEX_RATE_URL + "?uid=" + uid, new MainCurrencyLoadHandler(this));
	}

}
