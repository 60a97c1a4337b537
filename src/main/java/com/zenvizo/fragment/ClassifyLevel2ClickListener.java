/*
 * Handles a tap on a second-level category. It either shows that category's third-level items, or
 * opens the goods list for it when it has none. The third-level data is one flat run of groups, so
 * the tapped row's group is found from index1 and the tap position.
 */
package com.zenvizo.fragment;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.zenvizo.R;
import com.zenvizo.activity.GoodsItemListActivity;

class ClassifyLevel2ClickListener implements AdapterView.OnItemClickListener {
	final ClassifyFragment fragment;

	ClassifyLevel2ClickListener(ClassifyFragment classifyFragment) {
		this.fragment = classifyFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		for (int i = 0; i < fragment.level2Items.size(); i++) {
			fragment.level2Items.get(i).setChecked(false);
		}
		fragment.level2Adapter.notifyDataSetChanged();
		if (fragment.classification != null
				&& fragment.classification.getClassificaiontThree() != null) {
			// Level-3 lists follow all level-2 rows in order: skip those of the level-1 rows above
			fragment.index2 = position;
			// Example: if first-level rows 0 and 1 have 3 and 4 second-level items, tapping
			// position 2 under row 2 gives index2 = 2 + 3 + 4 = 9.
			for (int i = 0; i < fragment.index1; i++) {
				fragment.index2 += fragment.classification.getClassificaiontTwo().get(i).size();
			}
			if (fragment.index2 < fragment.classification.getClassificaiontThree().size()) {
				// Open the third level only when its items belong to the tapped category
				if (fragment.classification.getClassificaiontThree().get(fragment.index2)
						.size() > 0
						&& fragment.level2Items
								.get(position)
								.getId()
								.equals(fragment.classification
										.getClassificaiontThree().get(fragment.index2)
										.get(0).getParid())) {
					fragment.level2Items.get(position).setChecked(true);
					// Slides the third list in only if it is hidden and the second list is on
					// screen.
					if (!fragment.level3Shown && fragment.level2Shown) {
						Animation animation = AnimationUtils.loadAnimation(
								fragment.getActivity(), R.anim.listview_enter);
						fragment.level3List.startAnimation(animation);
						fragment.level3List.setVisibility(View.VISIBLE);
						fragment.level3Shown = true;
					}
					// Refilled in place so the third adapter shows the found group.
					fragment.level3Items.removeAll(fragment.level3Items);
					fragment.level3Items.addAll(fragment.classification
							.getClassificaiontThree().get(fragment.index2));
					fragment.level3Adapter.notifyDataSetChanged();
				} else {
					if (fragment.level3Shown) {
						fragment.hideLevel3List();
						fragment.level3Shown = false;
					}
					// An empty group, or one whose first item has a different parent, opens the
					// goods list with the category's id and name as "id" and "title".
					Intent intent = new Intent(fragment.getActivity(),
							GoodsItemListActivity.class);
					intent.putExtra("id", fragment.level2Items.get(position)
							.getId());
					intent.putExtra("title", fragment.level2Items.get(position)
							.getCatname());
					fragment.startActivity(intent);
				}
			} else {
				// An index beyond the third-level data also opens the goods list.
				if (fragment.level3Shown) {
					fragment.hideLevel3List();
					fragment.level3Shown = false;
				}
				Intent intent = new Intent(fragment.getActivity(),
						GoodsItemListActivity.class);
				intent.putExtra("id", fragment.level2Items.get(position).getId());
				intent.putExtra("title", fragment.level2Items.get(position)
						.getCatname());
				fragment.startActivity(intent);
			}

		}
	}
}
