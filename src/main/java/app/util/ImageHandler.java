/*
 * Handler that takes the bitmap carried in a message's obj field and passes it to the listener,
 * together with the image view captured at construction.
 */
package app.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

// 此handler监听imageDownload线程的结果，并回调listener
class ImageHandler extends Handler {
	final ImageLoader loader;
	private final ImageLoader.ImageLoadListener listener;
	private final ImageView imageView;

	/**
	 * The default Handler constructor binds to the looper of the constructing thread, so messages
	 * are handled on that thread.
	 */
	ImageHandler(ImageLoader loader, ImageLoader.ImageLoadListener listener,
			ImageView imageView) {
		this.loader = loader;
		this.listener = listener;
		this.imageView = imageView;
	}

	@Override
	public void handleMessage(Message message) {
		// An obj that is not a Bitmap throws ClassCastException, while a null obj reaches the
		// listener as null.
		listener.onBitmapLoaded(imageView, (Bitmap) message.obj);
	}
}
