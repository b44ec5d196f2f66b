/*
 * Wraps the platform WebView behind WebViewInterface and installs its own view and chrome clients,
 * so that app-level clients passed in later are handed to those wrappers rather than replacing
 * them. Every constructor ends in init(), which creates both wrappers and enables third-party
 * cookies on API 21 and up. Page and script loads go through loadUrl, where an optional debug
 * client can rewrite the URL first. A fullscreen custom view (such as video) is shown by adding it
 * to this view's parent and hiding the WebView, and is undone by hideCustomView.
 */
package brivazo.impl.android;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.brivazo.hotpatch.BreakPreverified;

import brivazo.Interface.MGWebChromeClientInterface;
import brivazo.Interface.MGWebViewClientInterface;
import brivazo.Interface.MGWebViewDebugClientInterface;
import brivazo.Interface.WebViewInterface;
import brivazo.impl.MGWebSettings;

public class AndroidWebView extends WebView implements WebViewInterface {
    private static final String TAG = "AndroidWebView";
    /**
     * One shared static instance that fills the parent and centres its child; it is used as the
     * layout for the fullscreen custom view.
     */
    static final FrameLayout.LayoutParams COVER_SCREEN_GRAVITY_CENTER = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
    private AndroidWebChromeClient chromeClient;
    private AndroidWebViewClient viewClient;
    protected MGWebViewDebugClientInterface webViewDebugClient;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    private View mCustomView;

    @TargetApi(21)
    public AndroidWebView(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    public AndroidWebView(Context context, AttributeSet attrs, int defStyleAttr,
            boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        init();
    }

    public AndroidWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AndroidWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AndroidWebView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        init();
    }

    /**
     * init the webview
     */
    private void init() {
        // Creates the default wrappers that the public setWebViewClient and setWebChromeClient
        // delegate to; without them those calls would throw a NullPointerException.
        if (viewClient == null) {
            setWebViewClient(new AndroidWebViewClient(this));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(this,
                    true);
        }
        if (chromeClient == null) {
            setWebChromeClient(new AndroidWebChromeClient(this));
        }
        Log.d(TAG, "AndroidWebView Luached!!");
    }

    /**
     * Keeps a reference to the wrapper and registers it with the platform, so that later app
     * clients can be attached to it.
     */
    private void setWebViewClient(AndroidWebViewClient client) {
        viewClient = client;
        super.setWebViewClient(client);
    }

    private void setWebChromeClient(AndroidWebChromeClient mChromeClient) {
        chromeClient = mChromeClient;
        super.setWebChromeClient(mChromeClient);
    }

    @Override
    public void setWebViewClient(MGWebViewClientInterface client) {
        // Does not replace the platform client: the wrapper stays registered and forwards
        // callbacks to the given app client when it is set.
        viewClient.setWebViewClient(client);
    }

    @Override
    public void setWebChromeClient(MGWebChromeClientInterface MGWebChromeClient) {
        chromeClient.setWebChromeClient(MGWebChromeClient);
    }

    @Override
    public MGWebSettings getWebSettings() {
        // Builds a new wrapper pair on each call around the platform settings object, so changes
        // made through any of them reach the same WebView settings.
        AndroidWebSettings androidWebSettings = new AndroidWebSettings(getSettings());
        MGWebSettings mgWebSettings = new MGWebSettings();
        mgWebSettings.setWebSettingsInterface(androidWebSettings);
        return mgWebSettings;
    }

    @Override
    public void setWebViewDebugClient(MGWebViewDebugClientInterface webViewDebugClient) {
        this.webViewDebugClient = webViewDebugClient;
    }

    @Override
    public void loadUrl(String url) {
        // When a debug client is set, every URL is passed through its getMapUrl before loading,
        // and that includes the script-injection methods below.
        if (webViewDebugClient != null) {
            super.loadUrl(webViewDebugClient.getMapUrl(url));
        } else {
            super.loadUrl(url);
        }
    }

    @Override
    public void injectScriptWithUrl(String url) {
        this.loadUrl(url);
    }

    @Override
    public void injectScriptContent(String content) {
        // The content is passed to loadUrl as the URL itself, so it only works in a form loadUrl
        // accepts, such as a javascript: URL.
        this.loadUrl(content);
    }

    @Override
    public void setMGWebViewDebugClient(
            MGWebViewDebugClientInterface mMGWebViewDebugClient) {
        // Sets the same field as setWebViewDebugClient, so whichever of the two is called last
        // wins.
        webViewDebugClient = mMGWebViewDebugClient;
    }

    //fullscreen video interface
    @Override
    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        Log.d(TAG, "showing Custom View");
        // Only one custom view can be shown at a time: a second request is dismissed at once
        // through its own callback, and the current one stays on screen.
        if (mCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }

        mCustomView = view;
        mCustomViewCallback = callback;
        // Requires this WebView to be attached to a ViewGroup parent; with no parent the addView
        // call below throws a NullPointerException.
        ViewGroup rootView = (ViewGroup)getParent();

        /**
         * show the fullscreen custom view here
         */
        rootView.addView( view , COVER_SCREEN_GRAVITY_CENTER);

        // Hides the WebView and raises the parent, so the added custom view is what the user sees.
        setVisibility(GONE);
        rootView.setVisibility(VISIBLE);
        rootView.bringToFront();
    }

    @Override
    public void hideCustomView() {
        Log.d(TAG, "Hiding Custom View");
        if (mCustomView == null)
            return;


        /**
         * hide the fullscreen custom view here
         */
        mCustomView.setVisibility(GONE);
        ViewGroup rootView = (ViewGroup)getParent();
        rootView.removeView(mCustomView);
        // The field is cleared before the callback runs, so a callback that calls showCustomView
        // again is not refused.
        mCustomView = null;

        mCustomViewCallback.onCustomViewHidden();

        setVisibility(VISIBLE);
    }

    @Override
    @TargetApi(19)
    public void enableRemoteDebugging() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This is a static platform setting, so it applies to every WebView in the app process
            // and not only to this one.
            setWebContentsDebuggingEnabled(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getTitle() {
        return super.getTitle();
    }
}
