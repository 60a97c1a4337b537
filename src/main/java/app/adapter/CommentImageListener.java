/*
 * Receives a finished comment image load and sets it as the target view's background only when the
 * adapter's requestedUrls still maps that view to the loaded URL. For example, a view that asked
 * for a.jpg and was then rebound to b.jpg ignores the late a.jpg result.
 */
package app.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class CommentImageListener extends SimpleImageLoadingListener {
	final CommentAdapter adapter;
	private final ImageView imageView;

	CommentImageListener(CommentAdapter adapter, ImageView imageView) {
		super();
		this.adapter = adapter;
		this.imageView = imageView;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
		if (imageUri.equals(adapter.requestedUrls.get(imageView))) {
			imageView.setBackgroundDrawable(new BitmapDrawable(loadedImage));
		}
	}

}
