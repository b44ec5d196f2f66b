/*
 * Picks a pixel width for the image request before loading a URL, so the loader can fetch an image
 * sized to the view. The width comes from the current layout params, else from the screen width,
 * and is kept in a field between calls.
 */
package com.brivazo.uni.basebiz.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.ixronex.image.WebImageView;
import com.ixronex.utils.ScreenTools;
import com.brivazo.hotpatch.BreakPreverified;

/**
 * 类AutoWidthWebImageView.java的实现描述：自动设置宽度同时加载的图片
 */
public class AutoWidthWebImageView extends WebImageView {
    // -3 marks a width that has not been set yet
    private int settedWidth = -3;

    public AutoWidthWebImageView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public AutoWidthWebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageUrl(String url) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            // Layout params win on every call; without them, the width stored by an earlier call
            // is reused.
            settedWidth = layoutParams.width;
        }
        if (settedWidth == -3) {
            settedWidth = ScreenTools.instance().getScreenWidth();
        }
        // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are negative, so they fall through to the
        // unsized load; a fixed width such as 300 is passed on as is.
        if (settedWidth >= 0) {
            setImageUrl(url, settedWidth);
        } else {
            super.setImageUrl(url);
        }
    }
}
