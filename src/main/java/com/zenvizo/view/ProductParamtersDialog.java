/*
 * A bottom-sheet dialog where the user picks one value per product attribute, sets a quantity,
 * then buys now or adds to the cart. The constructor stores the goods and creates the HTTP client
 * and DAO. onCreate sizes the window and builds wrapped rows of value buttons for each attribute.
 * Every click goes through onClick. An attribute tap records the choice in btnArray and refreshes
 * the prompt text. Once every attribute is chosen, a stock request updates storeNum and the price
 * and reports the selection through the callback. Buying and adding to the cart both need isFinish
 * and a positive storeNum.
 */
package com.zenvizo.view;

import app.adapter.HotSearchArrayAdapter;

import app.api.ApiUrls;

import app.callback.ResultCallback;

import app.db.ShoppingDao;

import com.nostra13.universalimageloader.core.ImageLoader;

import app.util.CurrencyUtil;
import app.util.ImageOptions;
import app.util.ResponseParser;
import app.util.ToastUtil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvizo.R;
import com.zenvizo.activity.FillOrderActivity;
import com.zenvizo.activity.LoginActivity;
import com.zenvizo.app.MyApplication;
import com.zenvizo.model.Attribute;
import com.zenvizo.model.GoodsDetail;
import com.zenvizo.model.ShoppingGoods;
import com.zenvizo.model.StoreModel;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

public class ProductParamtersDialog extends Dialog implements View.OnClickListener {

	Activity context;
	ResultCallback callback;

	private ShoppingDao databaseManager;

	// ******控件******
	private LinearLayout containerLayout, itemLayout, llinearlayout;

	private ImageView iconImageview, closeImageview;
	TextView priceTextview, storeTextview;

	private TextView tipsTextview, purchaseNumTextview;
	private Button addButton, subtractButton, buyNowButton, addShoppingCartButotn;

	// ******属性相关******
	private List<Attribute> gattr;
	/**
	 * Screen width in pixels; each row of value buttons built in initClassification must stay
	 * narrower than this.
	 */
	private int width;
	/**
	 * Running pixel width of the row being filled; reset to 0 after each attribute so every
	 * attribute starts on a fresh row.
	 */
	private int currentWidth = 0;
	private LinearLayout.LayoutParams layoutParams, buttonParams;
	/**
	 * One slot per attribute, holding the button the user chose for it; null means that attribute
	 * is still unchosen.
	 */
	private Button[] btnArray;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	private AsyncHttpClient client;
	ProgressDialog progressDialog;

	private ShoppingGoods shoppingGoods;
	private boolean isFinish;
	private HotSearchArrayAdapter adapter;
	private boolean isPromote;
	boolean isGroupBuy;
	/**
	 * Stock as a decimal string, parsed with Integer.valueOf by the add, buy and cart checks;
	 * while it is "0" the add button refuses any increase.
	 */
	String storeNum = "0";
	GoodsDetail goods;
	/**
	 * Holds either the prompt followed by the names of unchosen attributes, or, once all are
	 * chosen, "name:value" pairs joined by commas; the same text is sent in sendResult and as the
	 * cart "attr" parameter.
	 */
	StringBuffer tipsBuffer;
	StoreModel storeModel;
	String[] imageArray;

	public ProductParamtersDialog(Activity context, int theme, GoodsDetail goods, ResultCallback callback,
			boolean isGroupbuy, boolean isPromote) {
		super(context, theme);
		isFinish = false;
		this.context = context;
		this.gattr = goods.getGattr();
		this.goods = goods;
		this.callback = callback;
		this.client = new AsyncHttpClient();
		this.databaseManager = new ShoppingDao(context);
		width = context.getWindowManager().getDefaultDisplay().getWidth();
		progressDialog = new ProgressDialog(context);

		shoppingGoods = new ShoppingGoods();
		this.isGroupBuy = isGroupbuy;

		this.isPromote = isPromote;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_product_parameters);

		// 模式定制
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle); // 添加动画
		Display d = context.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = d.getWidth();
		// The division happens before the multiplication, so a 1920-pixel screen gives 1920/3*2 =
		// 1280.
		p.height = d.getHeight() / 3 * 2;
		getWindow().setAttributes(p);

		containerLayout = (LinearLayout) findViewById(R.id.linearlayout_container);
		iconImageview = (ImageView) findViewById(R.id.imageview_product_img);
		priceTextview = (TextView) findViewById(R.id.textview_price);
		storeTextview = (TextView) findViewById(R.id.textview_store_num);
		tipsTextview = (TextView) findViewById(R.id.textview_choose_classification);
		subtractButton = (Button) findViewById(R.id.button_subtract);
		addButton = (Button) findViewById(R.id.button_add);
		buyNowButton = (Button) findViewById(R.id.button_buy_now);
		addShoppingCartButotn = (Button) findViewById(R.id.btn_addtocar);
		if (isGroupBuy) {
			addShoppingCartButotn.setVisibility(View.GONE);
		}
		closeImageview = (ImageView) findViewById(R.id.imageview_close);
		purchaseNumTextview = (TextView) findViewById(R.id.textview_purchase_quantity);
		// The image field is '#'-separated; only the first entry is used, here, in
		// setShoppingGoodsData and in sendResult.
		imageArray = goods.getGinfo().getGimg().split("#");
		imageLoader.displayImage(ApiUrls.getGoodsThumbUrl() + imageArray[0], iconImageview, ImageOptions.getInstance()
				.getDefaultOptions());

		if (isGroupBuy) {
			priceTextview.setText(String.format(CurrencyUtil.getCurrencyFormat(), goods.getGinfo().getGroup_price()));
		} else {
			priceTextview.setText(String.format(CurrencyUtil.getCurrencyFormat(), goods.getGinfo().getShop_price()));
		}

		tipsBuffer = new StringBuffer();
		// initClassification appends each attribute name after this prompt, giving for example
		// prompt + " Color Size".
		tipsBuffer.append(context.getString(R.string.plz_choose_string));
		initClassification();
		tipsTextview.setText(tipsBuffer.toString());
		subtractButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		closeImageview.setOnClickListener(this);
		buyNowButton.setOnClickListener(this);
		addShoppingCartButotn.setOnClickListener(this);

		storeTextview.setText(String.format(context.getString(R.string.store_num_string), goods.getGinfo().getGnumber()));

		// With no attributes, isFinish stays true and the stock comes from the goods, so buying
		// works without any selection.
		isNoAttribute();
	}

	private void initClassification() {

		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonParams.leftMargin = 10;

		// All entries start null; only attribute taps in onClick fill them.
		btnArray = new Button[gattr.size()];
		for (int i = 0; i < gattr.size(); i++) {
			tipsBuffer.append(" " + gattr.get(i).getName());
			itemLayout = (LinearLayout) getLayoutInflater()
					.inflate(R.layout.item_product_paramters, null, false);

			((TextView) itemLayout.findViewById(R.id.textview_classification_name)).setText(gattr.get(i).getName());

			llinearlayout = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_linearlayout_container, null,
					false);
			// Values are split on the full-width comma; the index j into this array is later used
			// for both the value list and the comma-separated alias list, so both must list
			// entries in the same order.
			String[] temp = gattr.get(i).getValue().split("，");

			for (int j = 0; j < temp.length; j++) {
				LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(R.layout.item_paramters_button, null);

				Button btn = (Button) ll.findViewById(R.id.button_attribute);
				btn.setText(temp[j]);
				// The tag "i,j" gives the attribute index and value index that onClick,
				// initTipsTextView and getAttrId read back.
				btn.setTag(i + "," + j);
				btn.setOnClickListener(this);

				// Estimated width after adding this button: text width + 10 + dip2px(20). With
				// width 1080 and each button 200+10+60 = 270, the row grows 270, 540, 810; the
				// fourth gives 1080, which is not below 1080, so it wraps.
				int wid = (int) (currentWidth + (getTextViewLength(btn, temp[j]) + 10 + ToastUtil.dip2px(context, 20.0F)));
				if (wid < width) {
					llinearlayout.addView(ll, buttonParams);
					currentWidth = wid;
				} else {
					// The row is full, so it is attached and a new row is started with this
					// button's width as the running total.
					itemLayout.addView(llinearlayout);

					llinearlayout = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_linearlayout_container,
							null, false);
					currentWidth = (int) (getTextViewLength(btn, temp[j]) + 10 + ToastUtil.dip2px(context, 20.0F));
					llinearlayout.addView(ll, buttonParams);
				}
			}
			currentWidth = 0;
			// The last, partly filled row still has to be attached after the loop.
			itemLayout.addView(llinearlayout);
			containerLayout.addView(itemLayout, layoutParams);// 将筛选类型布局加进去
		}
	}

	/**
	 * Runs right after the buttons are built, when no slot is filled yet, so isFinish ends true
	 * only if the goods have no attributes.
	 */
	private void isNoAttribute() {
		// 判断是否没有属性
		isFinish = true;
		for (int i = 0; i < gattr.size(); i++) {
			if (btnArray[i] == null) {
				isFinish = false;
			}
		}
		if (gattr.size() <= 0) {
			storeNum = goods.getGinfo().getGnumber();
		}
	}

	/**
	 * Called after every attribute tap to rebuild the prompt and, once all attributes are chosen,
	 * start the stock lookup.
	 */
	private void initTipsTextView() {
		// 选项提示,判断是否已全部选择
		isFinish = true;
		for (int i = 0; i < gattr.size(); i++) {
			if (btnArray[i] == null) {
				// The names after the prompt are cleared once, at the first missing attribute.
				if (isFinish) {
					// Removes everything after the last prompt occurrence, only at the first
					// missing attribute, so the missing names are re-appended fresh in attribute
					// order.
					tipsBuffer.delete(
							tipsBuffer.lastIndexOf(context.getString(R.string.plz_choose_string))
									+ context.getString(R.string.plz_choose_string).length(), tipsBuffer.length());
				}
				tipsBuffer.append(" " + gattr.get(i).getName());
				isFinish = false;
			}
		}

		if (isFinish) {
			// Every attribute is chosen: the prompt is replaced by pairs such as
			// "Color:Red,Size:M".
			tipsBuffer.delete(0, tipsBuffer.length());
			for (int i = 0; i < gattr.size(); i++) {
				String[] temp = btnArray[i].getTag().toString().split(",");
				String[] values = gattr.get(i).getValue().split("，");
				tipsBuffer.append(gattr.get(i).getName() + ":" + values[Integer.valueOf(temp[1])]);
				if (i != gattr.size() - 1) {
					tipsBuffer.append(",");
				}
			}

			if (gattr.size() > 0) {
				progressDialog.show();
				// Stock is zeroed while the request is pending, so add, buy and cart taps refuse
				// until the response arrives.
				storeNum = "0";

				getStoreRequest();
			} else {
				storeNum = goods.getGinfo().getGnumber();
			}
			storeTextview.setText(String.format(context.getString(R.string.store_num_string), storeNum));

		}
		tipsTextview.setText(tipsBuffer.toString());

	}

	/**
	 * Returns the pixel width the text would take when drawn with the button's paint.
	 */
	public static float getTextViewLength(Button tv, String text) {
		TextPaint paint = tv.getPaint();

		// 得到使用该paint写上text的时候,像素为多少
		float textLength = paint.measureText(text);

		return textLength;
	}

	/**
	 * Dims the background to 0.8, anchors the window at the bottom centre and lets an outside
	 * touch cancel it.
	 */
	private void initDialogStyle() {
		this.setCanceledOnTouchOutside(true);
		Window window = this.getWindow();

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = window.getAttributes();

		lp.dimAmount = (float) 0.8; // 设置背景透明度
		lp.gravity = (Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		window.setAttributes(lp);
	}

	public void showDialog() {
		show();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_add) {
			// 加按钮事件
			int count = Integer.valueOf(purchaseNumTextview.getText().toString()) + 1;
			// Quantity is capped by storeNum: with stock "3" and 3 shown, count 4 is refused with
			// a toast.
			if (count <= Integer.valueOf(storeNum)) {
				purchaseNumTextview.setText(count + "");
				if (storeModel != null) {
					sendResult();
				}
			} else {
				ToastUtil.showToast(context, context.getString(R.string.store_not_enough_string));
			}

		} else if (v.getId() == R.id.button_subtract) {
			// 减按钮事件
			int count = Integer.valueOf(purchaseNumTextview.getText().toString()) - 1;
			// The quantity never drops below 1.
			if (count > 0) {
				purchaseNumTextview.setText(count + "");
				if (storeModel != null) {
					sendResult();
				}
			}

		} else if (v.getId() == R.id.imageview_close) {
			// hide keeps the dialog and its views, so selections and quantity are still there when
			// it is shown again.
			hide();
		} else if (v.getId() == R.id.button_buy_now) {
			if (isFinish) {
				// 立即购买
				if (Integer.valueOf(storeNum) > 0) {
					// shoppingGoods must be filled before gotoFillOrder, because that method sends
					// it in the intent.
					setShoppingGoodsData();

					gotoFillOrder();
				} else {
					ToastUtil.showToast(context, context.getString(R.string.store_not_enough_string));
				}

			} else {
				ToastUtil.showToast(context, context.getString(R.string.plz_choose_goods_attribute));
			}
		} else if (v.getId() == R.id.btn_addtocar) {
			// 加入购物车
			if (isFinish) {

				if (Integer.valueOf(storeNum) > 0) {
					insertData();
				} else {
					ToastUtil.showToast(context, context.getString(R.string.store_not_enough_string));
				}
			} else {
				ToastUtil.showToast(context, context.getString(R.string.plz_choose_goods_attribute));
			}

		}
		// 其他属性按钮事件
		else {
			// Attribute button: the previously chosen button for attribute i gets the unselected
			// look back, and the tapped one is highlighted and stored in its slot.
			String[] temp = ((String) v.getTag()).split(",");
			if (btnArray[Integer.valueOf(temp[0])] != null) {
				btnArray[Integer.valueOf(temp[0])].setTextColor(context.getResources().getColor(
						R.color.black_text_color));
				btnArray[Integer.valueOf(temp[0])].setBackgroundResource(R.drawable.gray_frame);
			}

			Button btn = (Button) v;
			btn.setTextColor(context.getResources().getColor(R.color.white_text_color));
			btn.setBackgroundResource(R.color.red_color);
			btnArray[Integer.valueOf(temp[0])] = btn;
			initTipsTextView();
		}
	}

	/**
	 * Only logged-in users reach the cart request; others are sent to LoginActivity.
	 */
	private void insertData() {
		if (isFinish) {
			if (MyApplication.getInstance().getUserInfo() != null) {
				MyApplication.getInstance().setNotifyEnabled(true);
				addToCart();

			} else {
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
			}

		} else {
			ToastUtil.showToast(context, context.getString(R.string.failed_add_to_cart));
		}
	}

	private void setShoppingGoodsData() {
		shoppingGoods.setProductId(goods.getGinfo().getId());
		shoppingGoods.setBuyCount(purchaseNumTextview.getText().toString());
		shoppingGoods.setFeight(goods.getGinfo().getFreight());
		shoppingGoods.setProductAttrs(getAttrId());
		shoppingGoods.setProductAttrsValues(tipsBuffer.toString());

		shoppingGoods.setProductName(goods.getGinfo().getGname());
		// Uses the group price in group-buy mode, otherwise the shop price, which the stock
		// response may have replaced.
		shoppingGoods.setProductPrice(isGroupBuy ? goods.getGinfo().getGroup_price() : goods.getGinfo()
				.getShop_price());
		shoppingGoods.setImagePath(ApiUrls.getGoodsThumbUrl() + imageArray[0]);
	}

	private void gotoFillOrder() {
		if (MyApplication.getInstance().getUserInfo() != null) {
			ArrayList<ShoppingGoods> array = new ArrayList<ShoppingGoods>();
			array.add(shoppingGoods);

			Intent intent = new Intent(context, FillOrderActivity.class);
			Bundle bundle = new Bundle();
			// FillOrderActivity receives a one-item list under "array" inside the "bundle" extra,
			// plus the group-buy flag.
			bundle.putParcelableArrayList("array", array);
			intent.putExtra("bundle", bundle);
			intent.putExtra("isGroupbuy", isGroupBuy);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(context, LoginActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * Joins the chosen alias of each selected attribute with "_": aliases "a0,a1" with j=1 and
	 * "b0,b1" with j=0 give "a1_b0"; unchosen attributes are skipped, and no attributes give "".
	 */
	final String getAttrId() {
		String attrID = "";
		for (int i = 0; i < gattr.size(); i++) {
			if (btnArray[i] != null) {
				String[] temp = btnArray[i].getTag().toString().split(",");

				String[] value = gattr.get(i).getAlias().split(",");
				if (attrID.equals("")) {
					attrID = value[Integer.valueOf(temp[1])];
				} else {
					attrID = attrID + "_" + value[Integer.valueOf(temp[1])];
				}
			}
		}
		return attrID;
	}

	private void getStoreRequest() {
		// uid stays empty when nobody is logged in.
		String uid = "";
		if (MyApplication.getInstance().getUserInfo() == null) {

		} else {
			uid = MyApplication.getInstance().getUserInfo().getCenter().getId();
		}

		RequestParams params = new RequestParams();
		params.put("id", goods.getGinfo().getId());
		params.put("attr", getAttrId());
		params.put("uid", uid);

		client.post(ApiUrls.STOCK_PRICE_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] headers, byte[] responseBody) {

				progressDialog.dismiss();
				String json = new String(responseBody);
				// 获取库存
				ToastUtil.show(json);
				// The parsed stock replaces storeNum, the shop price is overwritten unless in
				// group-buy mode, and the callback is told of the new selection.
				storeModel = ResponseParser.parseStoreModel(json);
				storeNum = storeModel.getStoreNum() + "";
				storeTextview.setText(String.format(context.getString(R.string.store_num_string), storeNum));
				if (!isGroupBuy) {
					goods.getGinfo().setShop_price(storeModel.getAttrPrice()); // 修改商品价格
					priceTextview.setText(String.format(CurrencyUtil.getCurrencyFormat(), storeModel.getAttrPrice()));
				}
				sendResult();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				progressDialog.dismiss();
				ToastUtil.showToast(context, context.getString(R.string.get_data_err));
			}
		});

	}

	/** 回调所选规格：文字#别名#图片#数量#库存#单价 */
	private void sendResult() {
		callback.onResult(tipsBuffer.toString() + "#" + getAttrId() + "#" + imageArray[0] + "#"
				+ purchaseNumTextview.getText().toString() + "#" + storeNum + "#"
				+ goods.getGinfo().getShop_price());
	}

	private void addToCart() {
		progressDialog.show();
		// 加入购物车

		String attrID = "";
		// The attr parameter stays empty when the buffer is only the prompt, which happens when
		// the goods have no attributes.
		if (!tipsBuffer.toString().equals(context.getString(R.string.plz_choose_string))) {
			attrID = tipsBuffer.toString();
		}

		String uid = "";
		if (MyApplication.getInstance().getUserInfo() == null) {

		} else {
			uid = MyApplication.getInstance().getUserInfo().getCenter().getId();
		}

		RequestParams params = new RequestParams();
		params.put("gid", goods.getGinfo().getId());
		params.put("uid", uid);
		params.put("num", Integer.valueOf(purchaseNumTextview.getText().toString()));
		params.put("attr", attrID);
		params.put("alias", getAttrId());
		// Promotion and group-buy flags are sent as 1 or 0.
		params.put("promote", isPromote ? 1 : 0);
		params.put("group", isGroupBuy ? 1 : 0);
		client.post(ApiUrls.ADD_CART_URL, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] responseBody) {

				progressDialog.dismiss();
				String json = new String(responseBody);
				// The outcome toast depends on ResponseParser.isStatusConfirmed.
				if (ResponseParser.isStatusConfirmed(json)) {
					ToastUtil.showToast(context, context.getString(R.string.success_add_to_cart));

				} else {
					ToastUtil.showToast(context, context.getString(R.string.failed_add_to_cart_string));
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				progressDialog.dismiss();
				ToastUtil.showToast(context, context.getString(R.string.get_data_err));
			}
		});

	}
}
