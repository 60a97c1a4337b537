/*
 * Shows one image per entry, using backgroundIds as each row's background resource. The row whose
 * index matches the stored selected position is grayed and the rest are transparent. The row count
 * comes from labels, so backgroundIds needs at least that many entries.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvizo.R;

public class ColorImageAdapter extends BaseAdapter {
	String[] labels;// 文字
	int[] backgroundIds;// 背景
	Context context;
	LayoutInflater inflater;
	int unusedIndex;

	/**
	 * -1 matches no position, so no row is highlighted until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;// 选中的位置

	public ColorImageAdapter(Context context, String[] labels, int[] backgroundIds) {
		this.context = context;
		this.labels = labels;
		this.backgroundIds = backgroundIds;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position itself rather than a label or a resource id.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mylist_item, null);
			holder = new ImageHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
			holder.colorLayout = (LinearLayout) convertView.findViewById(R.id.colorlayout);
			convertView.setTag(holder);
		} else {
			holder = (ImageHolder) convertView.getTag();
		}
		if (selectedPosition == position) {
			holder.colorLayout.setBackgroundColor(Color.LTGRAY);// 选中项背景做灰
		} else {
			holder.colorLayout.setBackgroundColor(Color.TRANSPARENT);// 其它项透明
		}
		holder.imageView.setBackgroundResource(backgroundIds[position]);
		return convertView;
	}

	/**
	 * 传入选中的位置
	 */
	public void setSelectedPosition(int position) {
		// Only stores the index; the new highlight appears once the caller calls
		// notifyDataSetChanged or the rows are bound again.
		selectedPosition = position;
	}

	public static class ImageHolder {
		public ImageView imageView;
		public LinearLayout colorLayout;
	}
}
