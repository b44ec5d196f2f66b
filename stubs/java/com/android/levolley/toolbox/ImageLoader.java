/*
 * Stand-in for the renamed Volley com.android.levolley.toolbox.ImageLoader (the in-tree toolbox files use it):
 * loads images by url with BitmapRequest on a RequestQueue, one request per url and size for all who ask, and answers them on the main thread.
 */
package com.android.levolley.toolbox;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.android.levolley.ErrorListener;
import com.android.levolley.Listener;
import com.android.levolley.RequestQueue;
import com.android.levolley.VolleyError;

import java.util.HashMap;

public class ImageLoader {

    private final RequestQueue mRequestQueue;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    final HashMap<String, BatchedImageRequest> inFlightRequests = new HashMap<String, BatchedImageRequest>();
    final HashMap<String, BatchedImageRequest> batchedResponses = new HashMap<String, BatchedImageRequest>();

    public ImageLoader(RequestQueue queue) {
        mRequestQueue = queue;
    }

    /** Main thread. The listener first gets the empty container, then the loaded one or the error. */
    public ImageContainer get(String requestUrl, ImageListener listener, int maxWidth, int maxHeight) {
        final String cacheKey = "#W" + maxWidth + "#H" + maxHeight + requestUrl;
        ImageContainer container = new ImageContainer(this, null, cacheKey, cacheKey, listener);
        // Unlike Volley's ImageLoader, this stub has no ImageCache to look in first and no check
        // that it runs on the main thread, so the first answer is always an empty container and a
        // bitmap only ever arrives later.
        listener.onResponse(container, true);
        BatchedImageRequest request = inFlightRequests.get(cacheKey);
        if (request != null) {
            request.addContainer(container);
            return container;
        }
        BitmapRequest newRequest = new BitmapRequest(requestUrl, new Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                onGetImageSuccess(cacheKey, response);
            }
        }, maxWidth, maxHeight, Bitmap.Config.RGB_565, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onGetImageError(cacheKey, error);
            }
        });
        mRequestQueue.add(newRequest);
        inFlightRequests.put(cacheKey, new BatchedImageRequest(newRequest, container));
        return container;
    }

    private void onGetImageSuccess(String cacheKey, Bitmap response) {
        BatchedImageRequest request = inFlightRequests.remove(cacheKey);
        if (request != null) {
            request.responseBitmap = response;
            deliver(cacheKey, request);
        }
    }

    private void onGetImageError(String cacheKey, VolleyError error) {
        BatchedImageRequest request = inFlightRequests.remove(cacheKey);
        if (request != null) {
            request.error = error;
            deliver(cacheKey, request);
        }
    }

    private void deliver(final String cacheKey, final BatchedImageRequest request) {
        batchedResponses.put(cacheKey, request);
        // Each response is posted at once on its own, whereas Volley's ImageLoader holds responses
        // for a short batch delay and delivers them together in one pass.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (batchedResponses.remove(cacheKey) != request) {
                    return;
                }
                for (ImageContainer container : request.containers) {
                    if (container.mListener == null) {
                        continue;
                    }
                    if (request.error == null) {
                        container.mBitmap = request.responseBitmap;
                        container.mListener.onResponse(container, false);
                    } else {
                        container.mListener.onErrorResponse(request.error);
                    }
                }
            }
        });
    }
}
