/*
 * Lists refund reasons as one text row each, with a divider line under each reason. The line is
 * red when that Reason reports itself checked and gray otherwise. The checked state lives in the
 * Reason objects, so the adapter only reflects it when rows are bound. Rows are recycled through a
 * ReasonHolder kept in the view tag.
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

public class RefundReasonAdapter extends BaseAdapter {

	protected Context context;
	protected List<Reason> reasons;
	protected LayoutInflater inflater;


	public RefundReasonAdapter(Context context, List<Reason> reasons) {
		this.context = context;
		this.reasons = reasons;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null reason list yields no rows instead of failing.
		return reasons == null ? 0 : reasons.size();
	}

	@Override
	public Object getItem(int position) {
		return reasons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReasonHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_refund, null);
			holder = new ReasonHolder();
			holder.reasonView = (TextView) convertView.findViewById(R.id.textview_reason_content);
			holder.lineView = convertView.findViewById(R.id.view_line);

			convertView.setTag(holder);
		} else {
			holder = (ReasonHolder) convertView.getTag();
		}

		holder.reasonView.setText(reasons.get(position).getReason());

		// Both branches set the color, so a recycled row never keeps the line color of the reason
		// it showed before.
		if (reasons.get(position).isChecked()) {
			holder.lineView.setBackgroundResource(R.color.red);
		} else {
			holder.lineView.setBackgroundResource(R.color.gray_refund_line_color);
		}

		return convertView;
	}

	static class ReasonHolder {
		private TextView reasonView;
		private View lineView;
	}
}
