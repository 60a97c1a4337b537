/*
 * Looks up a bitmap for a web path in three places. It first checks an in-memory map of soft
 * references, then a disk directory by the path's last segment, and otherwise starts a download
 * thread whose result reaches the listener through an ImageHandler. A non-null return means the
 * bitmap is available now. Null means the listener will be called later.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 图片加载服务
 */
public class ImageLoader {
	public final static String CACHE_DIR = "/mnt/sdcard/shopapp/tempimg/" ;
	/**
	 * Soft references let the garbage collector reclaim cached bitmaps when memory runs low.
	 */
	HashMap<String, SoftReference<Bitmap>> memoryCache = null;

	public ImageLoader() {
		memoryCache = new HashMap<String, SoftReference<Bitmap>>();
	}

	public Bitmap loadBitmap(ImageView imageView, String webPath,
			ImageLoadListener listener) {
		// A key whose soft reference has been cleared skips the disk lookup and goes straight to a
		// download.
		if (memoryCache.containsKey(webPath)) {
			// 如果位图缓存中有则直接返回
			SoftReference<Bitmap> refObj = memoryCache.get(webPath);
			Bitmap bitmap = refObj.get();
			if (bitmap != null) {
				return bitmap;
			}
		} else {
			// A path ending in /img/a.jpg gives a.jpg, which is then matched against the file
			// names in CACHE_DIR.
			String nameStr = webPath.substring(webPath.lastIndexOf("/") + 1);	//取出远程url结尾
			File cacheDir = new File(CACHE_DIR);
			File[] cachedFiles = cacheDir.listFiles();
			if (cachedFiles != null) {
				// 在已缓存图片中查找同名文件
				int i = 0;
				while (i < cachedFiles.length) {
					if (nameStr.equals(cachedFiles[i].getName()))
						break;
					i++;
				}
				if (i < cachedFiles.length) {
					//从本地加载
					return BitmapFactory.decodeFile(CACHE_DIR + nameStr);
				}
			}
		}
		// 若位图缓存与磁盘缓存都没有则开线程下载
		final ImageHandler handler = new ImageHandler(this, listener, imageView);
		// 开线程下载图片
		// 由handler发送通知
		new ImageDownloadThread(this, webPath, handler).start();
		return null;
	}

	public interface ImageLoadListener {
		public void onBitmapLoaded(ImageView imageView, Bitmap bitmap);
	}
}
