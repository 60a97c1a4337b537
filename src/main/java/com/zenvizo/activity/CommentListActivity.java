/*
 * Shows reviews for the goods id from the intent, filtered by five tabs: all, good, medium, bad
 * and with images. A tab tap sets rankFilter or imageFilter, and switchTab then updates the
 * selection, resets offset and reloads through loadComments. loadComments builds a GET query whose
 * reply goes to CommentLoadHandler. Each tab keeps its selected state as a Boolean view tag, and
 * the image tab can stay selected alongside a rank tab. Load-more requests are delayed one second
 * through CommentLoadMoreTask, and stopLoading ends the list indicators.
 */
package com.zenvizo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.zenvizo.R;
import app.adapter.CommentAdapter;
import app.api.ApiUrls;
import app.util.ToastUtil;
import com.zenvizo.model.Comment;
import com.zenvizo.model.GoodsComment;
import com.zenvizo.view.ProgressDialog;
import com.zenvizo.view.XListView;
import com.loopj.android.http.AsyncHttpClient;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/*商品评价**/
public class CommentListActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener {
	private AsyncHttpClient httpClient;
	/*商品评价列表**/
	XListView listView;
	ArrayList<GoodsComment> comments;
	CommentAdapter adapter;
	ProgressDialog progressDialog;
	/**
	 * Start index sent as "sta". It goes back to 0 whenever the filter changes.
	 */
	int offset = 0;/*当前页数*/
	/**商品id**/
	private String goodsId;
	private Button[] tabButtons;
	/*评价列表**/
	Comment comment;
	/**评价等级**/
	private String rankFilter = "";//空为查看全部
	/**是否带图**/
	private String imageFilter = "";//1-有；空为全部
	private Handler handler;
	boolean loadingMore = false;//是否加载更多

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_detail_list);
		initViews();
		initData();
	}

	/*添加列表和按钮响应**/
	private void initViews() {
		handler = new Handler();
		listView = (XListView) findViewById(R.id.listview_comment_list);
		// Pull refresh and load-more both start disabled, and onRefresh does nothing.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setAutoLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setRefreshTime(getCurrentTime());
		// adapter is still null at this point; initData sets the real adapter once the list
		// exists.
		listView.setAdapter(adapter);
		tabButtons = new Button[5];
		tabButtons[0] = (Button) findViewById(R.id.button_all_comment);
		tabButtons[1] = (Button) findViewById(R.id.button_good_comment);
		tabButtons[2] = (Button) findViewById(R.id.button_mid_comment);
		tabButtons[3] = (Button) findViewById(R.id.button_bad_comment);
		tabButtons[4] = (Button) findViewById(R.id.button_image_comment);
		tabButtons[0].setOnClickListener(this);
		tabButtons[1].setOnClickListener(this);
		tabButtons[2].setOnClickListener(this);
		tabButtons[3].setOnClickListener(this);
		tabButtons[4].setOnClickListener(this);
		// Every tab needs a Boolean tag because switchTab casts it. Only the all tab starts
		// selected.
		tabButtons[0].setTag(true);
		tabButtons[1].setTag(false);
		tabButtons[2].setTag(false);
		tabButtons[3].setTag(false);
		tabButtons[4].setTag(false);
	}

	/*初始化变量，加载数据**/
	private void initData() {
		goodsId = getIntent().getStringExtra("id");
		httpClient = new AsyncHttpClient();
		comments = new ArrayList<GoodsComment>();
		adapter = new CommentAdapter(this, comments);
		listView.setAdapter(adapter);
		progressDialog = new ProgressDialog(this);
		progressDialog.show();
		// Loads the first page from offset 0; there is nothing to clear yet.
		loadComments(offset, false);//获取评价列表
	}
	
	/*设置评价各等级评价个数**/
	final void updateCommentCounts() {
		tabButtons[0].setText(String.format(getString(R.string.all_comment_string), comment.getCount().getAll()));
		tabButtons[1].setText(String.format(getString(R.string.good_comment_string), comment.getCount().getGood()));
		tabButtons[2].setText(String.format(getString(R.string.mid_comment_string), comment.getCount().getMed()));
		tabButtons[3].setText(String.format(getString(R.string.bad_comment_string), comment.getCount().getBad()));
		tabButtons[4].setText(String.format(getString(R.string.image_comment_string), comment.getCount().getImg()));
	}
	
	/*返回键**/
	public void back(View v) {
		finish();
	}
	
	/*加载评价列表**/
	final void loadComments(int start, boolean clear) {
		if (clear) {//是否需要清除已有列表
			// Empties the list and refreshes the view, so the old reviews disappear while the new
			// page loads.
			comments.removeAll(comments);
			adapter.notifyDataSetChanged();
		}
		ToastUtil.show(ApiUrls.COMMENT_LIST_URL + "gid=" + goodsId +"&rank=" + rankFilter + "&img="+ imageFilter + "&sta="+ start + "&ost=" + "10");
		// ost is always sent as 10. Example: the all tab at offset 0 gives
		// gid=<id>&rank=&img=&sta=0&ost=10, while the good tab plus images gives rank=4&img=1.
		httpClient.get(ApiUrls.COMMENT_LIST_URL + "gid=" + goodsId +"&rank=" + rankFilter + "&img="+ imageFilter + "&sta="+ start + "&ost=" + "10", new CommentLoadHandler(this));
	}
	
	/*各等级评价点击事件响应**/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_all_comment:
			rankFilter = "";
			switchTab(0);
			break;
		case R.id.button_good_comment:
			rankFilter = "4";
			switchTab(1);
			break;
		case R.id.button_mid_comment:
			rankFilter = "3";
			switchTab(2);
			break;
		case R.id.button_bad_comment:
			rankFilter = "2";
			switchTab(3);
			break;
		case R.id.button_image_comment:
			// Sets only imageFilter and keeps the current rankFilter, so images combine with the
			// chosen rank.
			imageFilter = "1";
			switchTab(4);
			break;
		}
	}
	
	/*根据索引切换评价等级**/
	private void switchTab(int index) {
		// Checks only tabs 0 to 3. The selected rank tab is cleared when another rank tab is
		// picked, but kept when the image tab (4) or the same tab is tapped.
		for (int i = 0; i < tabButtons.length - 1; i++) {
			if ((Boolean) tabButtons[i].getTag()) {
				if (index != i && index != 4) {
					tabButtons[i].setBackgroundResource(R.drawable.gray_frame_and_whilte_bg);
					tabButtons[i].setTextColor(getResources().getColor(R.color.black_black_text_color));
					tabButtons[i].setTag(false);
				}
			}
		}
		// Tapping an already-selected tab does nothing, so no reload happens. Example: with good
		// and image selected, tapping all makes the loop clear good, then all is selected, the
		// image tab and imageFilter are cleared, and the list reloads with rank= and img=.
		if (!(Boolean) tabButtons[index].getTag()) {
			tabButtons[index].setBackgroundResource(R.color.red_title_bg);
			tabButtons[index].setTextColor(getResources().getColor(R.color.white_text_color));
			tabButtons[index].setTag(true);
			if (index == 0 && (Boolean) tabButtons[4].getTag()) {
				imageFilter = "";
				tabButtons[4].setBackgroundResource(R.drawable.gray_frame_and_whilte_bg);
				tabButtons[4].setTextColor(getResources().getColor(R.color.black_black_text_color));
				tabButtons[4].setTag(false);
			}
			offset = 0;
			progressDialog.show();
			loadComments(offset, true);//获取评价列表
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing a dialog that is still showing avoids leaking its window when the activity is
		// destroyed.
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
	
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Defers the next-page load by 1000 ms on the UI handler.
		handler.postDelayed(new CommentLoadMoreTask(this), 1000);
	}

	private String getCurrentTime() {
		// Produces month-day hour:minute text for the list's refresh label.
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
		return format.format(new Date());
	}
	
	/**加载数据完成，停止指示器*/
	final void stopLoading() {
		// Ends both the refresh and load-more indicators and stamps the refresh label with the
		// current time.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(getCurrentTime());
	}
}
