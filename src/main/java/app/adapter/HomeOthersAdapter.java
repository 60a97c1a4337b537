/*
 * Adapter for home page sections, one list row per HomeOthers item: a title, a "more" control and
 * a grid of the section's goods built into a container. The section's eachrow value picks two or
 * three goods per grid row, and getView inflates fresh grid rows into the container on every call.
 * Image taps carry a goods id and the section index in the view tag, which onClick splits to open
 * GoodsDetailsActivity with that section's promot flag. The "more" control is wired to
 * GetMoreClickListener, which reads context and items straight from this adapter.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvizo.R;
import com.zenvizo.activity.GoodsDetailsActivity;
import com.zenvizo.model.HomeOthers;

import app.api.ApiUrls;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import app.util.CurrencyUtil;
import app.util.ToastUtil;

import java.util.ArrayList;

public class HomeOthersAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Package-visible so GetMoreClickListener can read context and items.
	 */
	Context context;
	ArrayList<HomeOthers> items;
	private LayoutInflater inflater;
	DisplayImageOptions displayOptions;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageSize imageSize;
	private String priceFormat;
	/**
	 * Fixed grid-row heights for two- and three-column sections, set once in the constructor from
	 * the screen width.
	 */
	private int twoColumnHeight;
	private int threeColumnHeight;

	public HomeOthersAdapter(Context context, ArrayList<HomeOthers> items) {
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 设置参数
		this.imageSize = new ImageSize(500, 500);

		// Shows pic_loading while an image loads and image_false for an empty or failed URL;
		// images are cached in memory and on disc.
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.pic_loading).showImageForEmptyUri(R.drawable.image_false)
				.showImageOnFail(R.drawable.image_false).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		 
        
		// Requires an Activity context; any other Context makes this cast throw
		// ClassCastException.
		WindowManager wm = ((Activity) context).getWindowManager();
		// Two-column height: half the screen width less 6dp plus 70dp.
		twoColumnHeight = wm.getDefaultDisplay().getWidth() / 2 - ToastUtil.dip2px(context, 6f)
				+ ToastUtil.dip2px(context, 70f);
		// Three-column height: the screen width less 10dp, divided by three, plus 40dp and 30dp.
		threeColumnHeight = (wm.getDefaultDisplay().getWidth()-ToastUtil.dip2px(context, 10f)) / 3 + ToastUtil.dip2px(context, 40f)+ToastUtil.dip2px(context, 30f);
	}

	/**
	 * Swaps the backing list; getCount, getView and onClick read the new list from then on.
	 */
	public void setItems(ArrayList<HomeOthers> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Per-row holder kept in the row view's tag; productRow is a single scratch holder whose
	 * fields are pointed at each grid row while it is being filled.
	 */
	public static class HomeRowHolder {
		LinearLayout container;
		TextView titleText;
		RelativeLayout moreLayout;
		TextView moreText;
		ProductRowHolder productRow;
	}
	
	public static class ProductRowHolder {
		TextView nameText1, nameText2, nameText3, priceText1, priceText2,
				priceText3;
		ImageView iconView1, iconView2, iconView3;
		LinearLayout layout1, layout2, layout3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeRowHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_home_third_bar, null);

			holder = new HomeRowHolder();
			holder.container= (LinearLayout) convertView.findViewById(R.id.linearlayout_content_layout);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.textview_home_title);
			holder.moreLayout = (RelativeLayout) convertView
					.findViewById(R.id.rll_get_more);
			holder.moreText = (TextView) convertView
					.findViewById(R.id.tv_more);
			
			holder.productRow=new ProductRowHolder();
			
			convertView.setTag(holder);
		} else {
			holder = (HomeRowHolder) convertView.getTag();
		}
		
		// The currency format is fetched again on each bind and shared by every price in this row.
		priceFormat = CurrencyUtil.getCurrencyFormat();
		holder.titleText.setText(items.get(position).getLable());
		holder.moreText.setText(context.getString(R.string.more_string));
		// A new listener per bind, so the more control of a recycled row always reports the
		// current position.
		holder.moreLayout.setOnClickListener(new GetMoreClickListener(this, position));
		
		int count=items.get(position).getEachrow();
		// Number of grid rows, rounded up: 7 goods at 3 per row give 3 grid rows, 4 goods at 2 per
		// row give 2.
		int childNum=(int) Math.ceil(items.get(position).getHomeOhtersArray().size()/Float.valueOf(count));
		
		// The container is emptied first because a recycled row still holds the previous section's
		// grid rows and spacers.
		holder.container.removeAllViews();
		for (int i=0;i<childNum;i++) {
			// Each grid row is a fresh inflation, so the productRow lookups below must be redone
			// every pass to point at this row's views.
			LinearLayout layout = (LinearLayout) inflater
					.inflate(R.layout.item_goods_hot_sales, null);

			holder.productRow.layout1 = (LinearLayout) layout
					.findViewById(R.id.linearlayout_product_1);
			holder.productRow.layout2 = (LinearLayout) layout
					.findViewById(R.id.linearlayout_product_2);
			holder.productRow.layout3 = (LinearLayout) layout
					.findViewById(R.id.linearlayout_product_3);
			holder.productRow.nameText1 = (TextView) layout
					.findViewById(R.id.goods_tv_name_1);
			holder.productRow.nameText2 = (TextView) layout
					.findViewById(R.id.goods_tv_name_2);
			holder.productRow.nameText3 = (TextView) layout
					.findViewById(R.id.goods_tv_name_3);
			holder.productRow.priceText1 = (TextView) layout
					.findViewById(R.id.goods_tv_price_1);
			holder.productRow.priceText2 = (TextView) layout
					.findViewById(R.id.goods_tv_price_2);
			holder.productRow.priceText3 = (TextView) layout
					.findViewById(R.id.goods_tv_price_3);
			holder.productRow.iconView1 = (ImageView) layout
					.findViewById(R.id.goods_iv_icon_1);
			holder.productRow.iconView2 = (ImageView) layout
					.findViewById(R.id.goods_iv_icon_2);
			holder.productRow.iconView3 = (ImageView) layout
					.findViewById(R.id.goods_iv_icon_3);

			// Columns one and two start hidden and are shown only when a goods fills them.
			holder.productRow.layout1.setVisibility(View.INVISIBLE);
			holder.productRow.layout2.setVisibility(View.INVISIBLE);
			
			if(count ==2){
				layout.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, twoColumnHeight));
				
			// Two per row: grid row i holds goods 2i and 2i+1; for i = 1 with 3 goods, index 2
			// fills column 1 and index 3 is out of range, so column 2 stays INVISIBLE.
			int i1 = i * 2;
			int i2 = (i * 2) + 1;
			int length = items.get(position).getHomeOhtersArray().size();

			// The third column is GONE, so it takes no space, unlike INVISIBLE columns that keep
			// their slot.
			holder.productRow.layout3.setVisibility(View.GONE);
			if (i1 < length) {
				holder.productRow.layout1.setVisibility(View.VISIBLE);
				holder.productRow.layout2.setVisibility(View.INVISIBLE);

				holder.productRow.nameText1.setText(items.get(position)
						.getHomeOhtersArray().get(i1).getGname());
				holder.productRow.priceText1.setText(String.format(priceFormat,
						items.get(position).getHomeOhtersArray().get(i1)
								.getShop_price()));
				imageLoader.displayImage(ApiUrls.getGoodsImageUrl()
						+ items.get(position).getHomeOhtersArray().get(i1)
								.getGthumb(), holder.productRow.iconView1,
						displayOptions);
				// Tag format is the goods id, a hyphen, then the section position; onClick depends
				// on this layout.
				holder.productRow.iconView1.setTag(items.get(position)
						.getHomeOhtersArray().get(i1).getId() +"-"+position);
				holder.productRow.iconView1.setOnClickListener(this);
			}
			if (i2 < length) {
				holder.productRow.layout2.setVisibility(View.VISIBLE);
				holder.productRow.nameText2.setText(items.get(position)
						.getHomeOhtersArray().get(i2).getGname());
				holder.productRow.priceText2.setText(String.format(priceFormat,
						items.get(position).getHomeOhtersArray().get(i2)
								.getShop_price()));
				ToastUtil.show(ApiUrls.getGoodsImageUrl()
						+ items.get(position).getHomeOhtersArray().get(i2)
								.getGthumb());
				imageLoader.displayImage(ApiUrls.getGoodsImageUrl()
						+ items.get(position).getHomeOhtersArray().get(i2)
								.getGthumb(), holder.productRow.iconView2,
						displayOptions);
				holder.productRow.iconView2.setTag(items.get(position)
						.getHomeOhtersArray().get(i2).getId()+"-"+position);
				holder.productRow.iconView2.setOnClickListener(this);
			}
		}else if(count ==3){
			layout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, threeColumnHeight));
					
				// Three per row: grid row i holds goods 3i, 3i+1 and 3i+2; for i = 2 with 7 goods
				// only index 6 exists, so columns 2 and 3 stay INVISIBLE.
				int i1 = i * 3;
				int i2 = (i * 3) + 1;
				int i3 = (i * 3) + 2;
				int length = items.get(position).getHomeOhtersArray().size();

				// Here the third column is INVISIBLE rather than GONE, so a short last row keeps
				// its slot.
				holder.productRow.layout3.setVisibility(View.INVISIBLE);
				if (i1 < length) {
					holder.productRow.layout1.setVisibility(View.VISIBLE);
					holder.productRow.layout2.setVisibility(View.INVISIBLE);

					holder.productRow.nameText1.setText(items.get(position)
							.getHomeOhtersArray().get(i1).getGname());
					holder.productRow.priceText1.setText(String.format(priceFormat,
							items.get(position).getHomeOhtersArray().get(i1)
									.getShop_price()));
					ToastUtil.show(ApiUrls.getGoodsImageUrl()
							+ items.get(position).getHomeOhtersArray().get(i1)
									.getGthumb());
					imageLoader.displayImage(ApiUrls.getGoodsImageUrl()
							+ items.get(position).getHomeOhtersArray().get(i1)
									.getGthumb(), holder.productRow.iconView1,
							displayOptions);
					holder.productRow.iconView1.setTag(items.get(position)
							.getHomeOhtersArray().get(i1).getId()+"-"+position);
					holder.productRow.iconView1.setOnClickListener(this);
				}
				if (i2 < length) {
					holder.productRow.layout2.setVisibility(View.VISIBLE);
					holder.productRow.nameText2.setText(items.get(position)
							.getHomeOhtersArray().get(i2).getGname());
					holder.productRow.priceText2.setText(String.format(priceFormat,
							items.get(position).getHomeOhtersArray().get(i2)
									.getShop_price()));
					ToastUtil.show(ApiUrls.getGoodsImageUrl()
							+ items.get(position).getHomeOhtersArray().get(i2)
									.getGthumb());
					imageLoader.displayImage(ApiUrls.getGoodsImageUrl()
							+ items.get(position).getHomeOhtersArray().get(i2)
									.getGthumb(), holder.productRow.iconView2,
							displayOptions);
					holder.productRow.iconView2.setTag(items.get(position)
							.getHomeOhtersArray().get(i2).getId()+"-"+position);
					holder.productRow.iconView2.setOnClickListener(this);
				}
				if (i3 < length) {
					holder.productRow.layout3.setVisibility(View.VISIBLE);
					holder.productRow.nameText3.setText(items.get(position)
							.getHomeOhtersArray().get(i3).getGname());
					holder.productRow.priceText3.setText(String.format(priceFormat,
							items.get(position).getHomeOhtersArray().get(i3)
									.getShop_price()));
					ToastUtil.show(ApiUrls.getGoodsImageUrl()
							+ items.get(position).getHomeOhtersArray().get(i3)
									.getGthumb());
					imageLoader.displayImage(ApiUrls.getGoodsImageUrl()
							+ items.get(position).getHomeOhtersArray().get(i3)
									.getGthumb(), holder.productRow.iconView3,
							displayOptions);
					holder.productRow.iconView3.setTag(items.get(position)
							.getHomeOhtersArray().get(i3).getId()+"-"+position);
					holder.productRow.iconView3.setOnClickListener(this);
				}
			}
			// Each grid row is followed by a 4dp spacer inflated from item_white_view.
			holder.container.addView(layout);
			LinearLayout view=(LinearLayout) inflater.inflate(R.layout.item_white_view, null);
			view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,ToastUtil.dip2px(context, 4f)));
			holder.container.addView(view);
		}
		return convertView;
	}
	
	@Override
	public void onClick(View v) {
		// Splits the tag set in getView: parts[0] is the goods id and parts[1] the section index
		// used to look up its promot flag, so this relies on the id holding no hyphen.
		String tag=v.getTag().toString();
		String[] parts=tag.split("-");
		Intent intent = new Intent(context,GoodsDetailsActivity.class);
		intent.putExtra("id", parts[0]);
		intent.putExtra("promot", items.get(Integer.valueOf(parts[1])).isPromot());
		context.startActivity(intent);
	}
	
	public void clear() {
		
	}
}
