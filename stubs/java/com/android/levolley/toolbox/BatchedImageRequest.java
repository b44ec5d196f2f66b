/*
 * Stand-in for the renamed Volley com.android.levolley.toolbox.BatchedImageRequest (the in-tree toolbox files use it):
 * one image request in flight with the containers waiting for it.
 */
package com.android.levolley.toolbox;

import android.graphics.Bitmap;

import com.android.levolley.Request;
import com.android.levolley.VolleyError;

import java.util.LinkedList;

class BatchedImageRequest {

    private final Request<?> request;
    final LinkedList<ImageContainer> containers = new LinkedList<ImageContainer>();
    Bitmap responseBitmap;
    VolleyError error;

    BatchedImageRequest(Request<?> request, ImageContainer container) {
        this.request = request;
        containers.add(container);
    }

    void addContainer(ImageContainer container) {
        containers.add(container);
    }

    /** Drops the container; when none is left the request is cancelled and true returned. */
    boolean removeContainer(ImageContainer container) {
        containers.remove(container);
        if (containers.size() == 0) {
            request.cancel();
            return true;
        }
        return false;
    }
}
