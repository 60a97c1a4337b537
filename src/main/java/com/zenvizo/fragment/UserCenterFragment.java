/*
 * Shows a user-center screen that switches between a not-logged-in panel and a personal panel,
 * depending on whether MyApplication holds a user, and shows profile data and badges with pending
 * order counts. onViewCreated binds views and shows the counts already cached in the stored user.
 * Each onResume then re-reads the user, refreshes the profile and counts and starts an HTTP
 * request. That request's OrderCountResponseHandler stores the new counts on the user and the
 * application, then calls refreshOrderCounts again. The fragment is the click listener for every
 * bound control and dispatches by view id to the matching activity.
 */
package com.zenvizo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvizo.R;
import com.zenvizo.activity.BrowseListActivity;
import com.zenvizo.activity.DeliveryAddressActivity;
import com.zenvizo.activity.FavoriteListActivity;
import com.zenvizo.activity.LoginActivity;
import com.zenvizo.activity.MyOrderActivity;
import com.zenvizo.activity.MyPonitsActivity;
import com.zenvizo.activity.OrderStatusActivity;
import com.zenvizo.activity.PersonalSettingActivity;
import com.zenvizo.activity.RegisterActivity;
import com.zenvizo.activity.SettingActivity;
import com.zenvizo.app.MyApplication;
import com.zenvizo.model.User;
import de.hdodenhof.circleimageview.CircleImageView;
import com.zenvizo.view.ProgressDialog;
import com.loopj.android.http.AsyncHttpClient;

import app.api.ApiUrls;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.util.ImageOptions;
import app.util.NetworkUtil;
import app.util.PreferenceUtils;
import app.util.ToastUtil;

public class UserCenterFragment extends Fragment implements View.OnClickListener{

	private Button loginButton,registerButton,noPayCountButton,noCommentCountButton,noReceiveCountButton,
	noSendCountButton;
	private RelativeLayout notPayLayout,notReceiveLayout,notCommentLayout,
	notSendLayout,allOrderLayout,addressLayout,settingLayout;
	private ImageView settingImage;
	private LinearLayout personCenterLayout,notLoginLayout,pointsLayout,collectionLayout,historyLayout;
	private TextView nameText,levelText,pointText, collectionCountText, historyCountText,pointsText, 
	collectionText, historyText,notPayTitle, notSendTitle, notReceiveTitle, 
	notCommentTitle, allOrderTitle, refundTitle, addressTitle, settingTitle,notLoginTips;
	/**
	 * Package-private, like user and progressDialog, because OrderCountResponseHandler reads and
	 * updates these fields directly from outside this class.
	 */
	MyApplication app;
	/**
	 * Cached copy of the application's user, replaced on every onResume; it is null when nobody is
	 * logged in, which each refresh method checks before use.
	 */
	User user;
	ProgressDialog progressDialog;
	private CircleImageView headIcon;
	/**
	 * Reused for every order-count request started by loadOrderCount.
	 */
	private AsyncHttpClient orderClient;
	
	private ImageLoader imageLoader = ImageLoader.getInstance();
	// the head icon is loaded only once per fragment instance
	private boolean headLoaded = false;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_not_login,container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Views are looked up through the activity rather than the view argument, so these ids are
		// resolved in the activity's whole view hierarchy.
		loginButton = (Button) getActivity().findViewById(R.id.button_login);
		registerButton = (Button) getActivity().findViewById(R.id.button_register);
		noPayCountButton = (Button) getActivity().findViewById(R.id.button_no_pay_count);
		noCommentCountButton = (Button) getActivity().findViewById(R.id.button_no_comment_count);
		noReceiveCountButton = (Button) getActivity().findViewById(R.id.button_no_receive_count);
		noSendCountButton = (Button) getActivity().findViewById(R.id.button_no_send_count);
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		personCenterLayout = (LinearLayout) getActivity().findViewById(R.id.linearlayout_person_center_1);
		notLoginLayout = (LinearLayout) getActivity().findViewById(R.id.linearlayout_not_login);
		settingImage = (ImageView) getActivity().findViewById(R.id.imageview_setting);
		settingImage.setOnClickListener(this);
		// Dismissed by OrderCountResponseHandler on a successful response and by onDestroy if
		// still showing.
		progressDialog = new ProgressDialog(getActivity());
		pointsText = (TextView) getActivity().findViewById(R.id.textview_point_2);
		collectionText = (TextView) getActivity().findViewById(R.id.textview_collection_2);
		historyText = (TextView) getActivity().findViewById(R.id.textview_history_2);
		notPayTitle = (TextView) getActivity().findViewById(R.id.textview_not_pay_title);
		notSendTitle = (TextView) getActivity().findViewById(R.id.textview_not_send_title);
		notReceiveTitle = (TextView) getActivity().findViewById(R.id.textview_not_receive_title);
		notCommentTitle = (TextView) getActivity().findViewById(R.id.textview_not_comment_title);
		allOrderTitle = (TextView) getActivity().findViewById(R.id.textview_all_order_title);
		refundTitle = (TextView) getActivity().findViewById(R.id.textview_refund_title);
		addressTitle = (TextView) getActivity().findViewById(R.id.textview_address_title);
		settingTitle = (TextView) getActivity().findViewById(R.id.textview_setting_title);
		notLoginTips = (TextView) getActivity().findViewById(R.id.textview_not_login_tips);
		getActivity().findViewById(R.id.relativelayout_after_sales).setOnClickListener(this);
		// app and user must be set before refreshOrderCounts below, which reads user; the count
		// buttons it touches were already bound above.
		app = (MyApplication) getActivity().getApplication();
		user = app.getUserInfo();
		orderClient = new AsyncHttpClient();
		// Shows counts cached in the stored user before any network request is made.
		refreshOrderCounts();
		initUserViews();
		// Only shows a toast; onResume still attempts to load regardless of the result.
		checkNetwork();
	}
	
	/**
	 * Called on every onResume, so all labels are set again from string resources each time the
	 * fragment returns to the foreground.
	 */
	private void setTitles() {
		pointsText.setText(getString(R.string.my_point_string));
		collectionText.setText(getString(R.string.my_collection_string));
		historyText.setText(getString(R.string.my_history_string));
		notPayTitle.setText(getString(R.string.not_pay_string));
		notSendTitle.setText(getString(R.string.no_send_string));
		notReceiveTitle.setText(getString(R.string.not_receive_string));
		notCommentTitle.setText(getString(R.string.not_comment_string));
		allOrderTitle.setText(getString(R.string.all_order_string));
		refundTitle.setText(getString(R.string.after_sale_string));
		addressTitle.setText(getString(R.string.address_manager_string));
		settingTitle.setText(getString(R.string.setting_string));
		notLoginTips.setText(getString(R.string.login_tips_string));
		loginButton.setText(getString(R.string.login_string));
		registerButton.setText(getString(R.string.register_string));
	}
	
	private void checkNetwork(){
		if(!NetworkUtil.isNetworkAvailable(getActivity()))
			ToastUtil.showToast(getActivity(), getString(R.string.no_network_tips_string));
	}
	
	/**
	 * A count is hidden when it is null, "0" or empty; any other value must parse as an int or
	 * formatCount throws.
	 */
	final void refreshOrderCounts() {
		// With no user or no order counts, the four badges keep whatever visibility and text they
		// already had.
		if (user != null && user.getOrder() != null) {
			if ((user.getOrder().getNopay() == null || user.getOrder().getNopay().equals("0"))
					||user.getOrder().getNopay().equals("")) {
				noPayCountButton.setVisibility(View.INVISIBLE);
			}else {
				noPayCountButton.setVisibility(View.VISIBLE);
				noPayCountButton.setText(formatCount(user.getOrder().getNopay()));
			}
			if ((user.getOrder().getNocomm() == null || user.getOrder().getNocomm().equals("0"))
					||user.getOrder().getNocomm().equals("")) {
				noCommentCountButton.setVisibility(View.INVISIBLE);
			}else {
				noCommentCountButton.setVisibility(View.VISIBLE);
				noCommentCountButton.setText(formatCount(user.getOrder().getNocomm()));
			}
			if ((user.getOrder().getNorece() == null || user.getOrder().getNorece().equals("0"))
					||user.getOrder().getNorece().equals("")) {
				noReceiveCountButton.setVisibility(View.INVISIBLE);
			}else {
				noReceiveCountButton.setVisibility(View.VISIBLE);
				noReceiveCountButton.setText(formatCount(user.getOrder().getNorece()));
			}
			// Unlike the other three counts, nosend also treats the literal text "null" as empty
			// and hides its badge.
			if ((user.getOrder().getNosend() == null || (user.getOrder().getNosend().equals("0")
					||user.getOrder().getNosend().equals("null") || user.getOrder().getNosend().equals("")))) {
				noSendCountButton.setVisibility(View.INVISIBLE);
			}else {
				noSendCountButton.setVisibility(View.VISIBLE);
				noSendCountButton.setText(formatCount(user.getOrder().getNosend()));
			}
		}
	}
	
	/**
	 * Caps the badge value at two digits: "150" parses to 150 and returns "99", while "7" returns
	 * "7".
	 */
	private String formatCount(String countString) {
		int count = Integer.parseInt(countString);
		if (count > 99) {
			return "99";
		}else {
			return count + "";
		}
	}
	
	
	/**
	 * Binds the profile and order views and registers this fragment as their click listener; it
	 * must run before onResume, because refreshUserInfo writes to nameText and the other fields
	 * bound here.
	 */
	private void initUserViews() {
		nameText = (TextView) getActivity().findViewById(R.id.textview_name);
		levelText = (TextView) getActivity().findViewById(R.id.textview_level);
		pointText = (TextView) getActivity().findViewById(R.id.textview_point);
		collectionCountText = (TextView) getActivity().findViewById(R.id.textview_collection);
		historyCountText = (TextView) getActivity().findViewById(R.id.textview_history);
		headIcon = (CircleImageView) getActivity().findViewById(R.id.im_head_icon);
		collectionLayout = (LinearLayout) getActivity().findViewById(R.id.linearlayout_collection);
		historyLayout = (LinearLayout) getActivity().findViewById(R.id.linearlayout_history);
		notPayLayout = (RelativeLayout) getActivity().findViewById(R.id.linearlayout_not_pay);
		notReceiveLayout = (RelativeLayout) getActivity().findViewById(R.id.linearlayout_not_receive);
		notCommentLayout = (RelativeLayout) getActivity().findViewById(R.id.linearlayout_not_comment);
		notSendLayout = (RelativeLayout) getActivity().findViewById(R.id.linearlayout_not_send);
		pointsLayout = (LinearLayout) getActivity().findViewById(R.id.linearlayout_my_points);
		allOrderLayout = (RelativeLayout) getActivity().findViewById(R.id.relativelayout_all_order);
		addressLayout = (RelativeLayout) getActivity().findViewById(R.id.relativelayout_address_manager);
		settingLayout = (RelativeLayout) getActivity().findViewById(R.id.relativelayout_setting);
		addressLayout.setOnClickListener(this);
		collectionLayout.setOnClickListener(this);
		historyLayout.setOnClickListener(this);
		pointsLayout.setOnClickListener(this);
		allOrderLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		notCommentLayout.setOnClickListener(this);
		notReceiveLayout.setOnClickListener(this);
		notSendLayout.setOnClickListener(this);
		notPayLayout.setOnClickListener(this);
	}
	
	/**
	 * Expects the user to have non-null center and rank objects. The head icon URL is
	 * MEMBER_ORIGINAL_URL plus the "head" preference, and headLoaded limits loading to the first
	 * call, so later picture changes arrive only through onActivityResult.
	 */
	private void refreshUserInfo() {
		if (user != null) {
			nameText.setText(user.getCenter().getAlias());
			levelText.setText(user.getRank().getRank_name());
			pointText.setText(user.getCenter().getUser_points());
			collectionCountText.setText(user.getFavorite());
			historyCountText.setText(user.getBrowse());
			if (headLoaded == false) {
				ToastUtil.show(ApiUrls.MEMBER_ORIGINAL_URL+PreferenceUtils.getString(getActivity(), "head"));
				imageLoader.displayImage(ApiUrls.MEMBER_ORIGINAL_URL+PreferenceUtils.getString(getActivity(),"head"), 
						headIcon,  ImageOptions.getInstance().getFallbackOptions());
				headLoaded = true;
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		setTitles();
		// Reading the user from the application on each resume lets a login done in LoginActivity
		// take effect when this screen returns.
		if (app.getUserInfo() != null) {
			user = app.getUserInfo();
			notLoginLayout.setVisibility(View.GONE);
			personCenterLayout.setVisibility(View.VISIBLE);
			refreshUserInfo();
			// Cached counts appear at once; loadOrderCount then fetches fresh ones, and its
			// handler calls refreshOrderCounts again with them.
			refreshOrderCounts();
			loadOrderCount();
		}else {
			notLoginLayout.setVisibility(View.VISIBLE);
			personCenterLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_register:
			Intent registerIntent = new Intent(getActivity(),RegisterActivity.class);
			startActivity(registerIntent);
			break;
		case R.id.button_login:
			Intent loginIntent = new Intent(getActivity(),LoginActivity.class);
			startActivity(loginIntent);
			break;
		case R.id.imageview_setting:
			Intent settingIntent = new Intent(getActivity(),PersonalSettingActivity.class);
			// Request code 0 is matched in onActivityResult to reload the head icon when the
			// personal settings screen returns RESULT_OK.
			startActivityForResult(settingIntent,0);
			break;
		case R.id.linearlayout_my_points:
			Intent intent = new Intent(getActivity(),MyPonitsActivity.class);
			// Passes the current points as the "points" extra; this reads the user's center, so it
			// needs a logged-in user.
			intent.putExtra("points", user.getCenter().getUser_points());
			startActivity(intent);
			break;
		case R.id.linearlayout_collection:
			startActivity(new Intent(getActivity(),FavoriteListActivity.class));
			break;
		case R.id.linearlayout_history:
			startActivity(new Intent(getActivity(),BrowseListActivity.class));
			break;
		case R.id.linearlayout_not_pay:
			Intent unpaidIntent = new Intent(getActivity(),OrderStatusActivity.class);
			// index values 1 to 5 tell OrderStatusActivity which entry was tapped: not paid, not
			// sent, not received, not commented or after sales.
			unpaidIntent.putExtra("index", 1);
			startActivity(unpaidIntent);
			break;
		case R.id.linearlayout_not_send:
			Intent unsentIntent = new Intent(getActivity(),OrderStatusActivity.class);
			unsentIntent.putExtra("index", 2);
			startActivity(unsentIntent);
			break;
		case R.id.linearlayout_not_receive:
			Intent unreceivedIntent = new Intent(getActivity(),OrderStatusActivity.class);
			unreceivedIntent.putExtra("index", 3);
			startActivity(unreceivedIntent);
			break;
		case R.id.linearlayout_not_comment:
			Intent uncommentedIntent = new Intent(getActivity(),OrderStatusActivity.class);
			uncommentedIntent.putExtra("index", 4);
			startActivity(uncommentedIntent);
			break;
		case R.id.relativelayout_all_order:
			startActivity(new Intent(getActivity(),MyOrderActivity.class));
			break;
		case R.id.relativelayout_after_sales:
			Intent afterSalesIntent = new Intent(getActivity(),OrderStatusActivity.class);
			afterSalesIntent.putExtra("index", 5);
			startActivity(afterSalesIntent);
			break;
		case R.id.relativelayout_address_manager:
			startActivity(new Intent(getActivity(),DeliveryAddressActivity.class));
			break;
		case R.id.relativelayout_setting:
			startActivity(new Intent(getActivity(),SettingActivity.class));
			break;
		default:
			break;
		}
	}
	
	private void loadOrderCount() {
		if (user != null) {
			// GET request whose URL is MY_ORDERS_URL followed by "uid=" and the center id; the
			// handler keeps a reference to this fragment so it can update its user and badges.
			orderClient.get(ApiUrls.MY_ORDERS_URL+"uid="+user.getCenter().getId(), new OrderCountResponseHandler(this));
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads the head icon without checking headLoaded, so a picture changed in personal
		// settings shows up; any other result only reaches super.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			imageLoader.displayImage(ApiUrls.MEMBER_ORIGINAL_URL+PreferenceUtils.getString(getActivity(),"head"), 
					headIcon,  ImageOptions.getInstance().getFallbackOptions());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// progressDialog was created in onViewCreated; it is closed here only if it is still on
		// screen.
		if (progressDialog.isShowing())
			progressDialog.dismiss();
	}
}
