/*
 * Shows category rows with a round icon, a name and a description, and fetches each icon
 * asynchronously through the shared ImageLoader singleton. Any row whose item reports checked gets
 * a highlighted background. Selection therefore lives in the model items rather than in the views.
 * Rows are recycled through a ViewHolder stored in each view's tag.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.zenvizo.R;
import com.zenvizo.model.ClassifyItem;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import app.api.ApiUrls;

public class ClassifyIconAdapter extends BaseAdapter {
	
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	protected Context context;
	protected LayoutInflater inflater;
	protected List<ClassifyItem> items;
	private DisplayImageOptions displayOptions;
	
	public ClassifyIconAdapter(Context context,List<ClassifyItem> items){
		this.context = context;
		this.items = items;
		
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Every icon uses these options: cache in memory and on disk, decode as RGB_565 (two bytes
		// per pixel), and show image_false while loading or for an empty URI. Images also follow
		// EXIF orientation and are downsampled by a whole-number factor.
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
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent means the layout_ attributes on the layout's root are
			// not applied.
			convertView = inflater.inflate(R.layout.item_classify_listview1_02, null);
			holder = new ViewHolder();
			holder.icon = (CircleImageView)convertView.findViewById(R.id.im_icon);
			holder.name = (TextView)convertView.findViewById(R.id.tv_item_classify_listview1_02_type1);
			holder.description = (TextView)convertView.findViewById(R.id.tv_item_classify_listview1_02_type2);
			holder.container = (RelativeLayout)convertView.findViewById(R.id.relatvielayout_container);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.description.setText(items.get(position).getCat_desc());
		holder.name.setText(items.get(position).getCatname());
		// The full icon URL is the category image base followed by the item's icon name.
		imageLoader.displayImage(ApiUrls.CATEGORY_IMAGE_URL+items.get(position).getIcon(), holder.icon,displayOptions);
		// Both branches set a background because a recycled row may still show the highlight of
		// the item it held before.
		if (items.get(position).isChecked()) {
			holder.container.setBackgroundResource(R.color.gray_classificaiton_2);
		}else {
			holder.container.setBackgroundResource(R.color.press_normal_color);
		}
		
		return convertView;
	}
	
	static class ViewHolder{
		private CircleImageView icon;
		private TextView name;
		private TextView description;
		private RelativeLayout container;
	}

}
