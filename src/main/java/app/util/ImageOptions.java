/*
 * Builds Universal Image Loader display options. The default and fallback sets show a loading
 * drawable and an error drawable; the no-placeholder set shows neither. All three cache to disk,
 * scale by integer subsampling and decode as RGB_565. Each getter builds a new DisplayImageOptions
 * and also stores it in the shared options field, so that field holds whichever set was built
 * last.
 */
package app.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.zenvizo.R;

/**
 * 图片加载参数
 *
 */
public class ImageOptions {

	/**
	 * This field is public and not final, so getInstance returns whatever object it holds at the
	 * time of the call.
	 */
	public static ImageOptions INSTANCE = new ImageOptions();

	DisplayImageOptions options = null;
	int retryCount = 0;

	public static ImageOptions getInstance() {
		return INSTANCE;
	}

	// 默认图片加载参数
	public DisplayImageOptions getDefaultOptions() {
		// The empty-URI and failure drawables are the same, so a missing address and a failed load
		// look identical.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.pic_loading)
				.showImageForEmptyUri(R.drawable.image_false)
				.showImageOnFail(R.drawable.image_false)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		return options;
	}
	
	// 不设置加载中与出错时显示的图片
	public DisplayImageOptions getNoPlaceholderOptions() {
		options = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		return options;
	}
	
	/**
	 * Builds exactly the same options as getDefaultOptions.
	 */
	public DisplayImageOptions getFallbackOptions() {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.pic_loading)
				.showImageForEmptyUri(R.drawable.image_false)
				.showImageOnFail(R.drawable.image_false)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		return options;
	}

}
