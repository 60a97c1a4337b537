/*
 * Shows shipping details for the order number in the "id" extra, using BaseActivity's layout,
 * title and progress helpers. loadExpress sends a GET with that number as "onb", and
 * ExpressListHandler gets the reply. updateView fills the header from a '#'-separated string, and
 * expresses backs the list adapter.
 */
package com.zenvizo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvizo.R;
import app.adapter.ExpressAdapter;
import app.api.ApiUrls;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvizo.model.Express;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;

/**物流详情/物流**/
public class ExpressActivity extends BaseActivity {
	private AsyncHttpClient httpClient;
	ArrayList<Express> expresses;
	ExpressAdapter adapter;
	private String expressId;
	private ListView expressList;
	private ImageView iconView;
	private TextView companyText;//快递公司
	private TextView idText;//运单号
	private TextView statusText;//签收状态
	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_express);
		setTitleText(getString(R.string.check_the_logistics));
		initViews();
		initData();
	}
	
	/*添加列表及状态控件**/
	private void initViews() {
		expressList = (ListView) findViewById(R.id.listview_express);
		iconView = (ImageView) findViewById(R.id.imageview_express_icon);
		companyText = (TextView) findViewById(R.id.textview_express_company);
		idText = (TextView) findViewById(R.id.textview_express_id);
		statusText = (TextView) findViewById(R.id.textview_express_status);
	}
	
	/*初始化变量，加载详情**/
	private void initData() {
		httpClient = new AsyncHttpClient();
		expresses = new ArrayList<Express>();
		adapter = new ExpressAdapter(this, expresses);
		expressList.setAdapter(adapter);
		expressId = getIntent().getStringExtra("id");
		imageLoader = ImageLoader.getInstance();
		loadExpress();
	}
	
	@Override
	public void onClick(View view) {
		// BaseActivity handles the shared clicks; this screen adds none of its own.
		super.onClick(view);
		switch (view.getId()) {
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/*查看物流详情**/
	private void loadExpress() {
		showProgress();
		// Progress shows before the request; the order number goes in the query as "onb".
		httpClient.get(ApiUrls.GET_LOGISTICS_URL + "onb=" + expressId, new ExpressListHandler(this));
	}
	
	void updateView(StringBuffer response) {
		// A null or empty response leaves the views unchanged.
		if (response != null && response.length() > 0) {
			String[] array = response.toString().split("#");
			// The fields are status flag, waybill number, company and icon file, and fewer than
			// four changes nothing. Only "1" selects express_status_string. Example:
			// "1#A100#Name#icon.png" shows that status, A100 in the id text and Name as the
			// company, and loads EXPRESS_IMAGE_URL + "icon.png".
			if (array.length > 3) {
				companyText.setText(array[2]);
				if (array[0].equals("1")) {
					statusText.setText(getString(R.string.express_status_string));
				} else {
					statusText.setText(getString(R.string.express_status_not_string));
				}
				idText.setText(String.format(getString(R.string.express_id_string), array[1]));
				imageLoader.displayImage(ApiUrls.EXPRESS_IMAGE_URL + array[3], iconView);
			}
		}
	}
}
