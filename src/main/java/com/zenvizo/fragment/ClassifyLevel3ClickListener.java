/*
 * Opens the goods list for a tapped third-level category, passing its id and name as the "id" and
 * "title" extras. Position indexes level3Items directly, which the second-level listener fills.
 */
package com.zenvizo.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvizo.activity.GoodsItemListActivity;

class ClassifyLevel3ClickListener implements AdapterView.OnItemClickListener {
	final ClassifyFragment fragment;

	ClassifyLevel3ClickListener(ClassifyFragment classifyFragment) {
		this.fragment = classifyFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(fragment.getActivity(),
				GoodsItemListActivity.class);
		intent.putExtra("id", fragment.level3Items.get(position).getId());
		intent.putExtra("title", fragment.level3Items.get(position).getCatname());
		fragment.startActivity(intent);
	}
}
