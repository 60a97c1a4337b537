/*
 * Encodes a blank 1000×400 PNG in memory and checks that BitmapUtil.decodeStream gives it back 500
 * pixels wide; native graphics mode makes the bitmap really encode and decode.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;

/** A picture read from a stream comes scaled down by the sample size of its bounds. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtilTest {

	@Test
	public void aWidePictureFromAStreamIsDecodedAtHalfSize() {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(1000, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Bitmap bitmap = new BitmapUtil().decodeStream(new ByteArrayInputStream(png.toByteArray()));
		// 500 = 1000 / 2, so these bounds led to a sample size of 2.
		assertEquals(500, bitmap.getWidth());
	}
}
