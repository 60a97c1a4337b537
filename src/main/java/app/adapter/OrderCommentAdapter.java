/*
 * Lists the goods of an order with thumbnail, attributes, formatted price and name, plus either a
 * commented label or a comment button. Views are built once per recycled row and cached in a
 * holder. A tap on the comment button passes that row's position to the ResultCallback given at
 * construction. A private helper maps a numeric order status to a status label or an action button
 * tagged with "position,action".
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class OrderCommentAdapter extends BaseAdapter implements View.OnClickListener {
	protected Context context;
	protected List<OrderGoods> goods;
	protected LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;// 图片显示
	private ResultCallback listener;

	public OrderCommentAdapter(Context context, List<OrderGoods> goods, ResultCallback listener) {
		this.context = context;
		this.goods = goods;
		this.listener = listener;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
		// Images are cached in memory and on disk and decoded as RGB_565 (two bytes per pixel).
		// They are downsampled by an integer factor and rotated per EXIF, and image_false is shown
		// while loading and on failure.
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
		CommentHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_order_comment, null);
			holder = new CommentHolder();
			holder.classificationView = (TextView) convertView.findViewById(R.id.textview_classification);
			holder.priceView = (TextView) convertView.findViewById(R.id.item_goods_price);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_goods_name);
			holder.iconView = (ImageView) convertView.findViewById(R.id.item_goods_icon);
			holder.commentedView = (TextView) convertView.findViewById(R.id.textview_commented);
			holder.commentButton = (Button) convertView.findViewById(R.id.button_comment);
			convertView.setTag(holder);
		} else {
			holder = (CommentHolder) convertView.getTag();
		}
		// Listener and tag are set again on every bind because the view may be recycled from
		// another row; the tag is the boxed row position.
		holder.commentButton.setOnClickListener(this);
		holder.commentButton.setTag(Integer.valueOf(position));
		holder.classificationView.setText(goods.get(position).getGsattr());
		// The thumbnail URL is the ApiUrls base with the item's gthumb appended directly.
		imageLoader.displayImage(ApiUrls.getGoodsThumbUrl() + goods.get(position).getGthumb(), holder.iconView, displayOptions);
		holder.nameView.setText(goods.get(position).getGname());
		holder.priceView.setText(String.format(CurrencyUtil.getCurrencyFormat(), goods.get(position).getShop_price()));
		// Only a non-null "1" counts as commented. INVISIBLE rather than GONE keeps the row layout
		// the same whether the label or the button shows.
		if (goods.get(position).getIscomm() != null && goods.get(position).getIscomm().equals("1")) {
			holder.commentedView.setVisibility(View.VISIBLE);
			holder.commentButton.setVisibility(View.INVISIBLE);
		} else {
			holder.commentedView.setVisibility(View.INVISIBLE);
			holder.commentButton.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	static class CommentHolder {
		private TextView classificationView;// 分类
		private TextView spareView;
		private TextView priceView;// 零售价
		private TextView nameView;// 物品名字
		private ImageView iconView;// 物品ICON
		private TextView commentedView;// 已评论
		private Button commentButton;// 评论
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_comment:// 发表评论
			// Hands the Integer position tag to the callback, leaving the receiver to look up the
			// goods entry.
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
		// Only ever makes views visible, so a caller must hide both controls first. Statuses 2, 4
		// and 5 show the button with a "position,action" tag; for example, row 3 with status 2
		// gives "3,refund". Statuses 4 and 5 keep whatever text the button already had. Statuses 6
		// to 11 show a text label, and any other status changes nothing.
		switch (status) {
		case 2:
			statusButton.setVisibility(View.VISIBLE);
			statusButton.setText(R.string.applay_refund_string);
			statusButton.setTag(position + ",refund");
			break;
		case 4:
			statusButton.setVisibility(View.VISIBLE);
			statusButton.setTag(position + ",after-sale");
			break;
		case 5:
			statusButton.setVisibility(View.VISIBLE);
			statusButton.setTag(position + ",after-sale");
			break;
		case 6:
			statusView.setVisibility(View.VISIBLE);
			statusView.setText(R.string.refund_in_the_audit);
			break;
		case 7:
			statusView.setVisibility(View.VISIBLE);
			statusView.setText(R.string.refunding_string);
			break;
		case 8:
			statusView.setVisibility(View.VISIBLE);
			statusView.setText(R.string.refund_the_audit_string);
			break;
		case 9:
			statusView.setVisibility(View.VISIBLE);
			statusView.setText(R.string.refund_goods_in_the_audit);
			break;
		case 10:
			statusView.setVisibility(View.VISIBLE);
			statusView.setText(R.string.refunding_goods_string);
			break;
		case 11:
			statusView.setVisibility(View.VISIBLE);
			statusView.setText(R.string.return_the_audit_string);
			break;
		default:
			break;
		}
	}
}
