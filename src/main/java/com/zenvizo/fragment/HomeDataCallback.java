/*
 * Handles the home-data request. On success it replaces the host's home data, rebuilds the brands,
 * others, categories and banner in that order, and saves the raw body to the cache file. On
 * failure it redraws from that cached copy instead. Both paths dismiss the progress dialog and end
 * a running pull-to-refresh.
 */
package com.zenvizo.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import app.api.AppConstants;
import app.util.FileCache;
import app.util.ResponseParser;

class HomeDataCallback extends AsyncHttpResponseHandler {
    final HomeFragment host;

    HomeDataCallback(HomeFragment homeFragment) {
        this.host = homeFragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        this.host.progressDialog.dismiss();
        String responseString = new String(responseBody);
        this.host.homeData = ResponseParser.parseHomeData(responseString);
        this.host.showBrands();
        this.host.showOthers();
        this.host.showCategories();
        this.host.setupBanner();
        if (responseString != null) {
            FileCache.write(AppConstants.MAIN_DATA_DIR, responseString, false);
        }
        // The flag is cleared here so a later plain load does not stop a refresh that never
        // started.
        if (this.host.refreshing) {
            this.host.finishRefresh();
            this.host.refreshing = false;
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        this.host.progressDialog.dismiss();
        if (this.host.refreshing) {
            this.host.finishRefresh();
            this.host.refreshing = false;
        }
        // After a failed fetch the screen shows the last response that was saved.
        this.host.loadCachedData();
    }
}
