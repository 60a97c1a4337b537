/*
 * Lists BroseRecord entries as product rows with image, price, name and date-time. Each row
 * switches between a button in normal mode and a checkbox in editing mode, following the item's
 * editing flag. Checkbox changes go straight into the item's checked flag at the position in the
 * box's tag. Button taps open GoodsDetailsActivity with the tapped item's id. It inflates the same
 * item_favorite row layout and view ids as CollectionAdapter.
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
import com.zenvizo.model.BroseRecord;

import java.util.ArrayList;
import java.util.List;

public class FavoriteAdapter extends BaseAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	protected Context context;
	protected LayoutInflater inflater;
	protected List<BroseRecord> items;
	private DisplayImageOptions displayOptions;
	private ArrayList<String> selectedIds;
	
	public FavoriteAdapter(Context context,List<BroseRecord> items) {
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		selectedIds = new ArrayList<String>();
		
		// The options cache in memory and on disk, decode as RGB_565, show image_false while
		// loading or for an empty URI, follow EXIF orientation and downsample by a whole-number
		// factor.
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
		
		// The price passes through the currency format pattern and then ToastUtil.formatPrice.
		// addtime must be a decimal number string, or Long.parseLong throws NumberFormatException.
		holder.price.setText(ToastUtil.formatPrice(String.format(CurrencyUtil.getCurrencyFormat(),items.get(position).getShop_price())));
		holder.name.setText(items.get(position).getGname());
		holder.time.setText(TimeFormatter.formatDateTime(Long.parseLong(items.get(position).getAddtime())));
		
		// The thumbnail URL is the base from ApiUrls.getGoodsThumbUrl() followed by the record's
		// gthumb.
		imageLoader.displayImage(ApiUrls.getGoodsThumbUrl()+items.get(position).getGthumb(), holder.image,displayOptions);
		holder.cancelButton.setTag(position);
		// The listener and position tag are set on every bind, so the button works whatever mode
		// the recycled row had before.
		holder.cancelButton.setOnClickListener(this);
		
		if (items.get(position).isEditting()) {
			holder.cancelButton.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setOnCheckedChangeListener(this);
			// The tag is set before setChecked because a change of state fires onCheckedChanged.
			// For example, a box last tagged 1 that is rebound to position 6 gets tag 6 first, so
			// item 6's own flag is written back to item 6.
			holder.checkBox.setTag(position);
			holder.checkBox.setChecked(items.get(position).isChecked());
		}else {
			holder.cancelButton.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.GONE);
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
		// Only the button is registered with this listener, and its tag holds the adapter position
		// whose item id becomes the "id" extra.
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
		// The tag is the position set in getView, so the flag lands on the record the row
		// currently shows.
		items.get((Integer)buttonView.getTag()).setChecked(isChecked);
	}
}
