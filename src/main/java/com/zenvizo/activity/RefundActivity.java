/*
 * Applies for a refund of one ordered item. The screen shows the refund as quantity times price
 * and loads refund reasons from the server on the first tap of the reason row. A chosen reason
 * arrives in onResult as an index into reasons, and submitRefund posts the order id, option,
 * reason id and free-text note. The reasons list and reasonDialog are package-visible, and the
 * response handlers receive this activity.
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
import com.zenvizo.app.MyApplication;
import com.zenvizo.model.OrderGoods;
import com.zenvizo.model.Reason;
import com.zenvizo.view.RefundReasonDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class RefundActivity extends BaseActivity implements ResultCallback{
	private TextView returnMoneyView;
	private TextView reasonView;
	private OrderGoods orderGoods;
	private LinearLayout reasonLayout;
	private AsyncHttpClient httpClient;
	ArrayList<Reason> reasons;
	private TextView moneyTipsView;
	private Button applyButton;
	/**
	 * Sent as opt: 1 when true, 2 when false.
	 */
	private boolean returnGoodsRequired=false;
	private EditText reasonInput;
	RefundReasonDialog reasonDialog;
	/**
	 * Index into reasons set by onResult. It is used only once a reason has been shown, so reasons
	 * is non-empty by then.
	 */
	private int selectedReasonIndex=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_refund);
		setTitleText(getString(R.string.refund_string));
		httpClient=MyApplication.getHttpClient();
		reasons=new ArrayList<Reason>();
		// May be null; initViews skips the amount display in that case, but submitRefund
		// dereferences it.
		orderGoods=(OrderGoods)getIntent().getSerializableExtra("orderGoods");
		initViews();
	}
	
	private void initViews(){
		reasonLayout=(LinearLayout)findViewById(R.id.linearlayout_refund_reason);
		reasonLayout.setOnClickListener(this);
		reasonView=(TextView)findViewById(R.id.textview_reason);
		returnMoneyView=(TextView)findViewById(R.id.textview_return_money);
		moneyTipsView=(TextView)findViewById(R.id.textview_money_tips);
		applyButton=(Button) findViewById(R.id.button_apply_refund);
		reasonInput=(EditText)findViewById(R.id.editext_refund_reason);
		applyButton.setOnClickListener(this);
		if(orderGoods!=null){
			// buynumber and shop_price are strings, and a non-numeric value throws
			// NumberFormatException. For example, 2 and "12.5" give 25.0, which is shown as
			// "25.0".
			int count=Integer.parseInt(orderGoods.getBuynumber());
			double price=Double.parseDouble(orderGoods.getShop_price());
			double returnMoney=count*price;
			returnMoneyView.setText(returnMoney+"");
			moneyTipsView.setText(String.format(getString(R.string.refund_money_tips_string), (price*count)+""));
		}
	}
	
	private void loadRefundReasons(){
		// An empty uid is sent when no user is logged in.
		String uid=MyApplication.getInstance().getUserInfo()==null?"":MyApplication.getInstance().getUserInfo().getCenter().getId();
		RequestParams params=new RequestParams();
		params.put("type", 2);
		params.put("uid", uid);
		httpClient.post(ApiUrls.RETURN_REASON_URL, params, new RefundReasonsResponseHandler(this));
	}
	
	@Override
	public void onClick(View v) {
		// BaseActivity's handling runs first for any views it owns; this switch adds the reason
		// row and apply button.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.linearlayout_refund_reason:
			//加载原因
			if(reasons.size()<=0){
				showProgress();
				loadRefundReasons();
			}else{//显示原因
				reasonDialog.show();
			}
			
			break;
		case R.id.button_apply_refund:
			String content=reasonInput.getText().toString();
			// It is the selected reason that must be present; the note may be empty.
			if(reasonView.getText().toString().length()>0){
				showProgress();
				submitRefund(content);
			}else{
				ToastUtil.showToast(RefundActivity.this, getString(R.string.plz_input_refund_content));
			}
			
			break;
		default:
			break;
		}
	}
	
	private void submitRefund(String note){
		RequestParams params=new RequestParams();
		params.put("id", orderGoods.getOid());
		params.put("opt", returnGoodsRequired?1:2);
		params.put("order", "");
		// Safe to index because reasonView only gets text through onResult, which picks from this
		// list.
		params.put("rea", reasons.get(selectedReasonIndex).getId());
		params.put("note", note);
		httpClient.post(ApiUrls.HANDLE_REFUND_URL, params, new RefundResponseHandler(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		hideProgress();
		// reasonDialog is not assigned in onCreate, so it can still be null here.
		if(null!=reasonDialog&&reasonDialog.isShowing()){
			reasonDialog.dismiss();
		}
	}

	@Override
	public void onResult(Object result) {
		// The dialog reports the chosen position as an Integer into reasons.
		selectedReasonIndex=(Integer)result;
		reasonView.setText(reasons.get((Integer)result).getReason());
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
