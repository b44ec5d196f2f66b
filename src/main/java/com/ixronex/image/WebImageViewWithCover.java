/*
 * Draws an optional cover drawable on top of whatever WebImageView paints. The cover comes from
 * the cover XML attribute at construction or from either setCover overload, and each onDraw
 * stretches it over the full view after the parent has drawn. A null cover adds nothing.
 */
package com.ixronex.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * A WebImageView that draws a cover drawable (attribute cover, or setCover) over its image.
 */
public class WebImageViewWithCover extends WebImageView {
	private Drawable mCover;

	public WebImageViewWithCover(Context context) {
		this(context, null);
	}

	public WebImageViewWithCover(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WebImageViewWithCover);
			mCover = a.getDrawable(R.styleable.WebImageViewWithCover_cover);
			a.recycle();
		}
	}

	public void setCover(int resId) {
		setCover(getResources().getDrawable(resId));
	}

	public void setCover(Drawable cover) {
		mCover = cover;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mCover != null) {
			// Bounds are reset on every draw, so a view resized after setCover still gets a
			// full-size cover.
			mCover.setBounds(0, 0, getWidth(), getHeight());
			mCover.draw(canvas);
		}
	}
}
