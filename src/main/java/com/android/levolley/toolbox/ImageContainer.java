package com.android.levolley.toolbox;

import android.graphics.Bitmap;

import com.brivazo.hotpatch.BreakPreverified;

/**
 * Holds the bitmap and the listener of a request. Used by
 * {@link ImageLoader ImageLoader}.
 */
public class ImageContainer {
    
	Bitmap mBitmap;

    final ImageListener mListener;

    /** The cache key that was associated with the request */
    private final String mCacheKey;

    /** The request URL that was specified */
    private final String mRequestUrl;

	final ImageLoader loader;

    /**
     * Creates a new container.
     *
     * @param loader The loader that owns the request
     * @param bitmap The bitmap retrieved from cache or downloaded
     * @param cacheKey The cache key generated from the request parameters
     * @param requestUrl The URL of the request
     * @param listener The listener to inform on any changes
     */
    public ImageContainer(final ImageLoader loader, final Bitmap bitmap, final String cacheKey, final String requestUrl,
            final ImageListener listener) {
        this.loader = loader;
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        mBitmap = bitmap;
        mCacheKey = cacheKey;
        mRequestUrl = requestUrl;
        mListener = listener;
    }
    
	/**
	 * Detaches this container from the request stored under its URL. Does nothing when there is no
	 * listener.
	 */
	public void cancelRequest() {
		if (mListener == null) {
			return;
		}
		
		// The in-flight map is checked first. The batched-response map is searched only if no
		// in-flight request is found.
		BatchedImageRequest request = loader.inFlightRequests.get(mRequestUrl);

		boolean cancelRequestFlag = false;
		if (request != null) {
			// If there are no more listeners for this request, drop it.
			cancelRequestFlag = request.removeContainer(this);
			// removeContainer reports whether the request has lost its last container. Only then
			// is the request dropped from the in-flight map.
			if (cancelRequestFlag) {
				loader.inFlightRequests.remove(mRequestUrl);
			}
		} else {
			request = loader.batchedResponses.get(mRequestUrl);
			if (request != null) {
				request.removeContainer(this);
				// A batched response stays in the map until its last container has been removed.
				if (request.containers.size() == 0) {
					loader.batchedResponses.remove(mRequestUrl);
				}
			}
		}
	}

    /**
     * Returns the bitmap associated with the request URL if it has been loaded, null otherwise.
     */
    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * Returns the cache key associated with this container.
     */
    public String getCacheKey() {
        return mCacheKey;
    }
}
