/*
 * Opens GoodsItemListActivity as a keyword search for one history row: the row's text is sent as
 * both kwd and title, with id "-1000", the id the product fragments treat as a search.
 */
package com.zenvizo.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenvizo.activity.GoodsItemListActivity;

class SearchHistoryClickListener implements View.OnClickListener {
	
	final RecentSearchFragment fragment;

	SearchHistoryClickListener(RecentSearchFragment fragment, TextView nameView) {
		this.fragment = fragment;
		this.keywordView = nameView;
	}

	private final TextView keywordView;

	@Override
	public void onClick(View v) {
		
		Intent intent = new Intent(fragment.getActivity(), GoodsItemListActivity.class);
		// The keyword is read at click time from the row's TextView, which renderHistory filled.
		intent.putExtra("kwd", keywordView.getText().toString());
		intent.putExtra("title", keywordView.getText().toString());
		intent.putExtra("id", "-1000");
		fragment.startActivity(intent);
	}
}
