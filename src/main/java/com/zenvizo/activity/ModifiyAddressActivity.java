/*
 * Form for adding or editing a shipping address. An "address" extra switches it to edit mode,
 * pre-filling the text fields and the province, city and area selections; otherwise the form
 * starts empty. The three levels are picked in order through AddressListActivity, with the request
 * code naming the level, and picking a higher level clears those below it. validateAndSubmit
 * checks the input, then submitAddress sends everything as query parameters in a GET handled by
 * AddressModifyHandler.
 */
package com.zenvizo.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.ApiUrls;
import app.util.ToastUtil;
import com.zenvizo.R;
import com.zenvizo.app.MyApplication;
import com.zenvizo.model.Address;
import com.zenvizo.model.SubAddress;
import com.zenvizo.model.User;
import com.loopj.android.http.AsyncHttpClient;
import com.umeng.analytics.MobclickAgent;

public class ModifiyAddressActivity extends Activity implements
		View.OnClickListener {
	private EditText receiverEdit, phoneEdit, detailEdit;
	private Button provinceButton, cityButton, areaButton, addButton;
	private TextView titleView;
	private RelativeLayout defaultLayout;
	private ImageView checkedImage;

	/**
	 * Toggled by the default row; sent as isdefault 1 when true and 2 when false.
	 */
	private boolean isDefault = false;

	/**
	 * Chosen region levels; getChild holds the id used as parent for the next picker and in the
	 * submit URL. Null means not yet chosen.
	 */
	private SubAddress province, city, area;
	/**
	 * Copied from the edit fields in validateAndSubmit just before submitting.
	 */
	private String receiverName, phone, street;
	
	private AsyncHttpClient client;
	private MyApplication app;
	private User user;
	
	private Address address;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_address_modification);

		initViews();
		// loadData must follow initViews because it writes into those views.
		loadData();
	}

	private void initViews() {
		receiverEdit = (EditText) findViewById(R.id.edittext_addressee);
		phoneEdit = (EditText) findViewById(R.id.edittext_phone);
		detailEdit = (EditText) findViewById(R.id.edittext_detail_address);

		provinceButton = (Button) findViewById(R.id.button_province);
		cityButton = (Button) findViewById(R.id.button_city);
		areaButton = (Button) findViewById(R.id.button_area);

		defaultLayout = (RelativeLayout) findViewById(R.id.relativelayout_set_default);
		checkedImage = (ImageView) findViewById(R.id.imageview_checked);

		addButton = (Button) findViewById(R.id.button_add_address);
		
		titleView = (TextView) findViewById(R.id.textview_title);

		provinceButton.setOnClickListener(this);
		cityButton.setOnClickListener(this);
		areaButton.setOnClickListener(this);
		defaultLayout.setOnClickListener(this);
		checkedImage.setOnClickListener(this);
		addButton.setOnClickListener(this);
	}
	
	private void loadData(){
		client = new AsyncHttpClient();
		app = MyApplication.getInstance();
		user = app.getUserInfo();
		
		address = (Address) getIntent().getSerializableExtra("address");
		if(address != null){
			titleView.setText(getString(R.string.reset_address_string));
			receiverEdit.setText(address.getMname());
			phoneEdit.setText(address.getMobile());
			detailEdit.setText(address.getAddress());
			fillAddress();
		}
	}
	
	private void fillAddress(){
		// Only "1" sets the default mark; any other value leaves it unchecked.
		if(address.getIsdefault().equals("1")){
			isDefault = true;
			checkedImage.setVisibility(View.VISIBLE);
		}

		provinceButton.setText(address.getPname());
		cityButton.setText(address.getCname());
		areaButton.setText(address.getDname());
		
		// In edit mode these buttons hold real names, so they switch from the gray prompt color to
		// dark text.
		cityButton.setTextColor(getResources().getColor(R.color.black_black_text_color));
		areaButton.setTextColor(getResources().getColor(R.color.black_black_text_color));
		
		// Rebuilds selection objects from the stored ids and names, so the pickers and the submit
		// work without picking again.
		province = new SubAddress();
		province.setChild(address.getPid());
		province.setName(address.getPname());
		
		city = new SubAddress();
		city.setChild(address.getCid());
		city.setName(address.getCname());

		area = new SubAddress();
		area.setChild(address.getDid());
		area.setName(address.getDname());
	}
	
	/**
	 * 提交地址
	 */
	private void submitAddress(){
		// Only street, receiver name and phone go through Uri.encode; ids are appended as they
		// are. aid is empty when adding and the address id when editing.
		String url = ApiUrls.PROFILE_ADDRESS_URL+"&uid="+user.getCenter().getId()
				+"&prov="+province.getChild()+"&city="+city.getChild()+"&dist="+area.getChild()
				+"&street="+Uri.encode(street)+"&mname="+Uri.encode(receiverName)+"&mobile="+Uri.encode(phone)+"&isdefault="+(isDefault?1:2)
				+"&aid="+(address == null?"":address.getId());
		client.get(url, new AddressModifyHandler(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_province:
			// The top level uses an empty parent id and request code 1.
			openAddressPicker("", 1);
			break;
		case R.id.button_city:
			// The city picker opens only after a province is chosen, and the area picker only
			// after a city; otherwise the tap is ignored.
			if (province != null) {
				openAddressPicker(province.getChild(),2);
			}
			break;
		case R.id.button_area:
			if (city != null) {
				openAddressPicker(city.getChild(), 3);
			}
			break;
		case R.id.relativelayout_set_default:
			if (isDefault) {
				checkedImage.setVisibility(View.INVISIBLE);
				isDefault = false;
			} else {
				checkedImage.setVisibility(View.VISIBLE);
				isDefault = true;
			}
			break;
		case R.id.button_add_address:
			validateAndSubmit();
			break;
		}
	}
	
	/**
	 * 打开地址选择页面
	 * @param parentId 上级地址编号
	 * @param level 请求码, 1 省 2 市 3 区
	 */
	private void openAddressPicker(String parentId, int level){
		Intent intent = new Intent(this, AddressListActivity.class);
		intent.putExtra("pid", parentId);
		startActivityForResult(intent, level);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Cancelled picks leave the current selections unchanged.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case 1:
				province = (SubAddress) intent.getSerializableExtra("data");
				provinceButton.setText(province.getName());
				
				cityButton.setText(getString(R.string.plz_choose_city_string));
				areaButton.setText(getString(R.string.plz_choose_area_string));
				
				cityButton.setTextColor(getResources().getColor(R.color.gray_text_color));
				areaButton.setTextColor(getResources().getColor(R.color.gray_text_color));
				
				// A new province invalidates city and area, so they are cleared and shown as gray
				// prompts; validateAndSubmit then refuses to submit until both are picked again.
				city = null;
				area = null;
				
				break;

			case 2:
				city = (SubAddress) intent.getSerializableExtra("data");
				cityButton.setText(city.getName());
				cityButton.setTextColor(getResources().getColor(R.color.black_black_text_color));
				
				areaButton.setText(getString(R.string.plz_choose_area_string));
				areaButton.setTextColor(getResources().getColor(R.color.gray_text_color));

				// A new city likewise clears only the area.
				area = null;
				break;
			case 3:
				area = (SubAddress) intent.getSerializableExtra("data");
				areaButton.setText(area.getName());
				areaButton.setTextColor(getResources().getColor(R.color.black_black_text_color));
				break;
			}
		}
	}
	
	private void validateAndSubmit(){
		receiverName = receiverEdit.getText().toString();
		phone = phoneEdit.getText().toString();
		street = detailEdit.getText().toString();
		
		// Checks run in order and the first failure wins: a name over 8 characters, an empty name
		// or street, then a phone rejected by ToastUtil.isValidPhone. For example, a 9-character
		// name shows the name error even when the street is empty.
		if(receiverName.length() > 8){
			ToastUtil.showToast(this, getString(R.string.receiver_name_err_string));
		}else if(receiverName.length() <= 0 || street.length() <= 0) {
			ToastUtil.showToast(this, getString(R.string.plz_input_seriously));
		}else if(!ToastUtil.isValidPhone(phone, "")){
			ToastUtil.showToast(this, getString(R.string.plz_input_seriously));
		}else if(province == null || city == null || area == null){
			// 地址未选完整时不提交
		}else{

			submitAddress();
		}
	}
	
	/**
	 * Public and taking a View so the layout can bind it as a click handler; closes without
	 * saving.
	 */
	public void back(View v){
		finish();
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    //友盟统计
	    MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
	    //友盟统计
	    MobclickAgent.onPause(this);
	}
}
