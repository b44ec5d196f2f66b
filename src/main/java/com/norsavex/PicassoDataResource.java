/*
 * Wraps one decoded Bitmap, with an optional transform Matrix, as a cache resource. Setting a
 * non-null matrix marks the resource as needing a transform, and the reported size comes from the
 * bitmap's byte count. There are two release paths: safeCloseContent only drops the reference,
 * while mayRecycleContent recycles the bitmap first. After either one, isContentEmpty reports true
 * and getBitmap returns null.
 */
package com.norsavex;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.brivazo.hotpatch.BreakPreverified;
import com.squareup.picasso.Utils;

public class PicassoDataResource implements DataResource {
    private Bitmap mBitmap;
    private Matrix matrix;

    public PicassoDataResource(Bitmap bitmap) {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
        this.mBitmap = bitmap;
    }

    @Override // com.norsavex.DataResource
    public boolean isContentEmpty() {
        return this.mBitmap == null;
    }

    @Override // com.norsavex.DataResource
    public Bitmap getBitmap() {
        return this.mBitmap;
    }

    @Override // com.norsavex.DataResource
    public void setTransformMatrix(Matrix matrix) {
        this.matrix = matrix;
    }

    @Override // com.norsavex.DataResource
    public Matrix getMatrix() {
        return this.matrix;
    }

    @Override // com.norsavex.DataResource
    public boolean isNeedTransform() {
        // Passing null to setTransformMatrix clears this flag again.
        return this.matrix != null;
    }

    /**
     * This only drops the reference and does not recycle the bitmap; mayRecycleContent recycles it.
     */
    @Override // com.norsavex.DataResource
    public void safeCloseContent() {
        this.mBitmap = null;
    }

    @Override // com.norsavex.DataResource
    public Bitmap getOutputBitmapIfNeed() {
        // The stored bitmap is returned unchanged, and the matrix is not applied to it here.
        return this.mBitmap;
    }

    @Override // com.norsavex.DataResource
    public void mayRecycleContent() {
        Bitmap bitmap = this.mBitmap;
        if (bitmap != null) {
            // Clearing the field after recycling makes a second call a no-op, so the bitmap is
            // never recycled twice.
            bitmap.recycle();
            this.mBitmap = null;
        }
    }

    @Override // com.norsavex.DataResource
    public Object getContent() {
        return this.matrix;
    }

    @Override // com.norsavex.DataResource
    public int getSize() {
        return Utils.getBitmapBytes(this.mBitmap);
    }
}
