/*
 * Picasso transformation that draws the whole source, through a clamped bitmap shader, as a
 * rounded rectangle on a same-size ARGB_8888 bitmap. It then paints back square corners where a
 * flag is false, and recycles the source. key() encodes the radius and all four flags, so each
 * setting gets its own cached result.
 */
package com.ixronex.image.transformation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.squareup.picasso.Transformation;

/**
 * Rounds the chosen corners of the bitmap with the given radius in pixels.
 */
public class RoundTransformation implements Transformation {
	private final int mRadius;
	private final boolean mLeftTop;
	private final boolean mRightTop;
	private final boolean mLeftBottom;
	private final boolean mRightBottom;

	public RoundTransformation(int radius) {
		// All four corners are rounded.
		this(radius, true, true, true, true);
	}

	public RoundTransformation(int radius, boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
		mRadius = radius;
		mLeftTop = leftTop;
		mRightTop = rightTop;
		mLeftBottom = leftBottom;
		mRightBottom = rightBottom;
	}

	@Override
	public Bitmap transform(Bitmap source) {
		int w = source.getWidth();
		int h = source.getHeight();
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
		canvas.drawRoundRect(new RectF(0, 0, w, h), mRadius, mRadius, paint);
		// corners left square are painted over the rounding
		if (!mLeftTop) {
			// Each patch is a radius-by-radius square over one corner's arc, drawn with the same
			// shader so it shows the source's own pixels there; with radius 20, this one covers
			// 0..20 on both axes.
			canvas.drawRect(0, 0, mRadius, mRadius, paint);
		}
		if (!mRightTop) {
			canvas.drawRect(w - mRadius, 0, w, mRadius, paint);
		}
		if (!mLeftBottom) {
			canvas.drawRect(0, h - mRadius, mRadius, h, paint);
		}
		if (!mRightBottom) {
			canvas.drawRect(w - mRadius, h - mRadius, w, h, paint);
		}
		source.recycle();
		return result;
	}

	@Override
	public String key() {
		// Picasso tells cached results apart by this key, so every field that changes the output
		// has to appear in it.
		return "round(" + mRadius + "," + mLeftTop + "," + mRightTop + "," + mLeftBottom + "," + mRightBottom + ")";
	}
}
