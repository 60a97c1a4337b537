/*
 * Handles a tap on a first-level category. It makes that row the only checked one and stores its
 * position in index1. It slides in the second-level list if it is hidden and closes any open
 * third-level list. The second-level list is then refilled from the group at the same position in
 * classification; a position beyond that data leaves the previous items in place.
 */
package com.zenvizo.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.zenvizo.R;

class ClassifyLevel1ClickListener implements AdapterView.OnItemClickListener {
	final ClassifyFragment fragment;

	ClassifyLevel1ClickListener(ClassifyFragment classifyFragment) {
		this.fragment = classifyFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		for (int i = 0; i < fragment.level1Items.size(); i++) {
			fragment.level1Items.get(i).setChecked(false);
		}
		fragment.level1Items.get(position).setChecked(true);
		fragment.index1 = position;
		fragment.level1Adapter.notifyDataSetChanged();
		if (!fragment.level2Shown) {
			Animation animation = AnimationUtils.loadAnimation(fragment.getActivity(),
					R.anim.listview_enter);
			fragment.level2List.startAnimation(animation);
			fragment.level2List.setVisibility(View.VISIBLE);
			fragment.level2Shown = true;
		}
		if (fragment.level3Shown) {
			fragment.hideLevel3List();
		}

		// Second-level groups are indexed by first-level position: group i holds the children of
		// first-level row i.
		if (fragment.classification != null
				&& fragment.classification.getClassificaiontTwo() != null
				&& position < fragment.classification.getClassificaiontTwo().size()) {
			fragment.level2Items.removeAll(fragment.level2Items);
			fragment.level2Items.addAll(fragment.classification
					.getClassificaiontTwo().get(position));
			fragment.level2Adapter.notifyDataSetChanged();
		}
	}
}
