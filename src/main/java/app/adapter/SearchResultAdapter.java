/*
 * Lists search results, with each row showing a result's key and its record count inserted into
 * the record_num_string template. Rows are recycled through a SearchHolder kept in the view tag,
 * and a null result list produces an empty list.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvizo.R;
import com.zenvizo.model.SearchResult;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
	protected Context context;
	protected List<SearchResult> results;
	protected LayoutInflater inflater;

	public SearchResultAdapter(Context context, List<SearchResult> results) {
		this.context = context;
		this.results = results;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null result list counts as zero rows, so the list simply shows nothing.
		return results == null ? 0 : results.size();
	}

	@Override
	public Object getItem(int position) {
		return results.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchHolder holder = null;
		// Child views are looked up once per newly inflated row; later binds reuse the holder from
		// the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_search_result, null);
			holder = new SearchHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.textview_search_nam);
			holder.numView = (TextView) convertView.findViewById(R.id.textview_search_result_num);

			convertView.setTag(holder);
		} else {
			holder = (SearchHolder) convertView.getTag();
		}

		holder.nameView.setText(results.get(position).getKey());
		// The count is concatenated with an empty string, so the format call receives it as a
		// String rather than a number.
		holder.numView.setText(String.format(context.getString(R.string.record_num_string), results.get(position).getLen()+""));

		return convertView;
	}

	static class SearchHolder {
		private TextView nameView, numView;
	}
}
