/*
 * Puts Crosswalk's XWalkView behind the app's WebViewInterface, so the rest of the app drives it
 * with WebView-style calls that are forwarded or translated to XWalk equivalents. The Activity
 * constructors call init, which creates one XWalkWebViewClient and one XWalkWebChromeClient for
 * this view. setWebViewClient and setWebChromeClient then attach app clients through that pair and
 * install them on the view. URL loads pass through an optional debug client that can rewrite the
 * address. A custom full-screen view is shown by adding it to this view's parent and hiding this
 * view until hideCustomView reverses the change.
 */
package brivazo.impl.xwalk;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import java.util.Map;

import brivazo.Interface.MGWebChromeClientInterface;
import brivazo.Interface.MGWebViewClientInterface;
import brivazo.Interface.MGWebViewDebugClientInterface;
import brivazo.Interface.WebViewInterface;
import brivazo.impl.MGWebSettings;

import org.xwalk.core.XWalkCookieManager;
import org.xwalk.core.XWalkDownloadListener;
import org.xwalk.core.XWalkPreferences;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkSettingsWrapper;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;

public class XWalkWebView extends XWalkView implements WebViewInterface {

	private static final String TAG = "XWalkWebView";

	private XWalkWebViewClient mResClient;
	private XWalkWebChromeClient mUiClient;
    private boolean isSetClient;

	private WebChromeClient.CustomViewCallback mCustomViewCallback;
	private View mCustomView;

    private XWalkWebViewClient mResClientT;
    private XWalkWebChromeClient mUiClientT;

    public XWalkWebView(Activity activity) {
        super(activity, activity);
        mResClient = null;
        mUiClient = null;

        mResClientT = null;
        mUiClientT = null;
        init();
    }

	public XWalkWebView(Context context, Activity activity) {
		super(context, activity);
        mResClient = null;
        mUiClient = null;

        mResClientT = null;
        mUiClientT = null;
        init();
	}

    /**
     * Unlike the other constructors, this one does not call init. mResClient and mUiClient stay
     * null until init runs, and setWebViewClient or setWebChromeClient would throw
     * NullPointerException before then.
     */
    public XWalkWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mResClient = null;
        mUiClient = null;

        mResClientT = null;
        mUiClientT = null;
    }

	//来自xwalk的也不检查，直接做
    @Override
    public void reload() {
        // Maps the no-argument reload onto XWalk's RELOAD_NORMAL mode.
        super.reload(XWalkView.RELOAD_NORMAL);
        return;
    }


    @Override
    public void setWebViewClient(MGWebViewClientInterface webViewClient) {
        // The resource client is also handed the UI client, so page events can be routed within
        // the pair before it is installed.
        mResClient.setXWalkWebViewClient(webViewClient, mUiClient);
        this.setResourceClient(mResClient);
    }



    @Override
    public void setWebChromeClient(MGWebChromeClientInterface webChromeClient) {
        // Passes mResClient so that the UI client and the resource client end up referencing each
        // other.
        mUiClient.setWebChromeClient(webChromeClient, mResClient);
        this.setUIClient(mUiClient);
    }

	@Override
	public void setUIClient(XWalkUIClient client) {
		super.setUIClient(client);
	}

	@Override
	public void setResourceClient(XWalkResourceClient client) {
		super.setResourceClient(client);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void destroy() {
		super.destroy();
	}
	@Override
	public void loadUrl(String url) {
		if (webViewDebugClient != null) {
			// The debug client may replace the address, so the page that loads can differ from the
			// caller's url.
			url = webViewDebugClient.getMapUrl(url);
		}

        super.load(url, null);
        return;
	}

	@Override
	public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
		if (webViewDebugClient != null) {
			url = webViewDebugClient.getMapUrl(url);
		}

        super.load(url, null, additionalHttpHeaders);		
        return;
	}

	@Override
	public void injectScriptWithUrl(String script) {
        // Both inject methods go through loadUrl, so the debug client's mapping applies to script
        // strings as well.
        this.loadUrl(script);
	}

	@Override
	public void injectScriptContent(String scriptContent) {
        this.loadUrl(scriptContent);
	}

	protected MGWebViewDebugClientInterface webViewDebugClient;

    @Override
    public void setMGWebViewDebugClient(MGWebViewDebugClientInterface mMGWebViewDebugClient) {
        // This method and setWebViewDebugClient write the same field, so whichever runs last wins.
        webViewDebugClient=mMGWebViewDebugClient;
    }

	@Override
	public void setWebViewDebugClient(MGWebViewDebugClientInterface webViewDebugClient) {
		this.webViewDebugClient = webViewDebugClient;
	}


	@Override
	public boolean canGoBackOrForward(int steps) {
		boolean res = false;
        org.xwalk.core.XWalkNavigationHistory history = super.getNavigationHistory();
        if (history != null) {
            // Example: at current index 2 in a history of size 5, steps -3 gives target -1 (false)
            // and steps 2 gives target 4 (true); a null history also yields false.
            int target = history.getCurrentIndex() + steps;
            res = target >= 0 && target < history.size();
        }
		return res;
	}

	@Override
	public void onPause() {
		// Pause and resume map onto XWalk's onHide and onShow.
		super.onHide();
	}

	@Override
	public void onResume() {
		super.onShow();
	}

	@Override
	public void setDownloadListener(final DownloadListener listener) {
		// The Android listener is wrapped in an XWalk listener built with this view's context and
		// is called on each download start, so it must be non-null by then.
		XWalkDownloadListener xwalkListener = new XWalkDownloadListener (this.getContext()){
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
			}
		};
		super.setDownloadListener(xwalkListener);
	}

	@Override
	public MGWebSettings getWebSettings() {
        // Each call builds new wrapper objects around the current XWalk settings, so two calls
        // return distinct MGWebSettings instances.
        Object xWalkSettingObj = getXWalkSettings();
        XWalkSettingsWrapper xWalkSettingsWrapper = new XWalkSettingsWrapper(xWalkSettingObj);
		XWalkWebSettings xWalkWebSettings = new XWalkWebSettings(xWalkSettingsWrapper);

		MGWebSettings mgWebSettings = new MGWebSettings();
		mgWebSettings.setWebSettingsInterface(xWalkWebSettings);

		return mgWebSettings;
	}

	@Override
	public void clearView() {
		// The engine view is this view's child, so the content is cleared with a blank page.
		super.load("about:blank", null);
	}

	@Override
	public void setInitialScale(int scaleInPercent) {
	}

	@Override
	public void setHorizontalScrollbarOverlay(boolean overlay) {
		// The overlay flag is stored as whether the scrollbar is enabled, and
		// overlayHorizontalScrollbar reads that state back; the vertical pair works the same way.
		super.setHorizontalScrollBarEnabled(overlay);
	}

	@Override
	public void setVerticalScrollbarOverlay(boolean overlay) {
		super.setVerticalScrollBarEnabled(overlay);
	}

	@Override
	public boolean overlayHorizontalScrollbar() {
		return super.isHorizontalScrollBarEnabled();
	}

	@Override
	public boolean overlayVerticalScrollbar() {
		return super.isVerticalScrollBarEnabled();
	}


    @Override
    public void goBack() {
        super.goBack();
        return;
    }

    @Override
    public void goBackOrForward(int steps) {
        // Each step checks availability first and stops at the first missing entry. With steps 3
        // and only one forward entry, the view moves forward once; steps 0 does nothing.
        if (steps > 0) {
            for (int i = 0; i < steps; i++) {
                if (super.canGoForward()) {
                    super.goForward();
                } else {
                    return;
                }
            }
        } else if (steps < 0) {
            for (int i = 0; i > steps; i--) {
                if (super.canGoBack()) {
                    super.goBack();
                } else {
                    return;
                }
            }
        }

        return;
    }

	public View getView()
	{
		return this;
	}

	public void init()
    {
        // Clients are created only when missing, so calling init again keeps the existing pair.
        if(mResClient == null){
            mResClient = new XWalkWebViewClient(this);
        }
        if(mUiClient == null){
            mUiClient  = new XWalkWebChromeClient(this);
        }

        Log.d(TAG, "XWalkWebView Luached!!");
        return;
    }

	public static void syncCookies(Map<String, String> cookies)
	{
		// A null map is ignored; each entry gets its own cookie manager, with cookies accepted
		// before the value is set.
		if (cookies != null)
		{
			for (Map.Entry<String, String> entry : cookies.entrySet())
			{
                XWalkCookieManager mxWalkCookieManager = new XWalkCookieManager();
                mxWalkCookieManager.setAcceptCookie(true);

				String url = entry.getKey();
				if(Uri.parse(url).getScheme() == null) {
					url = "http://" + url;
				}
				String value = entry.getValue();
				mxWalkCookieManager.setCookie(url, value);
			}
		}
	}

    @Override
    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        Log.d(TAG, "showing Custom View");
        if (mCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }

        mCustomView = view;
        mCustomViewCallback = callback;
        // The parent must be a ViewGroup. The custom view is added to it with the shared
        // full-screen, centred layout params, then this view is hidden and the parent is brought
        // to the front.
        ViewGroup parent = (ViewGroup) this.getParent();
        parent.addView(view, COVER_SCREEN_GRAVITY_CENTER);

        this.setVisibility(View.GONE);
        parent.setVisibility(View.VISIBLE);
        parent.bringToFront();
    }

    @Override
    public void hideCustomView() {
        Log.d(TAG, "Hiding Custom View");
        // With no custom view shown this returns at once, so hideCustomView can be called
        // repeatedly.
        if (mCustomView == null) {
            return;
        }

        mCustomView.setVisibility(View.GONE);
        ViewGroup parent = (ViewGroup) this.getParent();
        // Remove the custom view from its container.
        parent.removeView(mCustomView);
        // The field is cleared before the callback runs, so a showCustomView triggered from inside
        // the callback is not refused.
        mCustomView = null;
        mCustomViewCallback.onCustomViewHidden();

        // Show the content view.
        this.setVisibility(View.VISIBLE);
    }

	//设置CustomView的位置
	static final FrameLayout.LayoutParams COVER_SCREEN_GRAVITY_CENTER = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);

	//直接取Xwalk的title
	@Override
	public String getTitle() {
		return super.getTitle();
	}

	@Override
	public void setNetworkAvailable(boolean networkUp) {
		super.setNetworkAvailable(networkUp);
	}


	@Override
	public void loadData(String data, String mimeType, String encoding) {
		super.loadData(data, mimeType, encoding);
	}

	@Override
	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
	}

	@Override
	public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
		super.evaluateJavascript(script, resultCallback);
	}

	@Override
	public void stopLoading() {
		super.stopLoading();
	}

	@Override
	public boolean canGoBack() {
		return super.canGoBack();
	}

	@Override
	public boolean canGoForward() {
		return super.canGoForward();
	}

	@Override
	public String getUrl() {
		return super.getUrl();
	}

	@Override
	public String getOriginalUrl() {
		return super.getOriginalUrl();
	}

	@Override
	public void pauseTimers() {
		super.pauseTimers();
	}

	@Override
	public void resumeTimers() {
		super.resumeTimers();
	}

	@Override
	public void clearCache(boolean includeDiskFiles) {
		super.clearCache(includeDiskFiles);
	}

	@Override
	public void clearHistory() {
		super.clearHistory();
	}

	@Override
    public void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
    }

	@Override
	public void enableRemoteDebugging() {
        // Sets a static XWalk preference rather than a property of this view instance.
        XWalkPreferences.setValue(XWalkPreferences.REMOTE_DEBUGGING, true);
    }
}
