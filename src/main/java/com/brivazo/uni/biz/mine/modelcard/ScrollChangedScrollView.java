/*
 * Passes every scroll change to the added listeners, in the order they were added, after
 * ScrollView has handled it. l and t are the new scroll offsets, and oldl and oldt are the
 * previous ones.
 */
package com.brivazo.uni.biz.mine.modelcard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A ScrollView that tells its listeners each scroll change, so a model card page can move its
 * toolbar with the scroll.
 */
public class ScrollChangedScrollView extends ScrollView {

    public interface OnScrollChanged {
        void onchanged(int l, int t, int oldl, int oldt);
    }

    private final List<OnScrollChanged> mListeners = new ArrayList<OnScrollChanged>();

    public ScrollChangedScrollView(Context context) {
        super(context);
    }

    public ScrollChangedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollChangedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addOnScrollChangedListener(OnScrollChanged listener) {
        // Null and repeated listeners are ignored, so each listener is called once per change.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The list is iterated here, so a listener must not add another listener from inside
        // onchanged.
        for (OnScrollChanged listener : mListeners) {
            listener.onchanged(l, t, oldl, oldt);
        }
    }
}
