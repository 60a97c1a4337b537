/*
 * Shows the user's VIP level. On create it requests rank data for the logged-in user's center id.
 * refreshViews renders currentLevel, which is set outside this class. It writes the points and
 * rank name back to the app's user, fills the header texts, colors the amount after the colon red,
 * and appends one row per level with a progress bar.
 */
package com.zenvizo.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.ApiUrls;
import app.util.CurrencyUtil;

import com.zenvizo.R;
import com.zenvizo.app.MyApplication;
import com.zenvizo.model.CurrentLevel;
import com.zenvizo.model.User;
import com.zenvizo.model.VipLevel;
import com.loopj.android.http.AsyncHttpClient;
import com.umeng.analytics.MobclickAgent;

/**
 * vip等级页面
 */
public class VipLevelActivity extends Activity {
	
	private TextView titleLevelText;
	private TextView consumptionText;
	private TextView remainingText;
	private TextView nextLevelText;
	private TextView ruleText;
	
	private LinearLayout itemContainer;
	private LinearLayout.LayoutParams itemLayoutParams;
	
	private AsyncHttpClient httpClient;
	
	CurrentLevel currentLevel;
	
	private MyApplication app;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_level);
		titleLevelText = (TextView) this.findViewById(R.id.textview_current_level);
		consumptionText = (TextView) this.findViewById(R.id.textview_paied_1);
		remainingText = (TextView) this.findViewById(R.id.textview_paied_3);
		nextLevelText = (TextView) this.findViewById(R.id.textview_paied_5);
		ruleText = (TextView) this.findViewById(R.id.textview_rule_1);
		itemContainer = (LinearLayout) this.findViewById(R.id.linearlayout_container);
		
		initData();
	}
	
	private void initData() {
		httpClient = new AsyncHttpClient();
		app = MyApplication.getInstance();
		
		requestLevelInfo();
	}
	
	public void back(View view) {
		finish();
	}
	
	
	private void requestLevelInfo() {
		// Requires app.getUserInfo() and its center to be non-null.
		httpClient.get(ApiUrls.USER_RANK_URL + app.getUserInfo().getCenter().getId() , new VipLevelResponseHandler(VipLevelActivity.this));
	}
	
	/**
	 * Does nothing while currentLevel is null, so the layout's initial texts stay.
	 */
	final void refreshViews() {
		if (currentLevel != null) {
			User user = app.getUserInfo();
			// Copies the fetched points and rank name into the shared user object and hands it
			// back to the app.
			user.getCenter().setUser_points(currentLevel.getPoints());
			user.getRank().setRank_name(currentLevel.getCurrent());
			app.setUser(user);
			
			ruleText.setText(String.format(getString(R.string.level_tips_2_string), currentLevel.getrConf().size() + ""));
			consumptionText.setText(getString(R.string.consumption_string) + String.format(CurrencyUtil.getCurrencyFormat(), currentLevel.getPoints()));
			titleLevelText.setText(currentLevel.getCurrent());
			
			SpannableStringBuilder builder = new SpannableStringBuilder(consumptionText.getText().toString());  
            //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色  
			int colorIdx = consumptionText.getText().toString().indexOf(":");
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);  
            // Colors from just after the first colon to the end. With "Spent:120", index 5 gives a
            // span over "120". With no colon, indexOf returns -1, the span starts at 0, and the
            // whole text is red.
            builder.setSpan(redSpan, colorIdx + 1, consumptionText.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
            consumptionText.setText(builder);
            
            
			
			addLevelItems();
		}
	}
	
	private void addLevelItems() {
		// Zero width with weight 1 makes the rows share the width of a horizontal container
		// evenly.
		itemLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		for (int i = 0 ; i < currentLevel.getrConf().size() ; i ++) {
			VipLevel vipLevel = currentLevel.getrConf().get(i);
			
			float curScore = Float.valueOf(currentLevel.getPoints());
			float minScore = Float.valueOf(vipLevel.getMin_points());
			float maxScore = Float.valueOf(vipLevel.getMax_points());
			
			String min = "";
			// Values above 1000 are shown as truncated thousands, so 2500 becomes "2k", while
			// exactly 1000 stays "1000".
			if (minScore > 1000) {
				min = (int) (minScore / 1000) + "k";
			}
			else {
				min = (int) minScore + "";
			}
			RelativeLayout relativeLayout = (RelativeLayout) this.getLayoutInflater().inflate(R.layout.item_vip_level, null, false);
			TextView levelText = (TextView) relativeLayout.findViewById(R.id.textview_level_1);
			levelText.setText(currentLevel.getrConf().get(i).getRank_name());
			TextView scoreText = (TextView) relativeLayout.findViewById(R.id.textview_price_1);
			scoreText.setText(min);
			
			ImageView circleImage = (ImageView) relativeLayout.findViewById(R.id.imageview_circle_1);
			ProgressBar levelProgress = (ProgressBar) relativeLayout.findViewById(R.id.progressbar_level);
			
			// A level already passed gets the hq circle and a full bar. Levels above the current
			// points keep the row layout's defaults.
			if (curScore > maxScore) {
				circleImage.setImageResource(R.drawable.hq);
				levelProgress.setProgress(100);
			}
			else if (minScore <= curScore && curScore <= maxScore) {
				circleImage.setImageResource(R.drawable.hq);
				// Percent through this level: with min 1000, max 3000 and 1500 points, (500 /
				// 2000) * 100 = 25.
				levelProgress.setProgress((int) (((curScore - minScore) / (maxScore - minScore)) * 100));
				
				// Ranges are inclusive at both ends. If one level's max equals the next level's
				// min, both rows match, and the later row's remaining and next-level texts win.
				if (i + 1 < currentLevel.getrConf().size()) {
					// Next minimum 3001 minus 1500 points gives a float, which is turned into the
					// string "1501.0" and passed to the currency format. That format must
					// therefore accept a string argument.
					remainingText.setText(String.format(CurrencyUtil.getCurrencyFormat(), Integer.valueOf(currentLevel.getrConf().get(i + 1).getMin_points()) - curScore + ""));
					nextLevelText.setText(currentLevel.getrConf().get(i + 1).getRank_name());
				}
				else {
					// At the top level, the remaining amount is measured to this level's own max,
					// and the next-level text shows the full-level string.
					remainingText.setText(String.format(CurrencyUtil.getCurrencyFormat(), (maxScore - curScore) + ""));
					nextLevelText.setText(getString(R.string.full_level_string));
				}
			}
			
			itemContainer.addView(relativeLayout, itemLayoutParams);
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
