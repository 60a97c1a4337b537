/*
 * Lists the goods of an order with attributes, quantity, thumbnail, name and price, and per row
 * shows a status label and/or an action button. On each bind both controls are hidden first, then
 * updateStatus reveals them from the item's ostatus. For after-sale states that depends on whether
 * the return deadline has passed. The button's tag is a "position,action" string that onClick
 * forwards unchanged to the ResultCallback. This lets one listener serve refund, after-sale,
 * cancel and logistics actions.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvizo.R;
import com.zenvizo.model.OrderGoods;

import app.api.ApiUrls;
import app.callback.ResultCallback;
import app.util.CurrencyUtil;
import app.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Date;
import java.util.List;

public class OrderDetailAdapter extends BaseAdapter implements View.OnClickListener {
	protected Context context;
	protected List<OrderGoods> goods;
	protected LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;// 图片显示
	private ResultCallback listener;
	private Date now;

	public OrderDetailAdapter(Context context, List<OrderGoods> goods, ResultCallback listener) {
		this.context = context;
		this.goods = goods;
		this.listener = listener;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
		now = new Date();
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.image_false)
				.showImageOnFail(R.drawable.image_false).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}

	@Override
	public int getCount() {
		return goods == null ? 0 : goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DetailHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_order_detail, null);
			holder = new DetailHolder();
			holder.classificationView = (TextView) convertView.findViewById(R.id.textview_classification);
			holder.buyCountView = (TextView) convertView.findViewById(R.id.textview_buy_count);
			holder.priceView = (TextView) convertView.findViewById(R.id.item_goods_price);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_goods_name);
			holder.iconView = (ImageView) convertView.findViewById(R.id.item_goods_icon);
			holder.statusView = (TextView) convertView.findViewById(R.id.textview_order_status);
			holder.statusButton = (Button) convertView.findViewById(R.id.button_status);
			convertView.setTag(holder);
		} else {
			holder = (DetailHolder) convertView.getTag();
		}
		// Both controls are hidden before updateStatus because it only makes them visible. Without
		// this, a recycled row would keep a button or label left over from another row's status.
		holder.statusButton.setVisibility(View.INVISIBLE);
		holder.statusView.setVisibility(View.INVISIBLE);
		holder.statusButton.setOnClickListener(this);
		updateStatus(position, goods.get(position).getOstatus(), holder.statusView, holder.statusButton);
		holder.classificationView.setText(goods.get(position).getGsattr());
		// Shown as "x" followed by the quantity, for example "x2".
		holder.buyCountView.setText("x" + goods.get(position).getBuynumber());
		imageLoader.displayImage(ApiUrls.getGoodsThumbUrl() + goods.get(position).getGthumb(), holder.iconView, displayOptions);
		holder.nameView.setText(goods.get(position).getGname());
		// The currency format is applied to shop_price first, and ToastUtil.formatPrice then
		// receives the formatted string.
		holder.priceView.setText(ToastUtil.formatPrice(String.format(CurrencyUtil.getCurrencyFormat(), goods.get(position).getShop_price())));
		return convertView;
	}

	static class DetailHolder {
		private TextView classificationView;// 分类
		private TextView buyCountView;// 购买数量
		private TextView priceView;// 零售价
		private TextView nameView;// 物品名字
		private ImageView iconView;// 物品ICON
		private TextView statusView;// 显示状态
		private Button statusButton;// 操作按钮
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_status:// 申请退款、售后、取消退款、取消退货、提交物流
			// The tag is a String such as "3,refund" that pairs the row position with the action,
			// as set in updateStatus.
			listener.onResult(v.getTag());
			break;
		default:
			break;
		}
	}

	/**
	 * 根据该订单的状态显示相应的文本框、按钮
	 */
	private void updateStatus(int position, int status, TextView statusView, Button statusButton) {
		// Every branch that shows the button also sets its text and a "position,action" tag.
		// Statuses without a case, such as 3, leave both controls hidden from the reset in
		// getView.
		switch (status) {
		case 2:
			statusButton.setVisibility(View.VISIBLE);
			statusButton.setText(R.string.applay_refund_string);
			statusButton.setTag(position + ",refund");
			break;
		case 4:
			// The deadline is receive_time plus returngs_end, compared in seconds against the
			// clock divided by 1000. For example, with receive_time 1000 and a window of 604800,
			// the button shows while now is below 605800. At exactly 605800 the deadline text
			// shows instead.
			long receive_time = goods.get(position).getReceive_time();
			long end_time = goods.get(position).getReturngs_end() + receive_time;
			if (System.currentTimeMillis() / 1000 < end_time) {// 当前时间小于最后的期限
				statusButton.setText(context.getString(R.string.apply_after_sale_string));
				statusButton.setVisibility(View.VISIBLE);
				statusButton.setTag(position + ",after-sale");
			} else {
				statusView.setVisibility(View.VISIBLE);
				statusView.setText(R.string.deadline_pass_tips_string);
			}
			break;
		// Handled the same way as status 4.
		case 5:
			long receive_time1 = goods.get(position).getReceive_time();
			long end_time1 = goods.get(position).getReturngs_end() + receive_time1;
			if (System.currentTimeMillis() / 1000 < end_time1) {// 当前时间小于最后的期限
				statusButton.setText(context.getString(R.string.apply_after_sale_string));
				statusButton.setVisibility(View.VISIBLE);
				statusButton.setTag(position + ",after-sale");
			} else {
				statusView.setVisibility(View.VISIBLE);
				statusView.setText(R.string.deadline_pass_tips_string);
			}
			break;
		case 6:
			statusView.setVisibility(View.VISIBLE);
			statusView.setText(R.string.refund_in_the_audit);
			statusButton.setVisibility(View.VISIBLE);
			statusButton.setText(R.string.cancel_refund_string);
			statusButton.setTag(position + ",cancel-refund");
			break;
		case 7:
			// Shows only the label; the button stays hidden from the reset in getView.
			statusView.setVisibility(View.VISIBLE);
			statusView.setText(R.string.refunding_string);
			break;
		case 8:
			statusView.setVisibility(View.VISIBLE);
			statusView.setText(R.string.refund_the_audit_string);
			statusButton.setVisibility(View.VISIBLE);
			statusButton.setText(R.string.applay_refund_string);
			statusButton.setTag(position + ",refund");
			break;
		case 9:
			statusView.setVisibility(View.VISIBLE);
			statusView.setText(R.string.refund_goods_in_the_audit);
			statusButton.setVisibility(View.VISIBLE);
			statusButton.setText(R.string.cancel_return_string);
			statusButton.setTag(position + ",cancel-return");
			break;
		case 10:
			statusView.setVisibility(View.VISIBLE);
			// The literal "none" means no logistics entry exists, so the button offers to submit
			// one with a "logistics" tag. Any other value shows only the returning text.
			if (goods.get(position).getExpress().equals("none")) {// 未添加物流信息
				statusView.setText(R.string.plz_input_logistcs_info);
				statusButton.setVisibility(View.VISIBLE);
				statusButton.setText(context.getString(R.string.commit_logistics_string));
				statusButton.setTag(position + ",logistics");
			} else {
				statusView.setText(R.string.refunding_goods_string);
			}
			break;
		case 11:
			// Before the deadline this shows both the status label and an after-sale button; after
			// it, only the deadline text.
			long receive_time2 = goods.get(position).getReceive_time();
			long end_time2 = goods.get(position).getReturngs_end() + receive_time2;
			if (System.currentTimeMillis() / 1000 < end_time2) {// 当前时间小于最后的期限
				statusView.setVisibility(View.VISIBLE);
				statusView.setText(R.string.return_the_audit_string);
				statusButton.setVisibility(View.VISIBLE);
				statusButton.setText(context.getString(R.string.apply_after_sale_string));
				statusButton.setTag(position + ",after-sale");
			} else {
				statusView.setVisibility(View.VISIBLE);
				statusView.setText(R.string.deadline_pass_tips_string);
			}
			break;
		case 12:
			// Statuses 12 and 13 show only a label, with no button.
			statusView.setVisibility(View.VISIBLE);
			statusView.setText(R.string.refund_finish_string);
			break;
		case 13:
			statusView.setVisibility(View.VISIBLE);
			statusView.setText(R.string.refund_return_finish_string);
			break;
		default:
			break;
		}
	}
}
