package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;

// 下载图片，存入磁盘缓存与ImageLoader的内存缓存，再通过handler发出结果（失败时obj为null）
class ImageDownloadThread extends Thread {
	private final ImageLoader loader;
	private final String url;
	private final ImageHandler handler;

	ImageDownloadThread(ImageLoader loader, String url, ImageHandler handler) {
		this.loader = loader;
		this.url = url;
		this.handler = handler;
	}

	@Override
	public void run() {
		Bitmap bitmap = null;
		try {
			// No connect or read timeout is set here, unlike HttpUtils.get.
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = conn.getInputStream();
			// decodeStream returns null for data it cannot decode; then nothing is cached and null
			// is sent.
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
			conn.disconnect();
			if (bitmap != null) {
				// A soft reference lets the GC drop the bitmap under memory pressure, so a later
				// memory lookup can miss.
				loader.memoryCache.put(url, new SoftReference<Bitmap>(bitmap));
				// 磁盘缓存文件名取url结尾，与ImageLoader查找时一致
				File dir = new File(ImageLoader.CACHE_DIR);
				dir.mkdirs();
				FileOutputStream out = new FileOutputStream(new File(dir, url.substring(url.lastIndexOf("/") + 1)));
				// PNG is lossless, so the quality value 100 is ignored.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A reply is sent in every case, including after an IOException, so the handler always
		// gets exactly one message.
		Message message = handler.obtainMessage();
		message.obj = bitmap;
		handler.sendMessage(message);
	}
}
