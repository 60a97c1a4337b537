/*
 * Shows one product's detail screen and drives buying from it. onCreate reads the goods id and the
 * group-buy and promotion flags from the intent, sets up the views and requests the detail over
 * HTTP. bindGoodsData then fills in the prices, banner, comment preview and recommendations from
 * the goodsDetail and goodsComment fields. Spec choices and menu actions come back through
 * onResult as one string, and the spec it keeps in selectedSpec is what addToCart, fillCartItem
 * and addToCartRequest read. Buttons lead to the cart, order filling, favorites, sharing and
 * comment lists, and to a support flow that can add a contact and then open WhatsApp, which
 * onActivityResult resumes.
 */
package com.zenvizo.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Intents;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.whatsapp.WhatsApp;

import com.zenvizo.R;
import com.zenvizo.app.MyApplication;
import app.adapter.GuessLikeAdapter;
import app.adapter.TabPagerAdapter;
import app.api.ApiUrls;
import app.callback.ResultCallback;
import app.util.BitmapUtil;
import app.util.CurrencyUtil;
import app.util.ImageOptions;
import app.util.TimeFormatter;
import app.util.ToastUtil;
import app.util.PreferenceUtils;
import com.zenvizo.model.GoodsComment;
import com.zenvizo.model.GoodsDetail;
import com.zenvizo.model.GoodsRecommend;
import com.zenvizo.model.ShoppingGoods;
import com.zenvizo.model.User;
import com.zenvizo.view.ChooseKeFuDialog;
import com.zenvizo.view.MorePopupWindow;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.zenvizo.view.ProductParamtersDialog;
import com.zenvizo.view.ProgressDialog;
import com.facebook.CallbackManager;
import com.facebook.share.widget.ShareDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own callback for the spec dialog and popup (ResultCallback), the banner pager, every
 * clickable view and the recommendation grid.
 */
public class GoodsDetailsActivity extends FragmentActivity implements ResultCallback,
		ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener {

	private RelativeLayout classificationLayout;
	private LinearLayout descLayout;
	private LinearLayout commentImageLayout;
	/**
	 * Full URLs of the current comment's preview images, at most five. The list is passed whole to
	 * ImageScaleActivity together with the index of the tapped slot.
	 */
	ArrayList<String> commentImageUrls;
	/**
	 * Five fixed preview slots. Each is tagged with its own index, 0 to 4, so onClick can tell
	 * which one was tapped.
	 */
	ImageView[] commentImages;
	private RelativeLayout commentLayout;
	private GridView guessGrid;
	private ViewPager bannerPager;
	/**
	 * Full banner image URLs built from the '#'-separated image list. It stays null when the
	 * detail has no images, and fillCartItem and share check for that.
	 */
	ArrayList<String> bannerUrls;
	private GuessLikeAdapter guessAdapter;
	List<GoodsRecommend> guessList;
	private Bitmap shareLogo;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ViewGroup indicatorGroup;
	private ImageView[] dots;
	/**
	 * One image view per banner URL. Its length is the modulus onPageSelected uses to map a page
	 * to an indicator dot.
	 */
	private ImageView[] bannerImages;
	private com.loopj.android.http.AsyncHttpClient httpClient;
	/**
	 * Null until the detail response has been stored. Click handlers check it before acting.
	 */
	GoodsDetail goodsDetail;
	GoodsComment goodsComment;
	private String[] goodsImages;
	private TextView nameText;
	private Button buyNowButton;
	private Button addToCartButton;
	private TextView commentNameText;
	private TextView commentTimeText;
	private TextView shopPriceText;
	private TextView marketPriceText;
	private TextView freightText;
	private TextView salesText;
	private TextView commentContentText;
	private TextView classificationText;
	private TextView colorText;
	private ImageView commentIcon;
	private RelativeLayout cartLayout;
	private MorePopupWindow morePopup;
	NumberProgressBar progressBar;
	int progress;
	ProgressDialog progressDialog;
	private ImageView shareButton;
	private RelativeLayout moreLayout;
	
	/**
	 * Set only after the user returns from the contact-insert screen and the support contact now
	 * exists. openWhatsApp uses it once to open WhatsApp's contact picker instead of a direct
	 * chat.
	 */
	private boolean contactPending = false;  //标记“添加完联系人” 的按钮点击
	private String kefuPhone="13800000000";
	ChooseKeFuDialog kefuDialog;
	/**
	 * 标记当前选中条目
	 */
	private int currentTab=0;
	/**
	 * Tab labels in order: picture-text, parameters, packing list, after-sales. Their indexes
	 * match the cases in switchTab and the value of currentTab.
	 */
	private TextView[] tabTextViews;
	WebView descWebView;
	WebView paramsWebView;
	private TextView descContentText;
	private ProductParamtersDialog paramsDialog;
	/**
	 * The spec string from onResult, split on '#': [0] attribute values, [1] alias, [2] thumbnail
	 * file, [3] quantity, [4] stock, and the last element the price. It is null until a spec has
	 * been chosen. For 'Red#a1#t.jpg#2#10#19.90' the stock is 10, the quantity 2 and the price
	 * 19.90.
	 */
	private String[] selectedSpec;
	
	private String goodsId;
	/**
	 * Hides add-to-cart, shows and charges the group price, and is sent as group=1 with cart and
	 * order requests.
	 */
	private boolean isGroupBuy;
	private boolean isPromotion;
	private CallbackManager callbackManager;
	/**
	 * Login state. It is re-read on every click so that a login made on another screen is picked
	 * up.
	 */
	User user;
	ImageView attentionView;
	MyApplication app;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_details);
		isPromotion=getIntent().getBooleanExtra("promot", false);
		httpClient = MyApplication.getHttpClient();
		goodsId = getIntent().getStringExtra("id");
		isGroupBuy = getIntent().getBooleanExtra("groupbuy", false);
		app = MyApplication.getInstance();
		user = app.getUserInfo();
		// initViews creates progressDialog, so it must run before the show call below.
		initViews();
		progressDialog.show();
		loadGoodsDetail();
		// Registers the Facebook share callback. onActivityResult forwards canceled results, other
		// than request 1, to callbackManager.
		callbackManager = CallbackManager.Factory.create();
		facebookShareDialog = new ShareDialog(this);
		facebookShareDialog.registerCallback(callbackManager, new FacebookShareCallback(this));
	}

	private void initViews() {
		// Used as both icons of the custom Facebook entry in the share sheet, and recycled in
		// onDestroy.
		shareLogo = BitmapFactory.decodeResource(getResources(),
				R.drawable.logo_facebook);
		progressBar = (NumberProgressBar) findViewById(R.id.numberbar1);
		classificationText = (TextView) findViewById(R.id.textview_classfication_content);
		moreLayout = (RelativeLayout) findViewById(R.id.relativelayout_more);
		moreLayout.setOnClickListener(this);
		morePopup = new MorePopupWindow(this,this);
		findViewById(R.id.iv_kehu).setOnClickListener(this);
		nameText = (TextView) findViewById(R.id.tv_goodsdetails_name);
		shopPriceText = (TextView) findViewById(R.id.tv_goodsdetails_shop_price);
		marketPriceText = (TextView) findViewById(R.id.tv_goods_yuan_price);
		freightText = (TextView) findViewById(R.id.tv_goods_kuaidi_price);
		salesText = (TextView) findViewById(R.id.tv_goods_buynum);
		guessGrid = (GridView) findViewById(R.id.gridview_element_view);
		// The strike-through shows the market price as the crossed-out original price.
		marketPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		commentNameText = (TextView) findViewById(R.id.textview_comment_name);
		commentContentText = (TextView) findViewById(R.id.textview_comment_content);
		commentTimeText = (TextView) findViewById(R.id.textview_comment_time);
		
		colorText = (TextView) findViewById(R.id.textview_pro_color);
		commentIcon = (ImageView) findViewById(R.id.imageview_comment_icon);
		commentLayout = (RelativeLayout) findViewById(R.id.relativelayout_comment);
		commentImageLayout = (LinearLayout) findViewById(R.id.linearlayout_comment_image);
		commentImages = new ImageView[5];
		//评论预览
		commentImages[0] = (ImageView) findViewById(R.id.comment_image_1);
		commentImages[1] = (ImageView) findViewById(R.id.comment_image_2);
		commentImages[2] = (ImageView) findViewById(R.id.comment_image_3);
		commentImages[3] = (ImageView) findViewById(R.id.comment_image_4);
		commentImages[4] = (ImageView) findViewById(R.id.comment_image_5);
		commentImages[0].setOnClickListener(this);
		commentImages[1].setOnClickListener(this);
		commentImages[2].setOnClickListener(this);
		commentImages[3].setOnClickListener(this);
		commentImages[4].setOnClickListener(this);
		// The tags hold slot indexes so the click handler can pass the tapped position to the
		// full-screen viewer.
		commentImages[0].setTag(0);
		commentImages[1].setTag(1);
		commentImages[2].setTag(2);
		commentImages[3].setTag(3);
		commentImages[4].setTag(4);
		shareButton = (ImageView) findViewById(R.id.bt_goodsdetails_fenxiang);
		shareButton.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		attentionView = (ImageView) findViewById(R.id.iv_attention);
		attentionView.setOnClickListener(this);
		guessList = new ArrayList<GoodsRecommend>();
		guessAdapter = new GuessLikeAdapter(this, guessList);
		descLayout = (LinearLayout) findViewById(R.id.linearlayout_desc);
		descLayout.setOnClickListener(this);
		classificationLayout = (RelativeLayout) findViewById(R.id.relativelayout_classification);
		classificationLayout.setOnClickListener(this);
		guessGrid.setOnItemClickListener(this);
		guessGrid.setAdapter(guessAdapter);
		addToCartButton = (Button) findViewById(R.id.btn_addtocar);
		// Group-buy goods can only be bought directly, so the add-to-cart button is hidden.
		if(isGroupBuy){
			addToCartButton.setVisibility(View.GONE);
		}
		buyNowButton = (Button) findViewById(R.id.btn_tocar);
		addToCartButton.setOnClickListener(this);
		buyNowButton.setOnClickListener(this);
		// Created here and shown by onCreate right after this method returns.
		progressDialog = new ProgressDialog(this);
		initWebViews();
		cartLayout = (RelativeLayout) findViewById(R.id.relativelayout_cart);
		cartLayout.setOnClickListener(this);
		// The chooser dialog reports the user's choice to ActionSelectListener, which holds this
		// activity.
		kefuDialog = new ChooseKeFuDialog(this, new ActionSelectListener(this));
	}
	private void initWebViews() {
		descWebView= (WebView) findViewById(R.id.webview_desc);
		paramsWebView= (WebView) findViewById(R.id.webview_desc_params);
		descContentText= (TextView) findViewById(R.id.textview_desc_content);
		tabTextViews = new TextView[4];
		tabTextViews[0] = (TextView) findViewById(R.id.textview_pic_text);
		tabTextViews[1] = (TextView) findViewById(R.id.textview_pro_text);
		tabTextViews[2] = (TextView) findViewById(R.id.textview_packing_text);
		tabTextViews[3] = (TextView) findViewById(R.id.textview_customer_text);
		tabTextViews[0].setOnClickListener(this);
		tabTextViews[1].setOnClickListener(this);
		tabTextViews[2].setOnClickListener(this);
		tabTextViews[3].setOnClickListener(this);
		LinearLayout contianer=(LinearLayout) findViewById(R.id.framelayout_contianer);
		// Keeps the tab content at least one screen minus 50dp tall. On a 1920px display where
		// 50dp is 150px, the minimum is 1770px.
		contianer.setMinimumHeight(getWindowManager().getDefaultDisplay().getHeight()-ToastUtil.dip2px(this, 50));
		// Only the parameter page gets zoom controls.
		WebSettings paramsSetting = paramsWebView.getSettings();  
		paramsSetting.setBuiltInZoomControls(true);
		paramsSetting.setSupportZoom(true);
		// ProgressChromeClient receives the loading progress of the description page.
		descWebView.setWebChromeClient(new ProgressChromeClient(this));
	}

	final void bindGoodsData() {
		// A fresh ShoppingGoods is made on each bind. fillCartItem fills it in only when the user
		// buys.
		this.shoppingGoods = new ShoppingGoods();
		// The spec dialog gets this activity as its ResultCallback, so the user's choices arrive
		// in onResult.
		paramsDialog = new ProductParamtersDialog(this, R.style.mystyle,
				goodsDetail, this,isGroupBuy,isPromotion);
		// The comment block needs both the detail and a comment; otherwise it is hidden.
		if (goodsDetail != null && goodsComment != null) {
			showCommentImages();
			colorText.setText(goodsComment.getGsattr());
			commentContentText.setText(goodsComment.getContent());
			commentNameText.setText(goodsComment.getUname());
			// addtime must be a numeric string, because parseLong throws on anything else.
			commentTimeText.setText(TimeFormatter.formatDateTime(Long
					.parseLong(goodsComment.getAddtime())));
			imageLoader.displayImage(ApiUrls.MEMBER_ORIGINAL_URL + goodsComment.getHead(),
					commentIcon, ImageOptions.getInstance().getDefaultOptions());
		} else {
			commentLayout.setVisibility(View.GONE);
		}
		if (goodsDetail != null && goodsDetail.getGinfo() != null) {
			// Recommendations are laid out as one horizontal row with width count × (100dp +
			// 10px). With 3 items and 100dp = 200px, the width is 3 × 210 = 630px, and the column
			// count equals the item count.
			if (goodsDetail != null && goodsDetail.getGuess() != null && goodsDetail.getGuess().size()>0) {
				guessList.addAll(goodsDetail.getGuess());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(goodsDetail.getGuess()
						.size()
						* (BitmapUtil.dipToPx(this, 100) + 10),
						LinearLayout.LayoutParams.WRAP_CONTENT);
				guessGrid.setLayoutParams(params);
				guessGrid.setHorizontalSpacing(10);
				guessGrid.setColumnWidth(BitmapUtil.dipToPx(this, 100));
				guessGrid.setStretchMode(GridView.NO_STRETCH);
				guessGrid.setNumColumns(goodsDetail.getGuess().size());
			}
			nameText.setText(goodsDetail.getGinfo().getGname());
			// Group-buy screens show the group price instead of the shop price.
			if (isGroupBuy) {
				shopPriceText.setText(ToastUtil.formatPrice(String.format(
						CurrencyUtil.getCurrencyFormat(), goodsDetail
								.getGinfo().getGroup_price())));
			} else {
				shopPriceText.setText(ToastUtil.formatPrice(String.format(
						CurrencyUtil.getCurrencyFormat(), goodsDetail
								.getGinfo().getShop_price())));
			}
			marketPriceText.setText(ToastUtil.formatPrice(String.format(
					CurrencyUtil.getCurrencyFormat(), goodsDetail.getGinfo()
							.getMarket_price())));
			// Freight is formatted with the currency pattern, not the currency format used for the
			// prices above.
			freightText.setText(ToastUtil.formatPrice(String.format(
					CurrencyUtil.getCurrencyPattern(), goodsDetail.getGinfo()
							.getFreight())));
			salesText.setText(goodsDetail.getGinfo().getSales_volume());
			if (goodsDetail.getGinfo().getGimg() != null) {
				// The image list is '#'-separated, so 'a.jpg#b.jpg' gives two banner pages.
				goodsImages = goodsDetail.getGinfo().getGimg().split("#");
				buildBannerUrls();
			}
		}
		// A favorite value of 1 shows the filled icon. onClick reads the same value to decide
		// between removing and adding.
		if (goodsDetail.getFavorite() == 1) {
			attentionView.setImageResource(R.drawable.favorite_seleted_btn);
		}
		// The browse history from the response is stored on the user and in preferences under
		// 'browse'.
		if (user != null) {
			user.setBrowse(goodsDetail.getHistory());
			app.setUser(user);
			PreferenceUtils.put(this, "browse", goodsDetail.getHistory());
		}
	}

	/**
	 * Only five preview slots exist, so a comment with more images previews its first five.
	 */
	private void showCommentImages() {
		// Image names are comma-separated. 'a.jpg,b.jpg' gives two URLs and makes slots 0 and 1
		// visible.
		if (goodsComment.getComimg() != null && goodsComment.getComimg().length() > 0) {
			commentImageLayout.setVisibility(View.VISIBLE);
			String[] images = goodsComment.getComimg().split(",");
			commentImageUrls = new ArrayList<String>();
			for (int i = 0; i < images.length && i < commentImages.length; i++) {
				commentImageUrls.add(ApiUrls.COMMENT_ORIGINAL_URL + images[i]);
				commentImages[i].setVisibility(View.VISIBLE);
			}
			if (commentImageUrls.size() > 0) {
				// Only the first preview is requested here. ImageLoadListener receives its
				// position and target view.
				loadCommentImage(0, commentImages[0]);
			}
		}
	}

	/**
	 * Loads one preview by its index into commentImageUrls, so position must be below the list's
	 * size.
	 */
	final void loadCommentImage(int position, ImageView imageView) {
		imageLoader.loadImage(commentImageUrls.get(position),
				ImageOptions.getInstance().getDefaultOptions(),
				new ImageLoadListener(this, imageView, position));
	}

	public void back(View v) {
		finish();
	}


	/**
	 * Puts the goods image base URL in front of each image name, then builds the banner.
	 */
	private void buildBannerUrls() {
		bannerUrls = new ArrayList<String>();
		for (int i = 0; i < goodsImages.length; i++) {
			bannerUrls.add(ApiUrls.getGoodsImageUrl()+goodsImages[i]);
		}
		initBanner();
	}
	
	/**
	 * Builds one indicator dot per URL, with the first one highlighted. The pager's pages come
	 * from a TabPagerAdapter over the same URLs.
	 */
	private void initBanner(){
		indicatorGroup = (ViewGroup) findViewById(R.id.viewGroup);
		bannerPager = (ViewPager) findViewById(R.id.viewPager);
		dots = new ImageView[bannerUrls.size()];
		for (int i = 0; i < dots.length; i++) {
			ImageView view = new ImageView(this);
			android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
					10, 10);
			view.setLayoutParams(layoutParams);
			dots[i] = view;
			if (i == 0) {
				dots[i].setBackgroundResource(R.drawable.huang);
			} else {
				dots[i].setBackgroundResource(R.drawable.hui);
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			lp.leftMargin = 15;
			lp.rightMargin = 15;
			indicatorGroup.addView(view, lp);
		}
		bannerImages = new ImageView[bannerUrls.size()];
		for (int i = 0; i < bannerImages.length; i++) {
			// Each view starts its image download right away through the shared loader.
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			bannerImages[i] = imageView;
			imageLoader.displayImage(bannerUrls.get(i), imageView, ImageOptions.getInstance().getDefaultOptions());
		}
		bannerPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(),
				bannerUrls));
		// Page changes drive updateIndicator. The touch listener holds this activity.
		bannerPager.setOnPageChangeListener(this);
		bannerPager.setCurrentItem(0);
		bannerPager.setOnTouchListener(new BannerTouchListener(this));
	}

	private void loadGoodsDetail() {
		// The uid parameter is the logged-in user's center id, or the app language code when no
		// one is logged in.
		if (goodsId != null) {
			ToastUtil.show(ApiUrls.GOODS_DETAIL_URL + goodsId + "&uid="
					+ (user == null ? "" : user.getCenter().getId()));
			// GoodsDetailsHandler receives the response.
			httpClient.get(ApiUrls.GOODS_DETAIL_URL + goodsId + "&uid="
					+ (user == null ? app.getLanguageCode() : user.getCenter().getId()),new GoodsDetailsHandler(this));
		}
	}

	@Override
	public void onClick(View v) {
		// Re-read so that a login or logout on another screen is seen before any case below uses
		// user.
		user = MyApplication.getInstance().getUserInfo();
		switch (v.getId()) {
		case R.id.textview_pic_text:
			switchTab(0);
			break;
		case R.id.textview_pro_text:
			switchTab(1);
			break;
		case R.id.textview_packing_text:
			switchTab(2);
			break;
		case R.id.textview_customer_text:
			switchTab(3);
			break;
		case R.id.relativelayout_more:
			morePopup.showPopupWindow(moreLayout);
			break;
		case R.id.relativelayout_cart:
				startActivity(new Intent(this,CartActivity.class));
			break;
		case R.id.bt_goodsdetails_fenxiang:
			if (goodsDetail!=null) {
				share();
			}
			break;
		case R.id.relativelayout_classification:
			if (paramsDialog!=null) {
				paramsDialog.show();
			}
			break;
		case R.id.linearlayout_desc:
			if (goodsDetail!=null) {
				startActivity(new Intent(this, GoodsDescActivity.class).putExtra("goods", goodsDetail.getGinfo()));
			}
			break;
		case R.id.relativelayout_comment:
			Intent commentIntent = new Intent(this,
					CommentListActivity.class);
			commentIntent.putExtra("id", goodsId);
			startActivity(commentIntent);
			break;
		case R.id.comment_image_1:
		case R.id.comment_image_2:
		case R.id.comment_image_3:
		case R.id.comment_image_4:
		case R.id.comment_image_5:
			// The viewer gets all preview URLs, plus the tapped slot's tag as the start position.
			Intent intent = new Intent(this, ImageScaleActivity.class);
			intent.putStringArrayListExtra("url", commentImageUrls);
			intent.putExtra("position", (Integer)v.getTag());
			startActivity(intent);
			break;	
		case R.id.iv_kehu:
			// If WhatsApp is not installed, or there is no dialog, support goes straight to
			// openKefu. Otherwise the user picks a channel in the dialog.
			if (kefuDialog==null||
					!ToastUtil.isAppInstalled(getApplicationContext(), "com.whatsapp")) {
				openKefu();
			}else {
				kefuDialog.show();
			}
			break;
		case R.id.iv_attention:
			if (user==null) {
				startActivity(new Intent(this, LoginActivity.class));
			}
			else if (goodsDetail!=null) {
				// Toggles the favorite: 1 means the item is already saved, so a tap removes it.
				if(goodsDetail.getFavorite()==1){
					removeFavorite();
				}else {
					addFavorite();
				}
			}
			break;
			case R.id.btn_addtocar:
				addToCart(false);
				break;
			case R.id.btn_tocar:
				addToCart(true);
				break;
		default:
			break;
		}

	}

	private void switchTab(int i) {
		// Ignored until the detail has loaded, and when the tab is already the current one.
		if (goodsDetail!=null&&goodsDetail.getGinfo()!=null&&i!=currentTab) {
			// The old tab is set back to black before currentTab moves, so exactly one label stays
			// red.
			tabTextViews[currentTab].setTextColor(getResources().getColor(R.color.black_text_color));
			tabTextViews[i].setTextColor(getResources().getColor(R.color.red_title_bg));
			currentTab=i;
			switch (i) {
			case 0:
				descWebView.setVisibility(View.VISIBLE);
				paramsWebView.setVisibility(View.GONE);
				descContentText.setVisibility(View.GONE);
				break;
			case 1:
				descWebView.setVisibility(View.GONE);
				paramsWebView.setVisibility(View.VISIBLE);
				descContentText.setVisibility(View.GONE);
				break;
			case 2:
				descWebView.setVisibility(View.GONE);
				paramsWebView.setVisibility(View.GONE);
				descContentText.setVisibility(View.VISIBLE);
				descContentText.setText(goodsDetail.getGinfo().getPacklist());
				break;
			case 3:
				descWebView.setVisibility(View.GONE);
				paramsWebView.setVisibility(View.GONE);
				descContentText.setVisibility(View.VISIBLE);
				descContentText.setText(goodsDetail.getGinfo().getSalesservice());
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Logged-out users go to login. Logged-in users open the helpdesk chat login screen.
	 */
	final void openKefu() {
		if (user == null) {
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			startActivity(new Intent(this,
					com.easemob.helpdeskdemo.activity.LoginActivity.class));
		}
	}

	private void goToFillOrder() {
		// Reads the login state fresh from the application rather than from the user field.
		if (app.getUserInfo()==null) {
			startActivity(new Intent(this, LoginActivity.class));
		}else{
			// The order screen takes a list, so the single item is wrapped in one. The result
			// comes back with request code 0.
			ArrayList<ShoppingGoods> singleGoods = new ArrayList<ShoppingGoods>();
			singleGoods.add(shoppingGoods);
			Intent intent = new Intent(this, FillOrderActivity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("array", singleGoods);
			intent.putExtra("bundle", bundle);
			intent.putExtra("isGroupbuy", isGroupBuy);
			startActivityForResult(intent,0);
		}
	}
	ShareDialog facebookShareDialog;
	private ShoppingGoods shoppingGoods;
	/**
	 * isFromBuy true means buy now (fill an order); false means add to cart by request. Goods with
	 * attributes need a chosen spec with stock in selectedSpec[4]. Goods without attributes check
	 * Gnumber for stock and use one unit. When the detail or its attribute list is null, neither
	 * branch runs.
	 */
	private void addToCart(boolean isFromBuy) {
		if (goodsDetail != null && goodsDetail.getGattr() != null
				&& goodsDetail.getGattr().size() > 0) {
			// An empty first field means no spec has been chosen yet, so the spec dialog opens
			// instead.
			if (selectedSpec != null
					&& selectedSpec.length > 0
					&& selectedSpec[0].length() > 0) {
				// Checks the stock field. A spec such as 'Red#a1#t.jpg#1#0#9.90' has stock 0, so
				// the not-enough-stock toast appears.
				if (Integer.parseInt(selectedSpec[4]) > 0) {
					if (isFromBuy) {
						fillCartItem(true);
						goToFillOrder();
					} else {
						if (app.getUserInfo()!=null) {
							// The notification flag is set on the application before the cart
							// request is sent.
							app.setNotifyEnabled(true);
							addToCartRequest();
						}else {
							startActivity(new Intent(this, LoginActivity.class));
						}
					}
				} else {
					ToastUtil.showToast(
							this,
							getString(R.string.store_not_enough_string));
				}
			} else {
				if (paramsDialog != null) {
					paramsDialog.show();
				}
			}
		} else if (goodsDetail != null && goodsDetail.getGattr() != null
				&& goodsDetail.getGattr().size() <= 0) {
			if (Integer.parseInt(goodsDetail.getGinfo().getGnumber()) > 0) {
				if (isFromBuy) {
					fillCartItem(false);
					goToFillOrder();
				} else {
					if (app.getUserInfo()!=null) {
						app.setNotifyEnabled(true);
						addToCartRequest();
					}else {
						startActivity(new Intent(this, LoginActivity.class));
					}
				}
			} else {
				ToastUtil.showToast(this,
						getString(R.string.store_not_enough_string));
			}
		}
	}

	/**
	 * The true branch builds the item from the chosen spec (quantity, alias, thumbnail); the false
	 * branch takes one unit with no attributes and uses the first banner image, none when the
	 * detail had no image list.
	 */
	private void fillCartItem(boolean fromSpec) {
		if (fromSpec) {
			shoppingGoods.setProductId(goodsDetail.getGinfo().getId());
			// Round-trips the value through Integer, so '02' becomes '2'; a non-numeric quantity
			// throws.
			shoppingGoods.setBuyCount("" + Integer.valueOf(selectedSpec[3]));
			shoppingGoods.setFeight(goodsDetail.getGinfo().getFreight());
			shoppingGoods.setProductAttrs(selectedSpec[1]);
			shoppingGoods.setProductAttrsValues(selectedSpec[0].toString());
			shoppingGoods.setProductName(goodsDetail.getGinfo().getGname());
			// The price reflects onResult, which overwrote shop_price with the chosen spec's
			// price.
			shoppingGoods.setProductPrice(isGroupBuy?goodsDetail.getGinfo().getGroup_price():goodsDetail.getGinfo().getShop_price());
			shoppingGoods.setImagePath(ApiUrls.getGoodsThumbUrl()
					+ selectedSpec[2]);
		} else {
			shoppingGoods.setProductId(goodsDetail.getGinfo().getId());
			shoppingGoods.setBuyCount("1");
			shoppingGoods.setFeight(goodsDetail.getGinfo().getFreight());
			shoppingGoods.setProductAttrs("");
			shoppingGoods.setProductAttrsValues("");
			shoppingGoods.setProductName(goodsDetail.getGinfo().getGname());
			shoppingGoods.setProductPrice(isGroupBuy?goodsDetail.getGinfo().getGroup_price():goodsDetail.getGinfo().getShop_price());
			// Uses the first banner image when there is one.
			shoppingGoods.setImagePath(bannerUrls == null ? null : bannerUrls.get(0));
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// Stops the parent from intercepting touches while the banner scrolls, so horizontal
		// swipes stay with the pager.
		bannerPager.getParent()
				.requestDisallowInterceptTouchEvent(true);
	}

	@Override
	public void onPageSelected(int position) {
		// The modulus maps a page to a dot: with 3 images, page 4 lights dot 1.
		updateIndicator(position % bannerImages.length);
	}

	/**
	 * Highlights only the dot at index and greys out all the others.
	 */
	private void updateIndicator(int index) {
		for (int i = 0; i < dots.length; i++) {
			if (i == index) {
				dots[i].setBackgroundResource(R.drawable.huang);
			} else {
				dots[i].setBackgroundResource(R.drawable.hui);
			}
		}
	}

	/**
	 * Adds the favorite through a GET with uid and gid in the query. CollectHandler gets the
	 * response.
	 */
	private void addFavorite() {
		httpClient.get(ApiUrls.JOIN_FAVORITE_URL + "uid="+user.getCenter().getId()+"&gid="+goodsDetail.getGinfo().getId(), new CollectHandler(this));
	}
	
	/**
	 * Removes the favorite through a POST with uid and gid form fields. It needs a logged-in user,
	 * which onClick checks.
	 */
	private void removeFavorite() {
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("uid", user.getCenter().getId());
		params.put("gid", goodsDetail.getGinfo().getId());
		httpClient.post(
				ApiUrls.EMPTY_FAVORITES_URL, params, new CancelCollectHandler(this));
	}


	/**
	 * '0' shares and '1' opens search. '2' enables push and '3' enables auto-login, both before
	 * returning to MainActivity. Any other value is treated as a spec string.
	 */
	@Override
	public void onResult(Object data) {
		if (data.toString().equals("0")) {
			share();
		}else if (data.toString().equals("1")) {
			startActivity(new Intent(this,SearchActivity.class));
		}else if (data.toString().equals("2")) {
			app.setPushEnabled(true);
			startActivity(new Intent(this,MainActivity.class));
		}else if (data.toString().equals("3")) {
			app.setAutoLogin(true);
			startActivity(new Intent(this,MainActivity.class));
		}else {
			// The spec's last field is the price, and it replaces shop_price so later orders use
			// it. For 'Red#a1#t.jpg#2#10#19.90' the screen shows 'Red' and the price 19.90.
			selectedSpec=data.toString().split("#");
			classificationText.setText(selectedSpec[0]);
			goodsDetail.getGinfo().setShop_price(selectedSpec[selectedSpec.length-1]);
			shopPriceText.setText(ToastUtil.formatPrice(String.format(
					CurrencyUtil.getCurrencyFormat(), goodsDetail
					.getGinfo().getShop_price())));
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the progress dialog if it is still visible.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// The banner parts exist only if bindGoodsData built them from an image list.
		if (bannerUrls!=null) {
			bannerUrls.removeAll(bannerUrls);
			indicatorGroup.removeAllViews();
			indicatorGroup = null;
			bannerPager.removeAllViews();
			bannerUrls = null;
			bannerPager = null;
		}
			dots = null;
			guessList.removeAll(guessList);
			guessList = null;
			if (commentImageUrls!=null) {
				commentImageUrls.removeAll(commentImageUrls);
				commentImageUrls = null;
			}
			commentImages = null;
			// Clears the shared loader's memory cache and stops its pending tasks.
			imageLoader.clearMemoryCache();
			imageLoader.stop();
			bannerImages = null;
			// Cancels the requests tied to the application context, interrupting any that are
			// running.
			httpClient.cancelRequests(app, true);
			if (shareLogo!=null) {
				// After recycling, shareLogo can no longer be drawn.
				shareLogo.recycle();
			}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens the chosen recommendation in a new detail screen and finishes this one, so detail
		// screens do not stack.
		Intent intent = new Intent(this, GoodsDetailsActivity.class);
		intent.putExtra("id", guessList.get(position).getId());
		startActivity(intent);
		finish();
	}
	/**
	 * Needs goodsDetail, which its callers check. Builds a dialog-mode share sheet with the app
	 * name as title, the product name in the text and comment, and the first banner image when
	 * there is one.
	 */
	private void share(){
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize(); 
		oks.setShareContentCustomizeCallback(new ShareContentCustomizer());
		// Adds a custom Facebook entry that uses shareLogo. ShareClickListener handles taps on it.
		oks.setCustomerLogo(shareLogo, shareLogo, "Facebook", new ShareClickListener(this));
		 // title标题
		 oks.setTitle(getString(R.string.app_name));
		 // titleUrl是标题的网络链接
		 oks.setTitleUrl("http://www.mall-shop.example");
		// text是分享文本
		 oks.setText(goodsDetail.getGinfo().getGname()+"---"+"http://www.mall-shop.example");
		 oks.setUrl("http://www.mall-shop.example");
		 //分享网络图片
		 oks.setImageUrl(bannerUrls == null ? null : bannerUrls.get(0));
		 // comment是我对这条分享的评论
		 oks.setComment(goodsDetail.getGinfo().getGname());
		 // site是分享此内容的网站名称
		 oks.setSite(getString(R.string.app_name));
		oks.setCallback(new ShareActionListener());
		oks.setDialogMode();
		// 启动分享GUI
		oks.show(this);
	}
	/**
	 * Removes the text when sharing to WhatsApp. Custom platforms are left as they are.
	 */
	class ShareContentCustomizer implements ShareContentCustomizeCallback {

		@Override
		public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
			if (!(platform instanceof CustomPlatform)) {
				if (WhatsApp.NAME.equals(platform.getName())) {
					paramsToShare.setText(null);
				}
			}
		}

	}

	/**
	 * Logs completed results and prints errors. Cancel does nothing.
	 */
	class ShareActionListener implements PlatformActionListener {

		@Override
		public void onComplete(Platform plat, int action,
				HashMap<String, Object> res) {
			Log.d(this.getClass().getSimpleName(), res.toString());
			// 判断成功的平台是不是WhatsApp
			if (WhatsApp.NAME.equals(plat.getName())) {
			}

		}

		@Override
		public void onError(Platform plat, int action, Throwable t) {
			t.printStackTrace();
		}

		@Override
		public void onCancel(Platform plat, int action) {
		}

	}
	/**
	 * If the support number is not yet a contact, a logged-in user is sent to add it; otherwise
	 * WhatsApp opens. Both paths need a login.
	 */
	public void startKefuChat(){
		if (ToastUtil.findContact(kefuPhone, getApplicationContext())==null) {
			if (checkUserLogin()) {
				insertContact();
			}
		}else {
			if (checkUserLogin()) {
				openWhatsApp();
			}
		}
	}
	/**
	 * Does nothing unless WhatsApp is installed. After a fresh contact insert, contactPending is
	 * cleared and WhatsApp's contact picker opens with the text 'Hello'. Otherwise a smsto chat to
	 * the support number opens directly.
	 */
	private void openWhatsApp() {
		if (ToastUtil.isAppInstalled(getApplicationContext(), "com.whatsapp")) {
			if (contactPending) {
				contactPending=false;
				ComponentName name = new ComponentName("com.whatsapp","com.whatsapp.ContactPicker");
				Intent shareIntent = new Intent();
				shareIntent.setComponent(name);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_TEXT, "Hello");
				startActivity(shareIntent);
			}
			else {
				Uri uri = Uri.parse("smsto:" + kefuPhone);
				Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
				intent.setPackage("com.whatsapp");
				intent.putExtra("chat", true);
				startActivityForResult(intent, 0);
			}
		}
	}
	/**
	 * Uses the user field. When it is null, this closes the progress dialog, opens login and
	 * returns false.
	 */
	private boolean checkUserLogin() {
		if (user==null) {
			dismissProgress();
			startActivity(new Intent(this, LoginActivity.class));
			return false;
		}else {
			return true;
		}
	}
	private void dismissProgress() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	/**
	 * Request 1 is the contact insert: coming back canceled with the contact now present sets
	 * contactPending and opens WhatsApp. Any other canceled result goes to the Facebook callback
	 * manager. Results that are not canceled are not handled here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode==1&&resultCode==RESULT_CANCELED) {
			if (ToastUtil.findContact(kefuPhone, getApplicationContext())!=null) {
				contactPending=true;
				openWhatsApp();
			}
		}else if (requestCode != 1 && resultCode==RESULT_CANCELED) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}
	/**
	 * Opens the system insert-contact screen, prefilled with the support name and mobile number.
	 * Request code 1 sends its return to onActivityResult.
	 */
	private void insertContact() {
		   Intent intent = new Intent(Intents.Insert.ACTION);      
	       intent.setType("vnd.android.cursor.dir/person");      
	       intent.setType("vnd.android.cursor.dir/contact");      
	       intent.setType("vnd.android.cursor.dir/raw_contact");      
	       intent.putExtra(Intents.Insert.NAME, getString(R.string.kefu_yzsh_string));      
	       intent.putExtra(Intents.Insert.PHONE_TYPE, Phone.TYPE_MOBILE);    
	       intent.putExtra(Intents.Insert.PHONE, kefuPhone);      
	       startActivityForResult(intent,1); 
	}
	/**
	 * 添加购物车
	 */
	private void addToCartRequest(){
		progressDialog.show();
		String attr = "";
		// attr stays empty while the first field still holds the 'please choose' text.
		if (selectedSpec!=null&&!selectedSpec[0].equals(getString(R.string.plz_choose_string))) {
			attr =selectedSpec[0]; 
		}
		// With no spec chosen, one unit is sent with an empty alias.
		int num = selectedSpec == null ? 1:Integer.valueOf(selectedSpec[3]);
		String alias = selectedSpec == null ? "":selectedSpec[1];
		String uid = MyApplication.getInstance().getUserInfo()==null?"":MyApplication.getInstance().getUserInfo().getCenter().getId();
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("gid", goodsDetail.getGinfo().getId());
		params.put("uid", uid);
		params.put("num", num);
		params.put("attr", attr);
		params.put("alias", alias);
		// The group and promotion flags are sent as 1 or 0. AddToCartHandler gets the response.
		params.put("group", isGroupBuy ? 1:0);
		params.put("promote", isPromotion?1:0);
		httpClient.post(ApiUrls.ADD_CART_URL, params, new AddToCartHandler(this));
	}
}
