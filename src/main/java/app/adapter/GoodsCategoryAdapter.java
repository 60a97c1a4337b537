/*
 * Fills a category list with one row per goods item, showing its name, formatted price and
 * thumbnail. Depending on the display mode given at construction, a row also shows either a sales
 * count or a favorable-comment figure. Rows are recycled through a CategoryHolder stored as the
 * row view's tag, so child views are looked up only when a row is first inflated. Thumbnails load
 * asynchronously through the shared ImageLoader instance, using options built once in the
 * constructor.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvizo.R;
import com.zenvizo.model.GoodsItem;

import app.api.ApiUrls;
import app.util.CurrencyUtil;
import app.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class GoodsCategoryAdapter extends BaseAdapter {
	private Context context;
	private List<GoodsItem> goods;
	/**
	 * Chooses the extra figure each row shows: 2 adds the sales volume, 3 adds the
	 * favorable-comment value, and 1 or any other value adds nothing.
	 */
	private int displayMode;
	private LayoutInflater inflater;
	DisplayImageOptions displayOptions;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public GoodsCategoryAdapter(Context context, List<GoodsItem> goods, int displayMode) {
		this.context = context;
		this.goods = goods;
		this.displayMode = displayMode;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// These options serve every row. The image view is cleared before each load so a recycled
		// row does not briefly show the previous goods. RGB_565 decodes at two bytes per pixel
		// instead of four, and IN_SAMPLE_INT shrinks the bitmap by an integer sample factor. A
		// placeholder shows for an empty or failed URI, and results are cached in memory and on
		// disk.
		displayOptions = new DisplayImageOptions.Builder()
			.resetViewBeforeLoading(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageForEmptyUri(R.drawable.image_false)
			.showImageOnFail(R.drawable.image_false)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.build();
	}

	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just the row positions; the list carries no separate key.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryHolder holder = null;
		// A null convertView means no recycled row is available, so the row is inflated and its
		// child views are cached in a new holder; otherwise the holder saved in the tag is reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_others_category, null);
			holder = new CategoryHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.item_goods_icon);
			holder.priceView = (TextView) convertView.findViewById(R.id.item_goods_price);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_goods_name);
			holder.favorableRateView = (TextView) convertView.findViewById(R.id.textview_favorable_rate);
			holder.saleNumView = (TextView) convertView.findViewById(R.id.textview_sale_num);

			convertView.setTag(holder);
		} else {
			holder = (CategoryHolder) convertView.getTag();
		}


		if (displayMode == 1) {

		} else if (displayMode == 2) { 	// 显示销量
			holder.saleNumView.setVisibility(View.VISIBLE);
			holder.saleNumView.setText(String.format(context.getString(R.string.product_pay_num), goods.get(position).getSales_volume()));
		} else if (displayMode == 3) {		// 显示好评率和评论数
			holder.favorableRateView.setVisibility(View.VISIBLE);
			holder.favorableRateView.setText(String.format(context.getString(R.string.product_good_comments), goods.get(position).getScomm()));
		}
		holder.nameView.setText(goods.get(position).getGname());
		// The shop price is first formatted with the pattern from CurrencyUtil, then passed
		// through ToastUtil.formatPrice for display.
		holder.priceView.setText(ToastUtil.formatPrice(String.format(CurrencyUtil.getCurrencyFormat(),goods.get(position).getShop_price())));

		// The thumbnail URL is the goods thumbnail base URL with the item's gthumb path appended.
		imageLoader.displayImage(ApiUrls.getGoodsThumbUrl() + goods.get(position).getGthumb(), holder.iconView, displayOptions);

		return convertView;
	}

	/**
	 * Caches the child views of one row so getView can rebind them without repeated findViewById
	 * calls.
	 */
	public static class CategoryHolder {
		TextView nameView;
		ImageView iconView;
		TextView priceView;
		TextView favorableRateView;
		TextView saleNumView;
	}
}
