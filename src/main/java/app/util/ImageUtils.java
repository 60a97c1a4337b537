package app.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ImageUtils {

	/**
	 * 将位图缩放到指定宽高并转换为Drawable
	 */
	public static Drawable createDrawable(Bitmap bitmap, int width, int height) {
		// Width and height are used as given, so the aspect ratio is not kept; true turns on
		// filtering.
		return new BitmapDrawable(Bitmap.createScaledBitmap(bitmap, width, height, true));
	}
}
