/*
 * Stand-in for the renamed Volley com.android.levolley.toolbox.NetworkImageView (the in-tree toolbox files use it):
 * an ImageView showing the image at a url through an ImageLoader, with default and error images.
 */
package com.android.levolley.toolbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NetworkImageView extends ImageView {

    int defaultImageResId;
    int errorImageResId;
    private ImageContainer mImageContainer;

    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultImageResId(int defaultImage) {
        defaultImageResId = defaultImage;
    }

    public void setErrorImageResId(int errorImage) {
        errorImageResId = errorImage;
    }

    public void setImageUrl(String url, ImageLoader imageLoader) {
        if (mImageContainer != null) {
            mImageContainer.cancelRequest();
            mImageContainer = null;
        }
        if (defaultImageResId != 0) {
            setImageResource(defaultImageResId);
        }
        if (url == null || url.length() == 0) {
            return;
        }
        mImageContainer = imageLoader.get(url, new ViewImageListener(this, false), getWidth(), getHeight());
    }
}
