/*
 * Picasso transformation that crops the centred square of the source and paints it through a
 * bitmap shader as a circle on a new ARGB_8888 bitmap. The source and the square are recycled, so
 * callers must not touch the source afterwards.
 */
package com.ixronex.image.transformation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

/**
 * Cuts the centre square of the bitmap into a circle.
 */
public class CircleTransformation implements Transformation {

	@Override
	public Bitmap transform(Bitmap source) {
		int size = Math.min(source.getWidth(), source.getHeight());
		// For a 300x200 source, size is 200, x is 50 and y is 0.
		int x = (source.getWidth() - size) / 2;
		int y = (source.getHeight() - size) / 2;
		Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
		// createBitmap can hand back the source itself when nothing is cropped, and recycling it
		// here would leave the shader drawing a recycled bitmap.
		if (squared != source) {
			source.recycle();
		}
		Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
		float r = size / 2f;
		canvas.drawCircle(r, r, r, paint);
		squared.recycle();
		return result;
	}

	@Override
	public String key() {
		return "circle";
	}
}
