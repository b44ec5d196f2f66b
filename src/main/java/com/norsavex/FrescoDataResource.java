/*
 * Adapts a Fresco image reference to DataResource. It exposes the underlying bitmap of static
 * images, reports the image's size in bytes, keeps an optional transform matrix, and releases the
 * reference on close or recycle.
 */
package com.norsavex;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;

/**
 * Holds its own reference to a Fresco image, so the caller may close the one it passed in.
 */
public class FrescoDataResource implements DataResource {
	private CloseableReference<CloseableImage> mRef;
	private Matrix matrix;

	public FrescoDataResource(CloseableReference<CloseableImage> ref) {
		// cloneOrNull gives this object a reference of its own, or null when given null;
		// safeCloseContent releases it later.
		mRef = CloseableReference.cloneOrNull(ref);
	}

	@Override
	public boolean isContentEmpty() {
		return mRef == null || !mRef.isValid();
	}

	@Override
	public Bitmap getBitmap() {
		// Any image that is not a CloseableStaticBitmap gives null here.
		if (!isContentEmpty() && mRef.get() instanceof CloseableStaticBitmap) {
			return ((CloseableStaticBitmap) mRef.get()).getUnderlyingBitmap();
		}
		return null;
	}

	@Override
	public void setTransformMatrix(Matrix matrix) {
		this.matrix = matrix;
	}

	@Override
	public Matrix getMatrix() {
		return matrix;
	}

	@Override
	public boolean isNeedTransform() {
		return matrix != null;
	}

	@Override
	public void safeCloseContent() {
		CloseableReference.closeSafely(mRef);
		// Nulling the field makes isContentEmpty true afterwards, so getBitmap returns null and
		// getSize returns 0.
		mRef = null;
	}

	@Override
	public Bitmap getOutputBitmapIfNeed() {
		return getBitmap();
	}

	@Override
	public void mayRecycleContent() {
		safeCloseContent();
	}

	@Override
	public Object getContent() {
		return mRef;
	}

	@Override
	public int getSize() {
		return isContentEmpty() ? 0 : mRef.get().getSizeInBytes();
	}
}
