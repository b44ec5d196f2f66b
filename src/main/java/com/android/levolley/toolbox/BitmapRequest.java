package com.android.levolley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.levolley.DefaultRetryPolicy;
import com.android.levolley.ErrorListener;
import com.android.levolley.Listener;
import com.android.levolley.NetworkResponse;
import com.android.levolley.ParseError;
import com.android.levolley.Priority;
import com.android.levolley.Request;
import com.android.levolley.Response;
import com.android.levolley.VolleyLog;
import com.brivazo.hotpatch.BreakPreverified;

/**
 * A canned request for getting an image at a given URL and calling
 * back with a decoded Bitmap.
 */
public class BitmapRequest extends Request {
    /** Socket timeout in milliseconds for image requests */
    private static final int IMAGE_TIMEOUT_MS = 1000;

    /** Default number of retries for image requests */
    private static final int IMAGE_MAX_RETRIES = 2;

    /** Default backoff multiplier for image requests */
    private static final float IMAGE_BACKOFF_MULT = 2f;

    private final Listener<Bitmap> mListener;
    private final Bitmap.Config mDecodeConfig;
    private final int mMaxWidth;
    private final int mMaxHeight;

    /** Decoding lock so that we don't decode more than one image at a time (to avoid OOM's) */
    private static final Object sDecodeLock = new Object();

    /**
     * Creates a new image request, decoding to a maximum specified width and
     * height. If both width and height are zero, the image will be decoded to
     * its natural size. If one of the two is nonzero, that dimension will be
     * clamped and the other one will be set to preserve the image's aspect
     * ratio. If both width and height are nonzero, the image will be decoded to
     * be fit in the rectangle of dimensions width x height while keeping its
     * aspect ratio.
     *
     * @param url URL of the image
     * @param listener Listener to receive the decoded bitmap
     * @param maxWidth Maximum width to decode this bitmap to, or zero for none
     * @param maxHeight Maximum height to decode this bitmap to, or zero for
     *            none
     * @param decodeConfigOfSupportAlpha Bitmap config used when the image is decoded at its natural size
	 * @param errorListener Error listener, or null to ignore errors
	 */
	public BitmapRequest(String url, Listener<Bitmap> listener, int maxWidth, int maxHeight,
                  Bitmap.Config decodeConfigOfSupportAlpha, ErrorListener errorListener) {
		super(0, url, errorListener);
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        // One second timeout, two retries and a backoff multiplier of 2. This replaces the default
        // policy that the base Request sets.
        setRetryPolicy(
                new DefaultRetryPolicy(IMAGE_TIMEOUT_MS, IMAGE_MAX_RETRIES, IMAGE_BACKOFF_MULT));
        mListener = listener;
        mDecodeConfig = decodeConfigOfSupportAlpha;
        mMaxWidth = maxWidth;
        mMaxHeight = maxHeight;
    }

    /**
     * Image loads are queued behind requests of higher priority.
     */
    @Override
    public Priority getPriority() {
        return Priority.LOW;
    }

    /**
     * Scales one side of a rectangle to fit aspect ratio.
     * 
     * @param maxPrimary Maximum size of the primary dimension (i.e. width for
     *        max width), or zero to maintain aspect ratio with secondary
     *        dimension
     * @param maxSecondary Maximum size of the secondary dimension, or zero to
     *        maintain aspect ratio with primary dimension
     * @param actualPrimary Actual size of the primary dimension
     * @param actualSecondary Actual size of the secondary dimension
     */
    private static int resolveDimension(int maxPrimary, int maxSecondary, int actualPrimary,
            int actualSecondary) {
        // If no dominant value at all, just return the actual.
        if ((maxPrimary == 0) && (maxSecondary == 0)) {
            return actualPrimary;
        }

        // If primary is unspecified, scale primary to match secondary's scaling ratio.
        if (maxPrimary == 0) {
            // Example: max height 100 for a 400x300 image gives width (int)(100/300*400) = 133.
            double ratio = (double) maxSecondary / (double) actualSecondary;
            return (int) (ratio * actualPrimary);
        }

        if (maxSecondary == 0) {
            // Only the primary limit is set, so it is used as is. The mirrored call with the
            // arguments swapped scales the other side to match.
            return maxPrimary;
        }

        // Both limits are set, so fit the primary side first, then shrink it if the secondary side
        // overflows. Example: max 200x100 for a 400x300 image gives ratio 0.75; 200*0.75 = 150 >
        // 100, so the result is (int)(100/0.75) = 133.
        double ratio = (double) actualSecondary / (double) actualPrimary;
        int resized = maxPrimary;

        // Limit by the secondary dimension if the scaled secondary side would exceed it.
        if (resized * ratio > maxSecondary) {
            resized = (int) (maxSecondary / ratio);
        }
        return resized;
    }

    @Override
    public Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
        // Serialize all decode on a global lock to reduce concurrent heap usage.
        synchronized (sDecodeLock) {
            // Because of sDecodeLock, at most one BitmapRequest decodes at a time. An
            // OutOfMemoryError is turned into a ParseError response instead of propagating.
            try {
                return doParse(response);
            } catch (OutOfMemoryError e) {
                VolleyLog.error("Caught OOM for %d byte image, url=%s", response.data.length, getUrl());
				return Response.error(new ParseError(e));
            }
        }
    }

	/**
	 * The real guts of parseNetworkResponse. Broken out for readability.
	 */
	private Response<Bitmap> doParse(NetworkResponse response) {
        byte[] data = response.data;
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        Bitmap bitmap = null;
        // With no size limits, decode once at natural size. mDecodeConfig is applied only on this
        // path, not on the resize path.
        if (mMaxWidth == 0 && mMaxHeight == 0) {
            decodeOptions.inPreferredConfig = mDecodeConfig;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
        } else {
            // If we have to resize this image, first get the natural bounds.
            decodeOptions.inJustDecodeBounds = true;
            // This pass returns no bitmap; it only fills outWidth and outHeight.
            BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
            int actualWidth = decodeOptions.outWidth;
            int actualHeight = decodeOptions.outHeight;

            // Then compute the dimensions we would ideally like to decode to.
            int desiredWidth = resolveDimension(mMaxWidth, mMaxHeight, actualWidth, actualHeight);
            int desiredHeight = resolveDimension(mMaxHeight, mMaxWidth, actualHeight, actualWidth);

            // Decode to the nearest power of two scaling factor.
            decodeOptions.inJustDecodeBounds = false;
            // The sample size never exceeds the shrink ratio, so the decoded image is not smaller
            // than the desired size. createScaledBitmap below then brings it down to that size.
            decodeOptions.inSampleSize =
                findBestSampleSize(actualWidth, actualHeight, desiredWidth, desiredHeight);
            Bitmap tempBitmap =
                BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);

            // If necessary, scale down to the maximal acceptable size.
            if (tempBitmap != null && (tempBitmap.getWidth() > desiredWidth ||
                    tempBitmap.getHeight() > desiredHeight)) {
                bitmap = Bitmap.createScaledBitmap(tempBitmap, desiredWidth, desiredHeight, true);
                // The intermediate bitmap is recycled at once so that only the scaled copy stays
                // in memory.
                tempBitmap.recycle();
            } else {
                bitmap = tempBitmap;
            }
        }

        // A null bitmap means the data could not be decoded, and it is reported as a ParseError.
        if (bitmap == null) {
			return Response.error(new ParseError(response));
        } else {
            return Response.success(bitmap, HttpHeaderParser.parseCacheHeaders(response));
        }
	}

    @Override
    protected void deliverResponse(Object response) {
        // The cast holds because parseNetworkResponse succeeds only with a Bitmap.
        deliverBitmap((Bitmap) response);
    }

    protected void deliverBitmap(Bitmap response) {
        mListener.onResponse(response);
    }

    /**
     * Returns the largest power-of-two divisor for use in downscaling a bitmap
     * that will not result in the scaling past the desired dimensions.
     * 
     * @param actualWidth Actual width of the bitmap
     * @param actualHeight Actual height of the bitmap
     * @param desiredWidth Desired width of the bitmap
     * @param desiredHeight Desired height of the bitmap
     */
    static int findBestSampleSize(int actualWidth, int actualHeight, int desiredWidth,
            int desiredHeight) {
        // The smaller of the two ratios is used so that neither side drops below its desired size.
        // Example: 1000x800 to 300x300 gives ratios 3.33 and 2.67, so the result is n = 2.
        double wr = (double) actualWidth / desiredWidth;
        double hr = (double) actualHeight / desiredHeight;
        double ratio = Math.min(wr, hr);
        float n = 1.0f;
        while ((n * 2) <= ratio) {
            n *= 2;
        }

        return (int) n;
    }
}
