/*
 * Supplies a list widget with one text row per cancellation reason in the given list, and reuses
 * each inflated row through a holder kept in the row's tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvizo.R;
import com.zenvizo.model.Reason;

import java.util.List;

public class CancelReasonAdapter extends BaseAdapter {
	protected Context context;
	protected LayoutInflater inflater;
	protected List<Reason> reasons;
	
	public CancelReasonAdapter(Context context,List<Reason> reasons){
		this.context = context;
		this.reasons = reasons;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		// A null list counts as zero rows, but getItem and getView index the list without a null
		// check.
		return reasons==null?0:reasons.size();
	}

	public Object getItem(int position) {
		return reasons.get(position);
	}

	public long getItemId(int position) {
		// The id is the position itself, so an id does not follow its item if the list is
		// reordered.
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// A reused row already carries its ViewHolder in its tag, so the view lookup runs once per
		// inflated row.
		if (view == null) {
			view = inflater.inflate(R.layout.item_cancel_pay_reason, null);
			holder = new ViewHolder();
			holder.reasonText = (TextView)view.findViewById(R.id.textview_sub_address);
			view.setTag(holder);
		}else {
			holder = (ViewHolder)view.getTag();
		}
		holder.reasonText.setText(reasons.get(position).getReason());
		return view;
	}
	
	static class ViewHolder{
		private TextView reasonText;
	}
}
