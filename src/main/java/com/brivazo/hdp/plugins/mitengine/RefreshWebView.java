/*
 * A RefreshLayout whose top-of-content test reads the scroll offset of the wrapped Cordova web
 * view; the refresh view must come from a subclass, since this class returns null.
 */
package com.brivazo.hdp.plugins.mitengine;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.garvebex.RefreshLayout;

import brivazo.impl.android.AndroidWebView;

import org.apache.cordova.CordovaWebView;

public class RefreshWebView extends RefreshLayout {
    /**
     * Starts false, so childIsOnTop returns false until a caller turns refreshing on.
     */
    public boolean enableFresh = false;
    private CordovaWebView appView;

    public RefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshWebView(Context context, CordovaWebView view) {
        this(context, (AttributeSet) null);
        this.appView = view;
        this.setBackgroundColor(Color.WHITE);
    }

    @Override
    protected boolean childIsOnTop() {
        // True only when refreshing is enabled and the view chain is an MITWebView holding an
        // AndroidWebView; for example scrollY 0 or 1 gives true, 2 gives false, and any other view
        // type gives false.
        if (enableFresh && appView.getView() instanceof MITWebView
                && ((MITWebView) appView.getView()).getWebView() instanceof AndroidWebView) {
            int y = ((AndroidWebView) ((MITWebView) appView.getView()).getWebView())
                    .getScrollY();
            return y <= 1;
        }

        return false;
    }
    
    @Override
    protected View createRefreshView() {
        return null;
    }
}
