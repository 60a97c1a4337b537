/*
 * Shows shipment tracking entries as rows of address and time, in reverse list order, so the
 * list's last item appears at the top. Rows are reused through a ViewHolder kept in each view's
 * tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvizo.R;
import com.zenvizo.model.Express;

import java.util.List;

public class ExpressAdapter extends BaseAdapter {
	
	protected Context context;
	protected LayoutInflater inflater;
	protected List<Express> items;
	
	public ExpressAdapter(Context context,List<Express> items){
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		// A null list yields no rows; getView reads items.size() without a null check.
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
			convertView = inflater.inflate(R.layout.item_express, null);
			holder = new ViewHolder();
			holder.address = (TextView)convertView.findViewById(R.id.textview_address);
			holder.time = (TextView)convertView.findViewById(R.id.textview_express_time);
			holder.circle = (ImageView)convertView.findViewById(R.id.imageview_circle);
			holder.line = convertView.findViewById(R.id.view_viewline);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		// The position is mirrored: with four items, position 0 shows index 3 and position 3 shows
		// index 0.
		holder.address.setText(items.get(items.size()-1-position).getAddress());
		holder.time.setText(items.get(items.size()-1-position).getTime());
		return convertView;
	}
	
	static class ViewHolder{
		private TextView address;
		private TextView time;
		private ImageView circle;
		private View line;
	}

}
