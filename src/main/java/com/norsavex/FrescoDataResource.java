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
		mRef = CloseableReference.cloneOrNull(ref);
	}

	@Override
	public boolean isContentEmpty() {
		return mRef == null || !mRef.isValid();
	}

	@Override
	public Bitmap getBitmap() {
		if (!isContentEmpty() && mRef.get() instanceof CloseableStaticBitmap) {
			return ((CloseableStaticBitmap) mRef.get()).getUnderlyingBitmap();
		}
		return null;
	}

	@Override
	public void setTransfromMatix(Matrix matix) {
		this.matrix = matix;
	}

	@Override
	public Matrix getMatix() {
		return matrix;
	}

	@Override
	public boolean isNeedTransfrom() {
		return matrix != null;
	}

	@Override
	public void safeCloseContent() {
		CloseableReference.closeSafely(mRef);
		mRef = null;
	}

	@Override
	public Bitmap getOutoutBitmapIfNeed() {
		return getBitmap();
	}

	@Override
	public void mayReclyContent() {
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
