/*
 * Collects per-load image options through chained setters, each storing one value and returning
 * the same builder, and exposes them through matching getters. Nothing is checked, and later calls
 * overwrite earlier ones.
 */
package com.ixronex.image.Builder;

import com.ixronex.image.PictSelStra.ImageCalculateUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

/**
 * Options for one WebImageView load: transformation, target size, callback, code type and
 * priority.
 */
public class Builder {
	private Transformation mTransformation;
	/**
	 * Width and height stay 0 until resize is called; both are set together, so neither can be
	 * changed alone.
	 */
	private int mWidth;
	private int mHeight;
	private Callback mCallback;
	/**
	 * Used when codeType or priority is never called: the ratio-keeping Adapt type and Picasso's
	 * NORMAL priority.
	 */
	private ImageCalculateUtils.ImageCodeType mCodeType = ImageCalculateUtils.ImageCodeType.Adapt;
	private Picasso.Priority mPriority = Picasso.Priority.NORMAL;

	public Builder transform(Transformation transformation) {
		mTransformation = transformation;
		return this;
	}

	public Builder resize(int width, int height) {
		mWidth = width;
		mHeight = height;
		return this;
	}

	public Builder callback(Callback callback) {
		mCallback = callback;
		return this;
	}

	public Builder codeType(ImageCalculateUtils.ImageCodeType codeType) {
		mCodeType = codeType;
		return this;
	}

	public Builder priority(Picasso.Priority priority) {
		mPriority = priority;
		return this;
	}

	public Transformation getTransformation() {
		return mTransformation;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public Callback getCallback() {
		return mCallback;
	}

	public ImageCalculateUtils.ImageCodeType getCodeType() {
		return mCodeType;
	}

	public Picasso.Priority getPriority() {
		return mPriority;
	}
}
