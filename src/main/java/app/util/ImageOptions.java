package app.util;

import android.graphics.Bitmap;

import bc.DisplayImageOptions;
import bd.ImageScaleType;

import com.zenvizo.R;

/**
 * 图片加载参数
 *
 */
public class ImageOptions {

	/**
	 * Shared instance. Each getter builds a new options object and also stores it in the options
	 * field, which is overwritten on every call.
	 */
	public static ImageOptions INSTANCE = new ImageOptions();

	DisplayImageOptions options = null;
	int retryCount = 0;

	public static ImageOptions getInstance() {
		return INSTANCE;
	}

	// 默认图片加载参数
	public DisplayImageOptions getDefaultOptions() {
		options = new DisplayImageOptions.Builder()
				.b(R.drawable.pic_loading)
				.c(R.drawable.image_false)
				.d(R.drawable.image_false)
				.d(true)
				.a(ImageScaleType.IN_SAMPLE_INT)
				.a(Bitmap.Config.RGB_565)
				.d();
		return options;
	}
	
	// 不设置加载中与出错时显示的图片
	public DisplayImageOptions getNoPlaceholderOptions() {
		options = new DisplayImageOptions.Builder()
				.d(true)
				.a(ImageScaleType.IN_SAMPLE_INT)
				.a(Bitmap.Config.RGB_565)
				.d();
		return options;
	}
	
	/**
	 * Built with the same settings as getDefaultOptions.
	 */
	public DisplayImageOptions getFallbackOptions() {
		options = new DisplayImageOptions.Builder()
				.b(R.drawable.pic_loading)
				.c(R.drawable.image_false)
				.d(R.drawable.image_false)
				.d(true)
				.a(ImageScaleType.IN_SAMPLE_INT)
				.a(Bitmap.Config.RGB_565)
				.d();
		return options;
	}

}
