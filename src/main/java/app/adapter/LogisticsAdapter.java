/*
 * Binds each Logistics item to a row of the item_refund layout, putting its text in the reason
 * text view and colouring the row's line view by the item's checked state.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvizo.R;
import com.zenvizo.model.Logistics;

import java.util.List;

/**
 * List of logistics companies built from Logistics items, showing the getCn() text. A null list is
 * shown as empty.
 */
public class LogisticsAdapter extends BaseAdapter {
	protected Context context;
	protected List<Logistics> items;
	protected LayoutInflater inflater;

	public LogisticsAdapter(Context ctx, List<Logistics> items) {
		super();
		this.context = ctx;
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		LogisticsHolder holder;
		if (v == null) {
			// The refund-reason row layout is reused here; only its text view and line view are
			// looked up and kept in the holder.
			v = inflater.inflate(R.layout.item_refund, null);
			holder = new LogisticsHolder();
			holder.reasonText = (TextView) v.findViewById(R.id.textview_reason_content);
			holder.lineView = v.findViewById(R.id.view_line);
			v.setTag(holder);
			
		} else {
			holder = (LogisticsHolder) v.getTag();
		}

		holder.reasonText.setText(items.get(position).getCn());
		// Both branches set the line colour, so a recycled row never keeps the red of a previously
		// checked item: checked rows get red, others the gray refund line colour.
		if(items.get(position).isChecked()){
			holder.lineView.setBackgroundResource(R.color.red);
		}else{
			holder.lineView.setBackgroundResource(R.color.gray_refund_line_color);
		}
		return v;
	}

	static class LogisticsHolder {
		private TextView reasonText;
		private View lineView;
	}
}
