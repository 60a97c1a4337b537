/*
 * Product detail screen for a GoodsInfo passed as the "goods" extra. It shows the first image, the
 * name and the price, with a four-tab area below. Tabs 0 and 1 load server pages for the product
 * id into a JavaScript-enabled WebView. Tabs 2 and 3 hide the WebView and show text fields of the
 * product.
 */
package com.zenvizo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvizo.R;
import com.zenvizo.model.GoodsInfo;
import com.umeng.analytics.MobclickAgent;

import app.api.ApiUrls;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.util.CurrencyUtil;
import app.util.ImageOptions;

/**产品详情页面*/
public class GoodsDescActivity extends Activity implements View.OnClickListener{

	private ImageView productImage;
	private TextView nameText;
	private TextView priceText;
	private WebView webView;
	private TextView[] tabs;
	/**
	 * Index into tabs of the highlighted tab; it starts at 0 to match the page loaded in
	 * initViews.
	 */
	private int currentTab = 0;
	private TextView descText;

	private GoodsInfo goods;
	private ImageLoader imageFetcher = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_desc);
		goods = (GoodsInfo)getIntent().getSerializableExtra("goods");
		initViews();
	}

	private void initViews() {
		productImage = (ImageView)findViewById(R.id.imageview_product_img);
		nameText = (TextView)findViewById(R.id.textview_product_name);
		priceText = (TextView)findViewById(R.id.textview_price);
		webView = (WebView)findViewById(R.id.webview_desc);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); 
        webView.getSettings().setJavaScriptEnabled(true); 
		descText = (TextView)findViewById(R.id.textview_desc_content);
		// A tab's index in this array is the value that onClick passes to selectTab.
		tabs = new TextView[4];
		tabs[0] = (TextView)findViewById(R.id.textview_pic_text);
		tabs[1] = (TextView)findViewById(R.id.textview_pro_text);
		tabs[2] = (TextView)findViewById(R.id.textview_packing_text);
		tabs[3] = (TextView)findViewById(R.id.textview_customer_text);
		tabs[0].setOnClickListener(this);
		tabs[1].setOnClickListener(this);
		tabs[2].setOnClickListener(this);
		tabs[3].setOnClickListener(this);
		if(goods != null){
			// gimg holds '#'-separated image names. split always returns at least one element, so
			// imgs[0] exists even without a '#', and only that first image is shown.
			String[] imgs = goods.getGimg().split("#");
			imageFetcher.displayImage(ApiUrls.getGoodsThumbUrl()+imgs[0], productImage,ImageOptions.getInstance().getDefaultOptions());
			nameText.setText(goods.getGname());
			priceText.setText(String.format(CurrencyUtil.getCurrencyFormat(),goods.getShop_price()));
			webView.loadUrl(ApiUrls.GOODS_DESC_URL+"gid="+goods.getId());
		}
	}

	public void back(View v){
		finish();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.textview_pic_text:
			selectTab(0);
			break;
		case R.id.textview_pro_text:
			selectTab(1);
			break;
		case R.id.textview_packing_text:
			selectTab(2);
			break;
		case R.id.textview_customer_text:
			selectTab(3);
			break;
		}
	}

	private void selectTab(int tab){
		// Clicking the tab that is already selected does nothing, so its page is not reloaded.
		if(tab != currentTab){
			// The old tab is recolored before currentTab changes. In the other order, only the new
			// tab would be recolored.
			tabs[currentTab].setTextColor(getResources().getColor(R.color.black_text_color));
			tabs[tab].setTextColor(getResources().getColor(R.color.red_text_color));
			currentTab = tab;
			switch(tab){
			case 0:
				// Tabs 0 and 1 share the WebView and differ only in the URL; each switch reloads
				// the page.
				webView.setVisibility(View.VISIBLE);
				descText.setVisibility(View.GONE);
				webView.loadUrl(ApiUrls.GOODS_DESC_URL+"gid="+goods.getId());
				break;
			case 1:
				webView.setVisibility(View.VISIBLE);
				descText.setVisibility(View.GONE);
				webView.loadUrl(ApiUrls.GOODS_PARAM_URL+"gid="+goods.getId());
				break;
			case 2:
				// Tabs 2 and 3 show plain text from goods, with the WebView hidden but still
				// holding its last page.
				webView.setVisibility(View.GONE);
				descText.setVisibility(View.VISIBLE);
				descText.setText(goods.getPacklist());
				break;
			case 3:
				webView.setVisibility(View.GONE);
				descText.setVisibility(View.VISIBLE);
				descText.setText(goods.getSalesservice());
				break;
			}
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
