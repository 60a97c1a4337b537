/*
 * Eagerly created singleton whose clearCache() empties Universal Image Loader's memory cache and
 * then its disk cache through the shared ImageLoader.
 */
package image;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片缓存管理（Universal Image Loader 的内存与磁盘缓存）
 */
public class ImageCacheManager {

	private static ImageCacheManager instance = new ImageCacheManager();

	private ImageCacheManager() {
	}

	public static ImageCacheManager getInstance() {
		return instance;
	}

	public void clearCache() {
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}
}
