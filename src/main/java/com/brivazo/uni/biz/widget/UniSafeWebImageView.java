/*
 * Web image view whose setImageDrawable catches a NullPointerException thrown by the base class,
 * prints its stack trace and returns normally, so a failed drawable update does not propagate to
 * the caller.
 */
package com.brivazo.uni.biz.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.ixronex.image.WebImageView;

public class UniSafeWebImageView extends WebImageView {
    public UniSafeWebImageView(Context context) {
        super(context);
    }

    public UniSafeWebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        try {
            super.setImageDrawable(drawable);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
