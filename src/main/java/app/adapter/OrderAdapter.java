/*
 * Shows one list row per order, with its status text, payment amount, goods count and a nested row
 * for each goods item in the order. statusText turns the order's status code into a label and also
 * decides whether the bottom bar with two action buttons appears and what each button says. Each
 * visible button carries a tag of the form "position,action", such as "2,pay". A click passes that
 * tag to the ResultCallback given to the constructor, which handles the action. Order rows are
 * recycled through an OrderHolder, but the nested goods rows are removed and inflated again on
 * every bind.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvizo.R;
import com.zenvizo.app.MyApplication;
import com.zenvizo.model.Currency;
import com.zenvizo.model.Order;
import com.zenvizo.model.OrderGoods;

import app.callback.ResultCallback;
import app.api.ApiUrls;
import app.util.CurrencyUtil;
import app.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 订单列表adapter
 */
public class OrderAdapter extends BaseAdapter implements View.OnClickListener {
	protected Context context;
	/**
	 * May be null, in which case getCount reports zero rows.
	 */
	protected List<Order> orders;
	protected LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	/**
	 * Receives the "position,action" tag of whichever button was tapped.
	 */
	private ResultCallback orderListener;

	private MyApplication app;
	private Currency currency;

	/**
	 * Named values for status codes 0 to 6, used as switch labels in statusText; codes 7 to 13
	 * appear there as literals.
	 */
	private final int typeZero = 0;
	private final int typeOne = 1;
	private final int typeTwo = 2;
	private final int typeThree = 3;
	private final int typeFour = 4;
	private final int typeFive = 5;
	private final int typeSix = 6;

	public OrderAdapter(Context context, List<Order> orders, ResultCallback orderCallback) {
		this.context = context;
		this.orders = orders;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
		// Order thumbnails are cached on disk only, not in memory, and a fallback image shows for
		// an empty or failed URI.
		displayOptions = new DisplayImageOptions.Builder()
			.resetViewBeforeLoading(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.showImageForEmptyUri(R.drawable.image_false)
			.showImageOnFail(R.drawable.image_false)
			.cacheInMemory(false)
			.cacheOnDisk(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.build();

		this.orderListener = orderCallback;

		app = MyApplication.getInstance();
		currency = app.getCurrency();
	}

	@Override
	public int getCount() {
		return orders == null ? 0 : orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderHolder holder = null;
		// Both buttons get this adapter as their listener once, on first inflation; recycled rows
		// keep that listener, so it is not set again on later binds.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_order, null);
			holder = new OrderHolder();
			holder.statusView = (TextView) convertView.findViewById(R.id.textview_order_status);
			holder.countView = (TextView) convertView.findViewById(R.id.textview_buy_count);
			holder.priceView = (TextView) convertView.findViewById(R.id.textview_order_price);
			holder.whiteButton = (Button) convertView.findViewById(R.id.button_white);
			holder.redButton = (Button) convertView.findViewById(R.id.button_red);
			holder.container = (LinearLayout) convertView.findViewById(R.id.linearlayout_container);
			holder.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.relativelayout_bottom);

			holder.whiteButton.setOnClickListener(this);
			holder.redButton.setOnClickListener(this);

			convertView.setTag(holder);
		} else {
			holder = (OrderHolder) convertView.getTag();
		}

		// The bottom bar is hidden first because the row may be recycled from an order that showed
		// it; statusText makes it visible again only for statuses that have actions.
		holder.bottomLayout.setVisibility(View.GONE);

		// statusText resets both buttons and then assigns the tags for this position, so a tap
		// always reports the order currently bound to the row.
		holder.statusView.setText(statusText(position, orders.get(position), holder.whiteButton, holder.redButton, holder.bottomLayout));

		// Shows the payment label followed by the order's currency unit, a space and the amount.
		holder.priceView.setText(context.getString(R.string.actual_payment_string) + orders.get(position).getUnit() + " " + orders.get(position).getAmount());

		holder.countView.setText(String.format(context.getString(R.string.goods_number_string), orders.get(position).getNum()));

		// Clears the goods rows left over from the previous binding of a recycled row before this
		// order's goods are added.
		holder.container.removeAllViews();

		// An order without a goods array keeps an empty container; the early return gives the same
		// row as the final return.
		if (orders.get(position).getGoodsArray() != null) {
			for (int i = 0; i < orders.get(position).getGoodsArray().size(); i++) {
				// Each goods item reuses the shopping-cart row layout with its checkbox and
				// checkbox container hidden. The holder's per-goods fields are overwritten on each
				// pass, so afterwards they point at the last goods row.
				holder.itemView = inflater.inflate(R.layout.item_shopping_cart, null);
				holder.classificationView = (TextView) holder.itemView.findViewById(R.id.textview_classification);
				holder.goodsCountView = (TextView) holder.itemView.findViewById(R.id.textview_buy_count);
				holder.goodsPriceView = (TextView) holder.itemView.findViewById(R.id.item_goods_price);
				holder.goodsNameView = (TextView) holder.itemView.findViewById(R.id.item_goods_name);
				holder.checkBox = (CheckBox) holder.itemView.findViewById(R.id.checkbox_is_selected);
				holder.goodsIconView = (ImageView) holder.itemView.findViewById(R.id.item_goods_icon);
				holder.goodsContainer = (LinearLayout) holder.itemView.findViewById(R.id.linearlayout_checkbox_container);


				OrderGoods goods = orders.get(position).getGoodsArray().get(i);

				holder.classificationView.setText(goods.getGsattr());
				// The quantity is shown with an "x" prefix, for example "x2".
				holder.goodsCountView.setText("x" + goods.getBuynumber());
				holder.goodsPriceView.setText(ToastUtil.formatPrice(String.format(CurrencyUtil.getCurrencyFormat(), goods.getShop_price())));
				holder.checkBox.setVisibility(View.GONE);
				holder.goodsContainer.setVisibility(View.GONE);
				holder.goodsNameView.setText(goods.getGname());

				imageLoader.displayImage(ApiUrls.getGoodsThumbUrl() + goods.getGthumb(),
						holder.goodsIconView, displayOptions);

				holder.container.addView(holder.itemView);
			}
		} else {
			return convertView;
		}

		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Both buttons forward their tag the same way; the action to perform is encoded in the
		// tag, not in which button was pressed.
		switch (v.getId()) {
		case R.id.button_white:
			orderListener.onResult(v.getTag());
			break;

		case R.id.button_red:
			orderListener.onResult(v.getTag());

			break;
		}
	}

	/**
	 * Maps the order status code to its label and sets up the bottom bar and buttons. hideActions
	 * runs first, so every status starts with both buttons invisible. Statuses 1, 3, 4, 9, 10 and
	 * 11 then show the bar and set actions; the rest leave it hidden as getView set it. A code
	 * outside 0 to 13 gives an empty label.
	 */
	private String statusText(int position, Order order, Button whiteButton, Button redButton, RelativeLayout bottomLayout) {
		String str = "";
		hideActions(whiteButton, redButton, position);
		switch (order.getOstatus()) {
		case typeZero:
			str = context.getString(R.string.invailid_order_string);
			break;

		case typeOne:
			str = context.getString(R.string.no_pay_string);
			bottomLayout.setVisibility(View.VISIBLE);
			setPayActions(whiteButton, redButton, position);
			break;

		case typeTwo:
			str = context.getString(R.string.no_send_string);
			break;

		case typeThree:
			str = context.getString(R.string.sended_string);
			bottomLayout.setVisibility(View.VISIBLE);
			setReceiveActions(whiteButton, redButton, position);
			break;

		case typeFour:
			str = context.getString(R.string.the_deal_string);
			bottomLayout.setVisibility(View.VISIBLE);
			setCommentActions(whiteButton, redButton, position);
			break;

		case typeFive:
			str = context.getString(R.string.the_deal_string);
			break;

		case typeSix:
			str = context.getString(R.string.refund_in_the_audit);
			break;

		case 7:
			str = context.getString(R.string.the_deal_string);
			break;

		case 8:
			str = context.getString(R.string.refund_the_audit_string);
			break;

		case 9:
			str  = context.getString(R.string.refund_goods_in_the_audit);
			bottomLayout.setVisibility(View.VISIBLE);
			setCommentActions(whiteButton, redButton, position);
			break;

		case 10:
			str = context.getString(R.string.return_the_audit_success_string);
			bottomLayout.setVisibility(View.VISIBLE);
			setExpressOnly(whiteButton, redButton, position);
			break;

		case 11:
			str  = context.getString(R.string.return_the_audit_string);
			bottomLayout.setVisibility(View.VISIBLE);
			setCommentActions(whiteButton, redButton, position);
			break;

		case 12:
			str = context.getString(R.string.refund_finish_string);
			break;

		case 13:
			str  = context.getString(R.string.refund_return_finish_string);
			break;
		}


		return str;
	}

	private void setDeleteAction(Button whiteButton, Button redButton, int position) {
		redButton.setVisibility(View.VISIBLE);
		redButton.setBackgroundResource(R.drawable.gray_frame_and_whilte_bg);
		redButton.setTextColor(context.getResources().getColor(R.color.black_black_text_color));
		redButton.setText(context.getString(R.string.delete_order_string));
		redButton.setTag(position + ",delete");
	}

	/**
	 * Used for status 3: the red button confirms receipt ("confirm") and the white button opens
	 * logistics ("express").
	 */
	private void setReceiveActions(Button whiteButton, Button redButton, int position) {
		redButton.setVisibility(View.VISIBLE);
		redButton.setText(context.getString(R.string.confirm_receive_string));
		whiteButton.setVisibility(View.VISIBLE);
		whiteButton.setText(context.getString(R.string.check_the_logistics));

		whiteButton.setTag(position + ",express");
		redButton.setTag(position + ",confirm");
	}

	/**
	 * Used for statuses 4, 9 and 11: the red button is tagged "comment" and the white button
	 * "express".
	 */
	private void setCommentActions(Button whiteButton, Button redButton, int position) {
		whiteButton.setVisibility(View.VISIBLE);
		redButton.setVisibility(View.VISIBLE);
		redButton.setText(context.getString(R.string.comment_imm_string));
		redButton.setTag(position + ",comment");
		whiteButton.setText(context.getString(R.string.check_the_logistics));
		whiteButton.setTag(position + ",express");
	}

	/**
	 * Used for status 10: only the red button is shown, labelled for logistics and tagged
	 * "express", while the white button stays invisible.
	 */
	private void setExpressOnly(Button whiteButton, Button redButton, int position) {
		whiteButton.setVisibility(View.INVISIBLE);
		redButton.setVisibility(View.VISIBLE);
		redButton.setText(context.getString(R.string.check_the_logistics));
		redButton.setTag(position + ",express");
	}

	/**
	 * Used for status 1: the white button deletes ("delete") and the red button pays ("pay"); at
	 * position 2 the tags are "2,delete" and "2,pay".
	 */
	private void setPayActions(Button whiteButton, Button redButton, int position) {
		whiteButton.setVisibility(View.VISIBLE);
		redButton.setVisibility(View.VISIBLE);
		whiteButton.setText(context.getString(R.string.delete_order_string));
		redButton.setText(context.getString(R.string.pay_imm_string));
		whiteButton.setTag(position + ",delete");
		redButton.setTag(position + ",pay");
	}

	/**
	 * Also restores the red button's white text color, so every status starts from the same button
	 * look regardless of what the recycled row showed before.
	 */
	private void hideActions(Button whiteButton, Button redButton, int position) {
		whiteButton.setVisibility(View.INVISIBLE);
		redButton.setVisibility(View.INVISIBLE);
		redButton.setTextColor(context.getResources().getColor(R.color.white_text_color));
	}

	/**
	 * Per-row view cache. The fields from classificationView to goodsContainer belong to the
	 * nested goods rows and are reassigned for each one, while bottomLayout belongs to the order
	 * row itself.
	 */
	static class OrderHolder {
		private View itemView;

		private TextView statusView;
		private TextView priceView;
		private Button redButton;
		private Button whiteButton;
		private TextView countView;
		private LinearLayout container;


		private TextView classificationView;
		private TextView goodsCountView;
		private TextView goodsPriceView;
		private TextView goodsNameView;
		private ImageView goodsIconView;
		private CheckBox checkBox;
		private LinearLayout goodsContainer;
		private RelativeLayout bottomLayout;
	}
}
