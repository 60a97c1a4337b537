/*
 * Handles a tap on one home section's "more" control: it opens GetMoreActivity with that section's
 * label as the title, its one-based position as both the id and kwd extras, and a promot flag only
 * for promoted sections.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.zenvizo.activity.GetMoreActivity;

class GetMoreClickListener implements View.OnClickListener {
	final HomeOthersAdapter adapter;
	private final int position;

	GetMoreClickListener(HomeOthersAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.context, GetMoreActivity.class);
		intent.putExtra("title", adapter.items.get(position).getLable());
		intent.putExtra("id", String.valueOf(position + 1));
		intent.putExtra("kwd", String.valueOf(position + 1));
		if (adapter.items.get(position).isPromot()) {
			intent.putExtra("promot", true);
		}
		adapter.context.startActivity(intent);
	}
}
