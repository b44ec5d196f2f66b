/*
 * A pull-to-refresh layout wrapped around a Cordova web view that supplies no refresh view and
 * allows a pull only when enableFresh is set and the Android web view sits at the top.
 * childIsOnTop unwraps appView's view through MITWebView to AndroidWebView to read its scroll
 * offset.
 */
package web.webplugins;

import XWalkEngine.MITWebView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.brivazo.hotpatch.BreakPreverified;
import com.garvebex.RefreshLayout;

import brivazo.impl.android.AndroidWebView;

import org.apache.cordova.CordovaWebView;

public class RefreshWebView extends RefreshLayout {

    public RefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private CordovaWebView appView;

    /**
     * Starts false, so childIsOnTop reports false and pulls are ignored until a caller sets it.
     */
    public boolean enableFresh = false;

    public RefreshWebView(Context context, CordovaWebView appView) {
        this(context, (AttributeSet) null);
        // Reference keeps the class from being pre-verified, so it can be hot patched
        try {
            Class<BreakPreverified> c = BreakPreverified.class;
        } catch (Throwable e) {}
        // Must be non-null once enableFresh is true, since childIsOnTop dereferences it without a
        // check.
        this.appView = appView;
        setBackgroundColor(0xFFFFFFFF);
    }


    @Override
    protected View createRefreshView() {
        return null;
    }

    @Override
    protected boolean childIsOnTop() {
        if (!enableFresh) {
            return false;
        }

        if (appView.getView() instanceof MITWebView) {
            MITWebView webView = (MITWebView) appView.getView();
            if (webView.getWebView() instanceof AndroidWebView) {
                AndroidWebView nativeWebView = (AndroidWebView) webView.getWebView();
                // Allows one pixel of slack: scrollY 1 still counts as top, 2 does not.
                return nativeWebView.getScrollY() <= 1;
            }
        }
        // Any other view type counts as not on top, so no pull starts.
        return false;
    }
}
