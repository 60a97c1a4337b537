/*
 * Receives the loaded product image and sets it as the host image view's background, but only
 * while the fragment is still added, since getResources needs an attached fragment.
 */
package com.zenvizo.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadListener extends SimpleImageLoadingListener {
    final ProductImageFragment host;

    ImageLoadListener(ProductImageFragment productImageFragment) {
        this.host = productImageFragment;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (this.host.isAdded()) {
            this.host.imageView.setBackgroundDrawable(new BitmapDrawable(this.host.getResources(), loadedImage));
        }
    }
}
