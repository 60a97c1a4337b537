/*
 * First-run guide: three image pages in a ViewPager, with one dot per page and a next button. Page
 * changes and button clicks go to separate listener classes built with this activity. The language
 * dialog sends its choice to onResult. Indices 0 to 2 save first_run as false and the index under
 * "language", then open MainActivity and finish. Any other index only closes the dialog.
 */
package com.zenvizo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvizo.R;
import com.zenvizo.view.ChooseLanguageDialog;
import com.umeng.analytics.MobclickAgent;

import app.callback.ResultCallback;
import app.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements ResultCallback{
	private ViewPager pager;
	LinearLayout dotsLayout;
	Button nextButton;
	private List<View> pageList;
	
	private ChooseLanguageDialog languageDialog;
	
	/**
	 * Dialog index, saved to preferences without conversion.
	 */
	private int selectedLanguage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_page);
		pager = (ViewPager) findViewById(R.id.guide_viewpager);
		dotsLayout = (LinearLayout) findViewById(R.id.guide_dots);
		nextButton = (Button) findViewById(R.id.guide_btn);
		
		languageDialog = new ChooseLanguageDialog(this, this);
		
		initPages();
		pager.setAdapter(new GuidePagerAdapter(pageList));
		pager.setOnPageChangeListener(new GuidePageChangeListener(this));
		nextButton.setOnClickListener(new GuideNextClickListener(this));
	}
	
	/**
	 * init every page and init the dot images
	 */
	private void initPages() {
		pageList = new ArrayList<View>();
		// The length of this array sets both the number of pages and the number of dots, so the
		// two stay in step.
		int[] imgResIds = { R.drawable.guide_page1, R.drawable.guide_page2, R.drawable.guide_page3 };

		for (int i = 0; i < imgResIds.length; i++) {
			pageList.add(createPageView(imgResIds[i]));
		}
		addDots(imgResIds.length);
	}
	
	private void addDots(int pages){
		for (int i = 0; i < pages; i++) {
			dotsLayout.addView(createDotView());
		}
		// Marks the first dot to match the pager's starting page; there must be at least one page,
		// or getChildAt(0) returns null.
		dotsLayout.getChildAt(0).setSelected(true);
	}
	
	private View createDotView(){
		// Inflated with a null parent, so the XML root's layout params are dropped and addView
		// gives it LinearLayout defaults.
		return LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_dot, null);
	}
	
	private View createPageView(int imgResId){
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_guide, null);
		ImageView img = (ImageView) view.findViewById(R.id.iguide_img);
		img.setImageResource(imgResId);
		return view;
	}
	
	final void showLanguageDialog(){
		languageDialog.show();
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
	
	@Override
	public void onResult(Object result) {
		// Assumes the dialog passes an Integer. Another type throws ClassCastException, and null
		// fails on unboxing.
		int languageIndex = (Integer)result;
		selectedLanguage = languageIndex;
		
		// Cases 0, 1 and 2 act the same; only an out-of-range index just closes the dialog.
		switch (languageIndex) {
		case 0:
			saveAndEnter();
			break;
		case 1:
			saveAndEnter();
			break;
		case 2:
			saveAndEnter();
			break;
		default:
			languageDialog.dismiss();
			break;
		}
	}
	
	private void saveAndEnter(){
		//change is first run state
		PreferenceUtils.putBoolean(getApplicationContext(), "first_run", false);
		//save is selected language type
		PreferenceUtils.putInt(getApplicationContext(), "language", selectedLanguage);
		
		// Preferences are written before MainActivity is started, and the dialog is dismissed
		// before finish so its window is not left attached.
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
		languageDialog.dismiss();
		finish();
	}
	
	
	/**
	 * Maps the selected language index to a language code.
	 * @return language code
	 */
	private int languageCode(){
		// Maps the dialog index to a code: 0 gives 2, 1 gives 1, 2 gives 3, and any other value
		// gives 1.
		int code = 0;
		if(selectedLanguage == 0){
			code = 2;
		}else if(selectedLanguage == 1){
			code = 1;
		}else if(selectedLanguage == 2){
			code = 3;
		}else{
			code = 1;
		}
		return code;
	}
	
	class GuidePagerAdapter extends PagerAdapter {
		private List<View> pageViews;

		public GuidePagerAdapter(List<View> pageViews) {
			this.pageViews = pageViews;
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the view itself, so identity comparison is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same View objects from pageList are reused, so destroyItem must remove a page
			// before it is added again, because a View can have only one parent.
			container.addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pageViews.get(position));
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a dialog still on screen so it does not outlive the activity window.
		if(languageDialog.isShowing())
			languageDialog.dismiss();
	}
	
}
