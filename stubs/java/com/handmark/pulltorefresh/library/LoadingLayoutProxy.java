/*
 * Stand-in for com.handmark.pulltorefresh.library.LoadingLayoutProxy of the customised
 * Android-PullToRefresh: hands each setting on to the loading layouts it covers.
 */
package com.handmark.pulltorefresh.library;

import android.graphics.drawable.Drawable;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

public class LoadingLayoutProxy {

    private final LoadingLayout[] mLoadingLayouts;

    /**
     * The covered layouts are fixed when the proxy is built; the public Android-PullToRefresh
     * proxy starts empty and gains layouts through addLayout, which skips null.
     */
    LoadingLayoutProxy(LoadingLayout... layouts) {
        mLoadingLayouts = layouts;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        for (LoadingLayout layout : mLoadingLayouts) {
            layout.setLastUpdatedLabel(label);
        }
    }

    public void setLoadingDrawable(Drawable drawable) {
        for (LoadingLayout layout : mLoadingLayouts) {
            layout.setLoadingDrawable(drawable);
        }
    }

    public void setRefreshingLabel(CharSequence refreshingLabel) {
        for (LoadingLayout layout : mLoadingLayouts) {
            layout.setRefreshingLabel(refreshingLabel);
        }
    }

    public void setPullLabel(CharSequence label) {
        for (LoadingLayout layout : mLoadingLayouts) {
            layout.setPullLabel(label);
        }
    }

    public void setReleaseLabel(CharSequence label) {
        for (LoadingLayout layout : mLoadingLayouts) {
            layout.setReleaseLabel(label);
        }
    }

    public void setHeaderBgImage(String url, int width, int height) {
        for (LoadingLayout layout : mLoadingLayouts) {
            layout.setHeaderBgImage(url, width, height);
        }
    }

    public void setHeaderBgColor(int color, int paddingTop, int paddingBottom) {
        for (LoadingLayout layout : mLoadingLayouts) {
            layout.setHeaderBgColor(color, paddingTop, paddingBottom);
        }
    }
}
