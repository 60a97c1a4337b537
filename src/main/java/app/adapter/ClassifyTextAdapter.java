/*
 * Shows category names as single text rows, and highlights any row whose item reports checked;
 * rows are reused through a ViewHolder kept in each view's tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvizo.R;
import com.zenvizo.model.ClassifyItem;

import java.util.List;

public class ClassifyTextAdapter extends BaseAdapter {
	
	protected Context context;
	protected LayoutInflater inflater;
	protected List<ClassifyItem> items;
	
	public ClassifyTextAdapter(Context context,List<ClassifyItem> items) {
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		// A null list yields no rows; getItem and getView read the list without a null check.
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
			// With a null parent, the layout_ attributes on the inflated root are not applied.
			convertView = inflater.inflate(R.layout.item_classification_text, null);
			holder = new ViewHolder();
			holder.text = (TextView)convertView.findViewById(R.id.textview_sub_address);
			holder.container = (LinearLayout)convertView.findViewById(R.id.linearlayout_container);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		holder.text.setText(items.get(position).getCatname());
		// The background is set in both branches, because a recycled row may still carry the
		// previous item's highlight.
		if (items.get(position).isChecked()) {
			holder.container.setBackgroundResource(R.color.gray_classificaiton_3);
		}else {
			holder.container.setBackgroundResource(R.color.press_normal_color);
		}
		return convertView;
	}
	
	static class ViewHolder{
		private TextView text;
		private LinearLayout container;
	}

}
