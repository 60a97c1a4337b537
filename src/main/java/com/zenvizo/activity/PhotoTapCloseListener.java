/*
 * Tap listener for photos in ImageScaleActivity's pager: a tap anywhere on a photo closes the
 * activity that owns the adapter.
 */
package com.zenvizo.activity;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoTapCloseListener implements PhotoViewAttacher.OnViewTapListener {

    final ImageScaleActivity.ImagePagerAdapter owner;

    PhotoTapCloseListener(ImageScaleActivity.ImagePagerAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        owner.activity.finish();
    }
}
