/*
 * Handles the reply for one after-sale image upload and records the result in the activity's
 * shared upload state. Each reply then calls uploadNextImage, whether it succeeded or not. A
 * non-empty URL is appended to pendingImages with a trailing comma. An empty URL or a failed
 * request marks the position as failed and appends its one-based number, so position 2 is written
 * as "3,".
 */
package com.zenvizo.activity;

import app.util.ResponseParser;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class AfterSaleItemHandler extends AsyncHttpResponseHandler {

    final AfterSaleActivity activity;

    private final int position;

    AfterSaleItemHandler(AfterSaleActivity activity, int position) {
        super();
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        String response = new String(bytes);
        String url = ResponseParser.parseImage(response);
        if (url.length() > 0) {
            activity.uploadIndex = 0;
            activity.pendingImages += url + ",";
            if (activity.failedPicIndexes.contains(position)) {
                // The cast to Integer makes List.remove(Object) remove the value rather than the
                // element at index position.
                activity.failedPicIndexes.remove((Integer) position);
            }
        } else {
            if (!activity.failedPicIndexes.contains(position)) {
                activity.failedPicIndexes.add(position);
            }
            activity.failedFile += (position +1) + ",";
        }
        activity.uploadNextImage();
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        if (!activity.failedPicIndexes.contains(position)) {
            activity.failedPicIndexes.add(position);
        }
        activity.failedFile += (position+1) + ",";
        activity.uploadNextImage();
    }
}
