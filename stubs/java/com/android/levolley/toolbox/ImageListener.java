/*
 * Stand-in for the renamed Volley com.android.levolley.toolbox.ImageListener (the in-tree toolbox files use it):
 * callback of an image load: the container when the bitmap is there (or at once, empty), or the error.
 */
package com.android.levolley.toolbox;

import com.android.levolley.ErrorListener;

public interface ImageListener extends ErrorListener {
    void onResponse(ImageContainer response, boolean isImmediate);
}
