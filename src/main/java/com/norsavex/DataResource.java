package com.norsavex;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * One decoded image held by a memory cache, with an optional transform matrix.
 */
public interface DataResource {

	boolean isContentEmpty();

	Bitmap getBitmap();

	void setTransformMatrix(Matrix matrix);

	Matrix getMatrix();

	boolean isNeedTransform();

	void safeCloseContent();

	Bitmap getOutputBitmapIfNeed();

	void mayRecycleContent();

	Object getContent();

	int getSize();
}
