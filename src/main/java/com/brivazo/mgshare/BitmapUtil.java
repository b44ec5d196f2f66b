package com.brivazo.mgshare;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap steps of the share strategies.
 */
public class BitmapUtil {
	/** Longest side of a share thumbnail, as WXShareStrategy sizes its link thumbnails. */
	private static final int THUMB_SIZE = 100;

	/**
	 * A copy of bitmap drawn over a solid color, so transparent parts get that color when the
	 * image is saved as JPEG.
	 */
	public static Bitmap FillBitmapBg(Bitmap bitmap, int color) {
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawColor(color);
		canvas.drawBitmap(bitmap, 0, 0, null);
		return result;
	}

	/**
	 * bitmap scaled to fit a THUMB_SIZE square, keeping its aspect ratio.
	 */
	public static Bitmap getScaleBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (width > THUMB_SIZE || height > THUMB_SIZE) {
			float scale = Math.min((float) THUMB_SIZE / width, (float) THUMB_SIZE / height);
			width = Math.max(1, Math.round(width * scale));
			height = Math.max(1, Math.round(height * scale));
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		if (needRecycle) {
			bitmap.recycle();
		}
		return out.toByteArray();
	}
}
