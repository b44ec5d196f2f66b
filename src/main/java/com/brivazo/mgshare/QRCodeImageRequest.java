package com.brivazo.mgshare;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixronex.utils.MGDebug;

import java.util.HashMap;
import java.util.Map;

/**
 * The QR code image of a link, for images shared with a code to scan.
 */
public class QRCodeImageRequest {
	private static final String TAG = "QRCodeImageRequest";
	private static final int SIZE = 300;

	public interface QRcodeCallback {
		void onSuccess(Bitmap bitmap);
	}

	/**
	 * Encodes content and calls back once, on the calling thread. Content that cannot be
	 * encoded gives no callback.
	 */
	public static void get(String content, QRcodeCallback callback) {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.MARGIN, 1);
		try {
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
			if (callback != null) {
				callback.onSuccess(bitmap);
			}
		} catch (WriterException | IllegalArgumentException e) {
			MGDebug.e(TAG, e);
		}
	}
}
