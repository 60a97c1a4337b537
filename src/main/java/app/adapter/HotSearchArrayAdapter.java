/*
 * Same cell layout as the list-based hot search adapter, but backed by a String array; each entry
 * fills the text of one item_gridview_hot_search cell.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvizo.R;

public class HotSearchArrayAdapter extends BaseAdapter {
	
	protected Context context;
	protected String[] names;
	protected LayoutInflater inflater;

	public HotSearchArrayAdapter(Context ctx, String[] names) {
		super();
		this.context = ctx;
		this.names = names;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// A null array gives zero cells, so no cells are requested for it.
		return names == null ? 0 : names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		HotSearchArrayHolder holder;
		if (v == null) {
			v = inflater.inflate(R.layout.item_gridview_hot_search, null);
			holder = new HotSearchArrayHolder();
			holder.nameText = (TextView) v.findViewById(R.id.textview_search_name);
			v.setTag(holder);	
		} else {
			holder = (HotSearchArrayHolder) v.getTag();
		}
		// Text is set on every bind, because a recycled cell still shows the previous entry until
		// replaced.
		holder.nameText.setText(names[position]);
		return v;
	}

	static class HotSearchArrayHolder {
		private TextView nameText;
	}
}
