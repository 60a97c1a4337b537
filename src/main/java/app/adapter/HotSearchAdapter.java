/*
 * Grid adapter that shows each string of a hot-search list in one text cell, recycling cells
 * through a tag-held holder.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvizo.R;

import java.util.List;

public class HotSearchAdapter extends BaseAdapter {
	protected Context context;
	protected List<String> names;
	protected LayoutInflater inflater;

	public HotSearchAdapter(Context ctx, List<String> names) {
		super();
		this.context = ctx;
		this.names = names;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so no cells are requested for it.
		return names == null ? 0 : names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		HotSearchHolder holder;
		// A new cell is inflated and its text view cached only when there is no view to recycle;
		// reused cells take the holder from their tag.
		if (v == null) {
			v = inflater.inflate(R.layout.item_gridview_hot_search, null);
			holder = new HotSearchHolder();
			holder.nameText = (TextView) v.findViewById(R.id.textview_search_name);
			v.setTag(holder);	
		} else {
			holder = (HotSearchHolder) v.getTag();
		}
		holder.nameText.setText(names.get(position));
		return v;
	}

	static class HotSearchHolder {
		private TextView nameText;
	}
}
