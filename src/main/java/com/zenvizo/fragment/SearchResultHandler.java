/*
 * Fills the search fragment's suggestion list from the server's search reply, clearing the old
 * suggestions first, so an empty or unparsable reply leaves the list empty. Both callbacks do
 * nothing once the fragment is no longer added, because getActivity and getString need an attached
 * fragment.
 */
package com.zenvizo.fragment;

import com.zenvizo.R;
import com.zenvizo.model.SearchResult;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import app.util.ResponseParser;
import app.util.ToastUtil;

class SearchResultHandler extends AsyncHttpResponseHandler {
	final Search_main_Fragment searchFragment;

	SearchResultHandler(Search_main_Fragment fragment) {
		this.searchFragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode,
			org.apache.http.Header[] headers, byte[] responseBody) {
		if (searchFragment.isAdded()) {
			// Old suggestions are cleared and shown empty before the new reply is parsed.
			searchFragment.searchResults.removeAll(searchFragment.searchResults);
			searchFragment.suggestionAdapter.notifyDataSetChanged();
			String response = new String(responseBody);
			ArrayList<SearchResult> results = ResponseParser
					.parseSearchResults(response);
			// A null or empty result adds nothing, so the list stays cleared.
			if (results != null && results.size() > 0) {
				searchFragment.searchResults.addAll(results);
				searchFragment.suggestionAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onFailure(int statusCode,
			org.apache.http.Header[] headers, byte[] responseBody,
			Throwable error) {
		if (searchFragment.isAdded()) {
			ToastUtil.showToast(searchFragment.getActivity(), searchFragment.getString(R.string.get_data_err));
		}
	}
}
