/*
 * Lists saved products with image, price, name and a formatted save time. Each row switches
 * between a normal mode with a button and an editing mode with a checkbox, following the item's
 * own editing flag. Checkbox changes are written straight into the item's checked flag, so
 * selection survives row recycling. Button taps open GoodsDetailsActivity for the item whose
 * position is stored in the button's tag.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiUrls;
import app.util.CurrencyUtil;
import app.util.TimeFormatter;
import app.util.ToastUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.zenvizo.R;
import com.zenvizo.activity.GoodsDetailsActivity;
import com.zenvizo.model.Collection;

import java.util.ArrayList;
import java.util.List;

public class CollectionAdapter extends BaseAdapter implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	protected Context context;
	protected LayoutInflater inflater;
	protected List<Collection> items;
	private DisplayImageOptions displayOptions;
	private ArrayList<String> selectedIds;
	
	public CollectionAdapter(Context context,List<Collection> items) {
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		selectedIds = new ArrayList<String>();
		
		// The options cache in memory and on disk, decode as RGB_565, and show image_false while
		// loading or for an empty URI. They also follow EXIF orientation and downsample by a
		// whole-number factor.
		displayOptions = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .showImageOnLoading(R.drawable.image_false)
        .showImageForEmptyUri(R.drawable.image_false)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
        .build();
	}

	public int getCount() {
		return items == null?0:items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_favorite, null);
			holder = new ViewHolder();
			holder.image = (ImageView)convertView.findViewById(R.id.imageview_product);
			holder.price = (TextView)convertView.findViewById(R.id.textview_product_price);
			holder.name = (TextView)convertView.findViewById(R.id.textview_product_name);
			holder.time = (TextView)convertView.findViewById(R.id.textview_collection_time);
			holder.cancelButton = (Button)convertView.findViewById(R.id.button_cancel_collection);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.checkbox_checked);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		// The price passes through the currency format pattern first and then
		// ToastUtil.formatPrice. The save time requires addtime to be a decimal number string, or
		// Long.parseLong throws NumberFormatException.
		holder.price.setText(ToastUtil.formatPrice(String.format(CurrencyUtil.getCurrencyFormat(),items.get(position).getShop_price())));
		holder.name.setText(items.get(position).getGname());
		holder.time.setText(String.format(context.getString(R.string.collection_time_string),TimeFormatter.formatDate(Long.parseLong(items.get(position).getAddtime()))));
		
		imageLoader.displayImage(ApiUrls.getGoodsThumbUrl()+items.get(position).getGthumb(), holder.image,displayOptions);
		// The tag holds the adapter position so the shared onClick can find the item; it is
		// rewritten on each bind because the row may be recycled.
		holder.cancelButton.setTag(position);
		
		if (items.get(position).isEditting()) {
			holder.cancelButton.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setOnCheckedChangeListener(this);
			holder.cancelButton.setOnClickListener(this);
			// The tag is updated before setChecked, because a change of state fires
			// onCheckedChanged. For example, a box last tagged 2 that is bound to position 9 gets
			// tag 9 first. The callback then writes item 9's own flag back to item 9 and leaves
			// item 2 untouched.
			holder.checkBox.setTag(position);
			holder.checkBox.setChecked(items.get(position).isChecked());
		} else {
			holder.cancelButton.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.GONE);
			holder.cancelButton.setOnClickListener(this);
			holder.cancelButton.setTag(position);
		}
		return convertView;
	}
	
	static class ViewHolder{
		private ImageView image;
		private TextView name;
		private TextView price;
		private TextView time;
		private Button cancelButton;
		private CheckBox checkBox;
	}

	@Override
	public void onClick(View v) {
		// The view id picks the branch. The item at the tagged position supplies its id as the
		// "id" extra for GoodsDetailsActivity.
		switch (v.getId()) {
		case R.id.button_cancel_collection:{
			Intent intent = new Intent(context, GoodsDetailsActivity.class);
			intent.putExtra("id", items.get((Integer)v.getTag()).getId());
			context.startActivity(intent);
			break;
		}

		default:
			break;
		}
		
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The box's tag is the adapter position set in getView, so the flag goes to the item the
		// row currently shows.
		items.get((Integer)buttonView.getTag()).setChecked(isChecked);
	}
}
