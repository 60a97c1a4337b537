/*
 * Adapter that lays out a flat goods list two per row: each list row shows goods 2i and 2i+1 in
 * two columns, each with a name, a formatted price and an image loaded through the shared
 * ImageLoader. Tapping an image opens GoodsDetailsActivity for that goods. The column height is
 * worked out once in the constructor from the screen width, so every column gets the same fixed
 * height whatever its image.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvizo.R;
import com.zenvizo.activity.GoodsDetailsActivity;
import com.zenvizo.model.ImageObject;

import app.api.ApiUrls;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import app.util.CurrencyUtil;
import app.util.ToastUtil;

import java.util.List;

public class GoodsGridAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private List<ImageObject> goods;
	private LayoutInflater inflater;
	DisplayImageOptions displayOptions;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageSize imageSize;
	private int itemHeight;
	private boolean promoted;

	public GoodsGridAdapter(Context context, List<ImageObject> goods) {
		this.context = context;
		this.goods = goods;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 设置参数
		this.imageSize = new ImageSize(500, 500);

		// Images are cached in memory and on disc and decoded as RGB_565 with integer-factor
		// down-sampling; an empty or failed URL shows image_false.
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.image_false).showImageOnFail(R.drawable.image_false)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        WindowManager wm = ((Activity) context).getWindowManager();
		// Column height is half the screen width less 2.5dp plus 60dp; on a 1080-px-wide screen
		// that is 540 px less 2.5dp plus 60dp, applied to every column in getView.
		itemHeight = wm.getDefaultDisplay().getWidth() / 2 - ToastUtil.dip2px(context, 2.5f)
				+ ToastUtil.dip2px(context, 60f);
	}

	@Override
	public int getCount() {
		// Two goods per row, rounded up: 5 goods give 3 rows, 4 give 2 and an empty list gives 0.
		return (int) Math.ceil((float) goods.size() / 2.0f);
	}

	@Override
	public Object getItem(int i) {
		// Row i starts with goods 2i.
		return goods.get(i * 2);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	public static class GoodsGridHolder {
		TextView nameText1, nameText2, priceText1, priceText2;
		ImageView iconView1, iconView2;
		LinearLayout column1, column2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsGridHolder holder = null;
		// Views are looked up once per inflated row and kept in the tag; recycled rows reuse that
		// holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_goods_hot_sales, null);

			holder = new GoodsGridHolder();
			holder.column1 = (LinearLayout) convertView
					.findViewById(R.id.linearlayout_product_1);
			holder.column2 = (LinearLayout) convertView
					.findViewById(R.id.linearlayout_product_2);
			holder.nameText1 = (TextView) convertView
					.findViewById(R.id.goods_tv_name_1);
			holder.nameText2 = (TextView) convertView
					.findViewById(R.id.goods_tv_name_2);
			holder.priceText1 = (TextView) convertView
					.findViewById(R.id.goods_tv_price_1);
			holder.priceText2 = (TextView) convertView
					.findViewById(R.id.goods_tv_price_2);
			holder.iconView1 = (ImageView) convertView
					.findViewById(R.id.goods_iv_icon_1);
			holder.iconView2 = (ImageView) convertView
					.findViewById(R.id.goods_iv_icon_2);

			convertView.setTag(holder);
		} else {
			holder = (GoodsGridHolder) convertView.getTag();
		}
		// Global indexes of the two goods in this row; for position 2 they are 4 and 5.
		int i1 = position * 2;
		int i2 = (position * 2) + 1;

		if (i1 < goods.size()) {
			holder.column1.setVisibility(View.VISIBLE);
			// The second column is hidden first so a recycled row does not keep the previous row's
			// goods; it becomes visible again below only if goods i2 exists, leaving a blank slot
			// after an odd last goods.
			holder.column2.setVisibility(View.INVISIBLE);

			holder.nameText1.setText(goods.get(i1).getGname());
			holder.priceText1.setText(String.format(
					CurrencyUtil.getCurrencyFormat(), goods.get(i1)
							.getShop_price()));
			
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.column1
					.getLayoutParams();
			layoutParams.height = itemHeight;
			holder.column1.setLayoutParams(layoutParams);
		    
			imageLoader.displayImage(ApiUrls.getGoodsImageUrl()
					+ goods.get(i1).getImage_url(), holder.iconView1,
					displayOptions);
			// The goods id on the tag is what onClick sends to the details screen.
			holder.iconView1.setTag(goods.get(i1).getId());
			holder.iconView1.setOnClickListener(this);
		}
		if (i2 < goods.size()) {
			holder.column2.setVisibility(View.VISIBLE);
			holder.nameText2.setText(goods.get(i2).getGname());
			holder.priceText2.setText(String.format(
					CurrencyUtil.getCurrencyFormat(), goods.get(i2)
							.getShop_price()));
			
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.column2
					.getLayoutParams();
			layoutParams.height = itemHeight;
			holder.column2.setLayoutParams(layoutParams);
			
			imageLoader.displayImage(ApiUrls.getGoodsImageUrl()
					+ goods.get(i2).getImage_url(), holder.iconView2,
					displayOptions);
			holder.iconView2.setTag(goods.get(i2).getId());
			holder.iconView2.setOnClickListener(this);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, GoodsDetailsActivity.class);
		// The tag set in getView is the goods id, passed on as a string extra.
		intent.putExtra("id", v.getTag().toString());
		context.startActivity(intent);
	}
}
