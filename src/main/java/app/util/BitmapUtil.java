/*
 * Bitmap helpers for capturing an activity window, converting between bitmaps and PNG bytes,
 * rotating, decoding downscaled images from files, streams and assets, and saving JPEGs.
 * decodeFile and decodeStream first read only the image bounds, then choose an inSampleSize so the
 * wide side nears 480 or the tall side nears 800, and decode as RGB_565. The static appDirPath is
 * filled lazily by ensureAppDir, which getCameraImagePath calls before building its path under
 * external storage.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {
	// 外部存储目录
	private static final File externalDir = Environment.getExternalStorageDirectory();
	// 应用目录全路径
	private static String appDirPath = "";

	/**
	 * 截取activity界面的指定区域
	 */
	public Bitmap captureScreen(Activity activity) {
		View cv = activity.getWindow().getDecorView();

		// Enabling and building the drawing cache makes getDrawingCache return a bitmap of the
		// whole decor view. destroyDrawingCache afterwards releases that bitmap.
		cv.setDrawingCacheEnabled(true);
		cv.buildDrawingCache();
		Bitmap bmp = cv.getDrawingCache();
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the visible display frame is the height taken by the status bar.
		int statusBarHeight = frame.top;

		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		int height = activity.getWindowManager().getDefaultDisplay().getHeight();

		// Worked example: at density 2 on a 1080x1920 screen with a 50px status bar, the crop
		// starts at x 60 and y 250, with width 1080-160 = 920 and height 1920-50-640-(100-50) =
		// 1180. The region must fit inside the cached bitmap or createBitmap throws.
		Bitmap bp = Bitmap.createBitmap(bmp, dipToPx(activity, 30), dipToPx(activity, 100) + statusBarHeight, width - dipToPx(activity, 80),
				height - statusBarHeight - height/6*2 -(dipToPx(activity, 50) - statusBarHeight));

		cv.destroyDrawingCache();
		return bp;
	}
	
	
	// 截取activity内容区域，起始位置比captureScreen更靠上
	public Bitmap captureContentArea(Activity activity) {
		View cv = activity.getWindow().getDecorView();

		cv.setDrawingCacheEnabled(true);
		cv.buildDrawingCache();
		Bitmap bmp = cv.getDrawingCache();
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;

		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		int height = activity.getWindowManager().getDefaultDisplay().getHeight();

		// Uses the same crop as captureScreen but starts 50dp instead of 100dp below the status
		// bar. With the figures above, y becomes 150 and the size is unchanged.
		Bitmap bp = Bitmap.createBitmap(bmp, dipToPx(activity, 30), dipToPx(activity, 50) + statusBarHeight, width - dipToPx(activity, 80),
				height - statusBarHeight - height/6*2 -(dipToPx(activity, 50) - statusBarHeight));

		cv.destroyDrawingCache();
		return bp;
	}
	
	public static int dipToPx(Activity activity, float dipValue) {
		// A null activity gives 0, so every dp offset in the capture methods collapses to zero.
		if (activity == null)
			return 0;
		final float scale = activity.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 1dp at density 1.5 gives
		// 1.5+0.5 = 2.0, which becomes 2.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 图片转成字节数组
	 */
	public byte[] bitmapToBytes(Bitmap bm) {
		if (bm == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the encoder ignores the quality value 100.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * 字节数组转成图片
	 */
	public static Bitmap bytesToBitmap(byte[] buff) {
		if (buff == null || buff.length == 0) {
			return null;
		}
		// decodeByteArray returns null when the bytes are not a decodable image.
		return BitmapFactory.decodeByteArray(buff, 0, buff.length);
	}
	
	/**
	 * 确保应用目录存在
	 * @return 目录全路径
	 */
	private static String ensureAppDir() {
		// The empty string marks the path as not yet computed. After the first call, the stored
		// path is returned without checking the file system.
		if(appDirPath.equals("")) {
			// 应用目录全路径为外部存储/ygbh
			appDirPath = externalDir.getAbsolutePath() + "/ygbh";
			File appDir = new File(appDirPath);
			if(!appDir.exists()) {
				// mkdir creates only the final directory, so the external storage root must
				// already exist.
				appDir.mkdir();
			}
		}
		return appDirPath;
	}
	/**
	 * 图片旋转
	 * @param source 原图
	 * @param angle 旋转角度
	 */
	public static Bitmap rotateBitmap(Bitmap source,float angle){
		Matrix matrix = new Matrix();  
		matrix.postRotate(angle);
		// createBitmap places the rotated image at 0,0, so a 90 degree turn of a 200x100 source
		// yields 100x200. Passing false skips bilinear filtering.
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, false);
	}
	
	/**
	 * 根据文件生成位图
	 * @param pathName 绝对路径
	 */
	public Bitmap decodeFile(String pathName) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this call returns null and only fills outWidth and
		// outHeight.
		Bitmap bitmap = BitmapFactory.decodeFile(pathName, opts);
		opts.inJustDecodeBounds = false;
		int w = opts.outWidth;
		int h = opts.outHeight;
		int size = 0;
		// Worked example: a 2000x1500 landscape image gets 2000/480 = 4, and a 1200x3000 portrait
		// image gets 3000/800 = 3. A square image, or one already within bounds, gets 1.
		if (w > h && w > 480) {
			size = opts.outWidth / 480;
		} else if (w < h && h > 800) {
			size = opts.outHeight / 800;
		} else {
			size = 1;
		}
		if (size <= 0)
			size = 1;
		// The decoder rounds inSampleSize down to a power of two, so a computed 3 samples like 2.
		opts.inSampleSize = size;
		// 设置允许清理
		opts.inPurgeable = true;
		// RGB_565 stores two bytes per pixel and drops alpha, which halves memory compared with
		// ARGB_8888.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		// 设置临时存储
		opts.inInputShareable = true;
		try {
			bitmap = BitmapFactory.decodeFile(pathName, opts);
		} catch (OutOfMemoryError err) {
			System.gc();
		}
		return bitmap;
	}

	/**
	 * 根据流生成位图
	 */
	public Bitmap decodeStream(InputStream is) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// The bounds pass reads from a mark that the full decode goes back to.
		is = new BufferedInputStream(is);
		// A mark limit of Integer.MAX_VALUE lets reset rewind over however many bytes the bounds
		// pass consumed.
		is.mark(Integer.MAX_VALUE);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opts);
		opts.inJustDecodeBounds = false;
		int w = opts.outWidth;
		int h = opts.outHeight;
		int size = 0;
		if (w > h && w > 480) {
			size = opts.outWidth / 480;
		} else if (w < h && h > 800) {
			size = opts.outHeight / 800;
		} else {
			size = 1;
		}
		if (size <= 0)
			size = 1;
		opts.inSampleSize = size;
		// 设置允许清理
		opts.inPurgeable = true;
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		// 设置临时存储
		opts.inInputShareable = true;
		try {
			// If reset throws, the null bounds-pass result is returned.
			is.reset();
			bitmap = BitmapFactory.decodeStream(is, null, opts);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError err) {
			System.gc();
		}
		return bitmap;
	}

	/**
	 * 从assets中获取图片
	 */
	public Bitmap decodeAsset(Context context, String fileName) {
		AssetManager am = context.getResources().getAssets();
		InputStream is = null;
		Bitmap bitmap = null;
		// An IOException from opening the asset leaves bitmap null, and the trace is printed.
		try {
			is = am.open(fileName);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = false;
			int w = opts.outWidth;
			int h = opts.outHeight;
			int size = 0;
			if (w > h && w > 480) {
				size = opts.outWidth / 480;
			} else if (w < h && h > 800) {
				size = opts.outHeight / 800;
			} else {
				size = 1;
			}
			if (size <= 0)
				size = 1;
			opts.inSampleSize = size;
			// 设置允许清理
			opts.inPurgeable = true;
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			// 设置临时存储
			opts.inInputShareable = true;
			try {
				bitmap = BitmapFactory.decodeStream(is, null, opts);
			} catch (OutOfMemoryError err) {
				bitmap = null;
				System.gc();
			}
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * 获取拍照临时路径
	 */
	public static String getCameraImagePath(){
		//确保目录存在
		ensureAppDir();
		
		
		// Yields external storage/ygbh/camera.png. ensureAppDir runs first so the directory exists
		// before anything writes there.
		return Environment.getExternalStorageDirectory().getAbsolutePath()+"/ygbh" + File.separator +
				"camera" + ".png";
	}
	
	public static String getSharePath(){
		// Unlike getCameraImagePath, this does not create the ygbh directory, so writing share.jpg
		// depends on it already existing.
		return Environment.getExternalStorageDirectory().getAbsolutePath()+"/ygbh" + File.separator +
				"share" + ".jpg";
	}
	
	/**
	 * 将位图转换为Drawable
	 */
	public Drawable toDrawable(Bitmap bitmap) {
		if (bitmap == null)
			return null;
		return new BitmapDrawable(bitmap);
	}
	
	public static void saveJpeg(Bitmap bm,FileOutputStream fos){ 
		try { 
			BufferedOutputStream bos = new BufferedOutputStream(fos); 
			// Quality 100 is the highest JPEG setting. Closing the buffered stream also closes the
			// FileOutputStream passed in.
			bm.compress(Bitmap.CompressFormat.JPEG, 100, bos); 
			bos.flush(); 
			bos.close(); 
		} catch (IOException e) { 
			e.printStackTrace(); 
		} 
	} 
	
}
