package com.norsavex;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * One decoded image held by a memory cache, with an optional transform matrix.
 */
public interface DataResource {

	boolean isContentEmpty();

	Bitmap getBitmap();

	void setTransfromMatix(Matrix matix);

	Matrix getMatix();

	boolean isNeedTransfrom();

	void safeCloseContent();

	Bitmap getOutoutBitmapIfNeed();

	void mayReclyContent();

	Object getContent();

	int getSize();
}
