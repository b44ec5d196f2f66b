/*
 * Relative layout that reports every size change to registered listeners: onSizeChanged first lets
 * RelativeLayout handle the change, then calls each listener in registration order with the new
 * and old width and height.
 */
package com.brivazo.uni.base.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ResizeRelativeLayout extends RelativeLayout {
    /**
     * Initialized at construction, so the null check in onSizeChanged always passes; insertion
     * order is the callback order.
     */
    private List<OnResizeRelativeListener> mListeners = new ArrayList<ResizeRelativeLayout.OnResizeRelativeListener>();
    
    public ResizeRelativeLayout(Context context) {
        this(context, null);
    }

    public ResizeRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResizeRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (null != mListeners && mListeners.size() > 0) {
            for (OnResizeRelativeListener listener : mListeners) {
                listener.OnResizeRelative(w, h, oldw, oldh);
            }
        }
    }
    
    public void addOnResizeRelativeListener(OnResizeRelativeListener l) {
        // Null and already-registered listeners (compared with equals) are ignored, so each
        // listener is called at most once per resize.
        if (null != l && !mListeners.contains(l)) {
            mListeners.add(l);
        }
    }
    
    public interface OnResizeRelativeListener {
        public void OnResizeRelative(int w, int h, int oldw, int oldh);
    }
}
