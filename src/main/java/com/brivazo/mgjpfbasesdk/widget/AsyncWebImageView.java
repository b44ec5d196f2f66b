package com.brivazo.mgjpfbasesdk.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ixronex.image.WebImageView;
import com.squareup.picasso.Callback;

/**
 * A web image view that tells a callback when its image has loaded or failed.
 */
public class AsyncWebImageView extends WebImageView {

    public AsyncWebImageView(Context context) {
        super(context);
    }

    public AsyncWebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String url, Callback callback) {
        setImageUrl(url, null, callback);
    }
}
