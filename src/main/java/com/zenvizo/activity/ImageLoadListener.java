/*
 * Chains the comment image loads. When image index finishes, its bitmap becomes that view's
 * background and loading of index + 1 starts. Only completion continues the chain, so a failed or
 * cancelled load stops all later images.
 */
package com.zenvizo.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadListener extends SimpleImageLoadingListener {
	final GoodsDetailsActivity activity;
	private final ImageView imageView;
	private final int index;
	
	ImageLoadListener(GoodsDetailsActivity activity, ImageView imageView, int index) {
		this.activity = activity;
		this.imageView = imageView;
		this.index = index;
	}
	
	@Override
	public void onLoadingComplete(String imageUri,
			View view, Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
		imageView.setBackgroundDrawable(new BitmapDrawable(loadedImage));
		// Example: with 3 URLs, finishing index 2 tests 3 < 3, and the chain ends there.
		if (index + 1 < activity.commentImageUrls.size()) {
			activity.loadCommentImage(index + 1, activity.commentImages[index + 1]);
		}
	}
}
