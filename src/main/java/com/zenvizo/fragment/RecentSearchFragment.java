/*
 * Lists saved search keywords from ShoppingDao, one inflated row per keyword, and offers a button
 * that clears them after a confirm dialog. Every onResume reloads the list from storage and resets
 * the dialog and button texts; keywords and historyStore are created in onActivityCreated, which
 * runs before onResume. Tapping a row opens a keyword search through SearchHistoryClickListener.
 */
package com.zenvizo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.db.ShoppingDao;

import com.zenvizo.R;
import com.zenvizo.view.MessageDialog;

import java.util.ArrayList;

public class RecentSearchFragment extends Fragment implements View.OnClickListener {

	private ArrayList<String> keywords;
	private LinearLayout historyContainer;
	private Button clearButton;
	private ShoppingDao historyStore;
	private TextView emptyText;
	private MessageDialog confirmDialog;
	
	private LinearLayout.LayoutParams itemParams;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.fragment_recent_search, container, false);
		historyContainer = (LinearLayout) rootView.findViewById(R.id.linearlayout_history_container);
		clearButton = (Button) rootView.findViewById(R.id.button_clear_history);
		clearButton.setOnClickListener(this);
		confirmDialog = new MessageDialog(getActivity(), getString(R.string.confirm_tips_string), 
										  getString(R.string.confirm_to_clear_search_history));
		// Both dialog buttons report back to this onClick, where button_cancel and button_confirm
		// are handled.
		confirmDialog.setOnPositiveListener(this);
		confirmDialog.setOnNegativeListener(this);
		emptyText = (TextView) rootView.findViewById(R.id.textview_no_data);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		historyStore = new ShoppingDao(getActivity());
		keywords = new ArrayList<String>();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		confirmDialog.resetTips(getString(R.string.confirm_tips_string), getString(R.string.confirm_to_clear_search_history));
		clearButton.setText(getString(R.string.clear_history_string));
		// Emptying before refilling keeps repeated resumes from duplicating keywords.
		keywords.removeAll(keywords);
		keywords.addAll(historyStore.getSearchHistory());
		// With no history the clear button is hidden and emptyText is shown.
		if(keywords.size() <= 0) {
			clearButton.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
		} else {
			clearButton.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);
		}
		renderHistory();
	}
	
	private void renderHistory() {
		
		// Old rows are removed first, so calling this again rebuilds the list instead of adding to
		// it.
		historyContainer.removeAllViews();
		TextView nameView;
		itemParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		for(int i = 0; i < keywords.size(); i++) {
			RelativeLayout historyLayout = (RelativeLayout) getActivity().getLayoutInflater().inflate(
											   R.layout.item_search_history, null, false);
			nameView = (TextView) historyLayout.findViewById(R.id.textview_search_nam);
			nameView.setText(keywords.get(i));
			historyContainer.addView(historyLayout, itemParams);
			// Each listener keeps its row's TextView and reads the keyword from it when tapped.
			historyLayout.setOnClickListener(new SearchHistoryClickListener(this, nameView));
		}
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()) {
		case R.id.button_clear_history:
			// show() only opens the dialog; the history is cleared later, in the button_confirm
			// case.
			confirmDialog.show();
			
			renderHistory();
			break;
			
		case R.id.button_cancel:
			confirmDialog.dismiss();
			break;
			
		case R.id.button_confirm:
			confirmDialog.dismiss();
			// Memory, storage and rows are cleared together so the screen matches the empty store
			// without waiting for onResume.
			keywords.removeAll(keywords);
			historyStore.clearSearchHistory();
			historyContainer.removeAllViews();
			clearButton.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
			break;
		}
	}
	
}
