/*
 * Screen for sending a shipping company and number for an order item. While logisticsDialog is
 * null, each tap on the company row shows progress and requests the company list through
 * SubmitLogisticsLoadHandler; once the dialog exists, a tap just shows it. A choice comes back
 * through onResult as an index into logisticsList. Submit posts the order id, the chosen entry's
 * getEn value and the typed number.
 */
package com.zenvizo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiUrls;
import app.callback.ResultCallback;
import app.util.ToastUtil;

import com.zenvizo.R;
import com.zenvizo.model.Logistics;
import com.zenvizo.model.OrderGoods;
import com.zenvizo.view.LogisticsDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 提交物流信息
 */
public class SubmitLogisticsInfoActivity extends BaseActivity implements ResultCallback{
	
	private LinearLayout companyLayout;
	private TextView companyText;
	private Button submitButton;
	private EditText numberEdit;
	private AsyncHttpClient httpClient;
	private OrderGoods orderGoods;
	/**
	 * Read by onResult and submitLogistics through selectedIndex, so it must already hold the
	 * chosen entry when either runs.
	 */
	ArrayList<Logistics> logisticsList;
	/**
	 * Nothing in this class assigns it, so it stays null until set from outside.
	 */
	LogisticsDialog logisticsDialog;
	private int selectedIndex = 0;
	/**
	 * Selects opt: 1 when true, 2 when false. It stays false within this class, so 2 is sent and
	 * order goes out empty.
	 */
	private boolean isRefund = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_write_logistics);
		setTitleText(getString(R.string.submit_logistics_info_string));
		
		httpClient = new AsyncHttpClient();
		logisticsList = new ArrayList<Logistics>();
		
		// submitLogistics reads the order id from this, so the starting intent must carry an
		// "orderGoods" extra.
		orderGoods = (OrderGoods) getIntent().getSerializableExtra("orderGoods");
		
		initViews();
	}
	
	private void initViews() {
		companyText = (TextView) findViewById(R.id.textview_logistics_company);
		companyLayout = (LinearLayout) findViewById(R.id.linearlayout_logistics_company);
		submitButton = (Button)findViewById(R.id.button_submit_info);
		numberEdit = (EditText) findViewById(R.id.edittext_logistics_num);
		// bind event
		submitButton.setOnClickListener(this);
		companyLayout.setOnClickListener(this);
	}
	
	private void requestLogisticsCompanies() {
		httpClient.get(ApiUrls.LOGISTICS_URL, new SubmitLogisticsLoadHandler(SubmitLogisticsInfoActivity.this));
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.linearlayout_logistics_company:
			if (logisticsDialog == null) {
				showProgress();
				requestLogisticsCompanies();
			}
			else {
				logisticsDialog.show();
			}
			break;
		case R.id.button_submit_info:
			// A non-empty company label serves as the check that a company was picked. A number
			// made only of spaces still passes.
			if (companyText.getText().toString().length() > 0 && numberEdit.getText().toString().length() > 0) {
				submitLogistics(numberEdit.getText().toString());
			}
			else {
				ToastUtil.showToast(SubmitLogisticsInfoActivity.this, getString(R.string.plz_choose_logistics_cmpy_write_num));
			}
			break;
		}
	}
	
	private void submitLogistics(String number) {
		RequestParams params = new RequestParams();
		params.put("id", orderGoods.getOid());
		params.put("opt", isRefund ? 1 : 2);
		params.put("order", "");
		params.put("com", logisticsList.get(selectedIndex).getEn());
		params.put("num", number);
		
		httpClient.post(ApiUrls.SAVE_LOGISTICS_URL, params, new SubmitLogisticsResponseHandler(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		hideProgress();
	}
	
	@Override
	public void onResult(Object data) {
		// data must be an Integer that is a valid index into logisticsList. The index is kept for
		// submit, and the label shows that entry's getCn text.
		selectedIndex = (Integer) data;
		companyText.setText(logisticsList.get((Integer)data).getCn());
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

}
