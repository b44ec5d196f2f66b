/*
 * A FrameLayout that picks one web engine while it is being built and forwards every
 * WebViewInterface call to that engine. init tries an XCore view first and an XWalk view second,
 * each loaded by name and each gated by a flag from the MGWebViewController singleton. If neither
 * is built, it falls back to AndroidWebView. The chosen engine is reported to XWalkStatistics and
 * added as the frame's only child, filling it. Every public method checks mWebView for null, so
 * when the constructor got a non-Activity context, calls do nothing and getters return false or
 * null. Script injection is the only forwarding that rewrites its argument, and only for engines
 * other than XCore.
 */
package brivazo.impl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.brivazo.hotpatch.BreakPreverified;

import java.lang.reflect.Constructor;
import java.util.Map;

import brivazo.Interface.MGWebChromeClientInterface;
import brivazo.Interface.MGWebViewClientInterface;
import brivazo.Interface.MGWebViewDebugClientInterface;
import brivazo.Interface.WebViewInterface;
import brivazo.Interface.XCoreWebViewInterface;
import brivazo.Interface.XWalkControllerInterface;
import brivazo.impl.android.AndroidWebView;
import brivazo.impl.xwalk.XWalkStatistics;
import brivazo.impl.xwalk.XWalkWebView;

public class MGWebView extends FrameLayout implements WebViewInterface {

    /**
     * Match-parent in both directions, so the engine view that init adds covers the whole frame.
     */
    private ViewGroup.LayoutParams MY_PARAMS = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private static final long AVAILMEM_THRESHOLD = 70;

    /**
     * Returns the engine chosen by init. It is null only when the constructor received a null or
     * non-Activity context, or when every attempt to build an engine threw.
     */
    public WebViewInterface getWebView() {
        return mWebView;
    }

    /**
     * Assigned only inside init and never cleared, not even by destroy. Every delegate below reads
     * it and skips the call when it is null.
     */
    private WebViewInterface mWebView = null;
    private boolean enableXWalk = false;

    /**
     * Each constructor runs init right after the superclass setup, so the engine already exists
     * when the view reaches its caller.
     */
    public MGWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public MGWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MGWebView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MGWebView(Context context, AttributeSet attrs, int defStyleAttr,
                     int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public MGWebView(Context context, XWalkControllerInterface xWalkController) {
        super(context);
        init(context);
    }

    @Override
    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
    }

    @Override
    public void hideCustomView() {
    }


    /**
     * Keeps the first engine that builds, in a fixed order: XCore when isEnableXCore is true, then
     * XWalk when isEnableXWalk is true, then AndroidWebView. Both reflective engines take the
     * Activity as their only constructor argument. That is why a context that is not an Activity
     * skips the whole setup.
     */
    public void init(Context context) {

        if (context != null && context instanceof Activity) {
            // The first getInstance call fixes the controller singleton to this context, and the
            // XWalk check below reuses the same instance.
            boolean bXCore = MGWebViewController.getInstance(context).isEnableXCore();
            if (bXCore) {
                try {
                    // Loaded by name, so this class still links when the XCore classes are absent.
                    // A missing class, a missing constructor or a failed construction lands in the
                    // catch and leaves mWebView null for the next step.
                    Class clz = Class.forName("com.brivazo.xcore.webView.XCoreWebView");
                    Class[] clzArray = {Activity.class};
                    Constructor xwalkWebViewConstructor = clz.getConstructor(clzArray);
                    // The created object must implement XCoreWebViewInterface. Any other type
                    // throws ClassCastException, which the same catch absorbs.
                    mWebView = (XCoreWebViewInterface) xwalkWebViewConstructor
                            .newInstance(new Object[]{(Activity) context});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // Reached when XCore is switched off or failed to build, so XWalk is only ever the
            // second choice.
            if (null == mWebView) {
                boolean bLoadedSucceed = false;
                if (MGWebViewController.getInstance(context).isEnableXWalk()) {
                    // Catching Throwable rather than Exception also covers Errors, such as a
                    // LinkageError, thrown while the class or its dependencies load.
                    try {
                        Class clz = Class.forName("brivazo.impl.xwalk.XWalkWebView");
                        Class[] clzArray = {Activity.class};
                        Constructor xwalkWebViewConstructor = clz.getConstructor(clzArray);
                        mWebView = (XWalkWebView) xwalkWebViewConstructor
                                .newInstance(new Object[]{(Activity) context});
                        bLoadedSucceed = true;
                    } catch (Throwable e) {
                        e.printStackTrace();
                    } finally {
                        // bLoadedSucceed becomes true only after the instance is stored. So the
                        // finally block records a load failure for a throw at any step above,
                        // while the catch only prints it.
                        if (!bLoadedSucceed) {
                            XWalkStatistics.collectFailedLoadSo("load_libxwalkcore_failed");
                        }
                    }
                }
            }

            // AndroidWebView is used whenever both reflective attempts were skipped or failed. An
            // Activity context therefore always ends with an engine unless this constructor
            // throws.
            if (mWebView == null) {
                mWebView = new AndroidWebView(context);
            }

            // Runs after the fallback, so the statistic records the engine that was finally chosen
            // rather than the one that was attempted.
            XWalkStatistics.collectWebViewType(mWebView);


            // Every engine must be a View for this cast to succeed. It becomes the frame's child,
            // sized by MY_PARAMS.
            addView((View) mWebView, MY_PARAMS);

        } else {
            // No engine is created on this path, so every later call on this view is silently
            // ignored.
            Log.e("MGWebview", "context is null or context is not an Activity");
        }
    }


    @Override
    public void setHorizontalScrollbarOverlay(boolean overlay) {
        if (null != mWebView) {
            mWebView.setHorizontalScrollbarOverlay(overlay);
        }
    }

    @Override
    public void setVerticalScrollbarOverlay(boolean overlay) {
        if (null != mWebView) {
            mWebView.setVerticalScrollbarOverlay(overlay);
        }
    }

    @Override
    public boolean overlayHorizontalScrollbar() {
        // With no engine the answer is false, here and in every other boolean getter below.
        if (null != mWebView) {
            return mWebView.overlayHorizontalScrollbar();
        }
        return false;
    }

    @Override
    public boolean overlayVerticalScrollbar() {
        if (null != mWebView) {
            return mWebView.overlayVerticalScrollbar();
        }
        return false;
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (null != mWebView) {
            mWebView.loadUrl(url, additionalHttpHeaders);
        }
    }

    @Override
    public void loadUrl(String url) {
        if (null != mWebView) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * For engines other than XCore, the script becomes a javascript: URL that appends an inline
     * script element to the page head. Base64 with NO_WRAP keeps quotes and line breaks in the
     * source from ending the single-quoted literal. In the page, atob restores the bytes, and
     * decodeURIComponent(escape(...)) turns UTF-8 byte sequences back into characters. XCore
     * engines receive the script untouched.
     */
    @Override
    public void injectScriptContent(String js) {
        if (null != mWebView) {
            // The engine type is decided by class name, so any class whose name contains
            // XCoreWebView takes the raw path.
            boolean isXCoreWebView = mWebView.getClass().getName().contains("XCoreWebView");
            if (!isXCoreWebView) {
                // On Android, getBytes uses the default charset, UTF-8, which is what the escape
                // and decodeURIComponent pair in the page expects.
                byte[] bytes = js.getBytes();
                // Example: js alert(1) encodes to YWxlcnQoMSk=, and the page's
                // atob('YWxlcnQoMSk=') gives alert(1) back.
                js = Base64.encodeToString(bytes, Base64.NO_WRAP);
                js = "javascript:(function() {" +
                        "var parent = document.getElementsByTagName('head').item(0);" +
                        "var script = document.createElement('script');" +
                        "script.type = 'text/javascript';" +
                        // Tell the browser to BASE64-decode the string into your script !!!
                        "script.innerHTML = decodeURIComponent(escape(window.atob('" + js + "')));" +
                        "parent.appendChild(script)" +
                        "})()";
            }
            mWebView.injectScriptContent(js);
        }
    }

    /**
     * Uses the same wrapping as injectScriptContent, but js here is a script address. The decoded
     * string becomes script.src, so the browser fetches that script and runs it. Only atob is
     * applied, which yields one character per byte, so only ASCII addresses come back unchanged.
     * XCore engines again receive the value untouched.
     */
    @Override
    public void injectScriptWithUrl(String js) {
        if (null != mWebView) {
            boolean isXCoreWebView = mWebView.getClass().getName().contains("XCoreWebView");
            if (!isXCoreWebView) {
                byte[] bytes = js.getBytes();
                js = Base64.encodeToString(bytes, Base64.NO_WRAP);
                js = "javascript:(function() {" +
                        "var parent = document.getElementsByTagName('head').item(0);" +
                        "var script = document.createElement('script');" +
                        "script.type = 'text/javascript';" +
                        // Tell the browser to BASE64-decode the string into your script !!!
                        "script.src = window.atob('" + js + "');" +
                        "parent.appendChild(script)" +
                        "})()";
            }
            mWebView.injectScriptWithUrl(js);
        }
    }

    @Override
    public void reload() {
        if (null != mWebView) {
            mWebView.reload();
        }
    }

    @Override
    public boolean canGoBackOrForward(int steps) {
        if (null != mWebView) {
            return mWebView.canGoBackOrForward(steps);
        }
        return false;
    }

    @Override
    public void goBackOrForward(int steps) {
        if (null != mWebView) {
            mWebView.goBackOrForward(steps);
        }
    }

    @Override
    public void clearView() {
        if (null != mWebView) {
            mWebView.clearView();
        }
    }

    @Override
    public void setWebViewDebugClient(MGWebViewDebugClientInterface mMGWebViewDebugClient) {
        if (null != mWebView) {
            mWebView.setWebViewDebugClient(mMGWebViewDebugClient);
        }
    }

    @Override
    public void onPause() {
        if (null != mWebView) {
            mWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (null != mWebView) {
            mWebView.onResume();
        }
    }

    @Override
    public void setWebViewClient(MGWebViewClientInterface client) {
        if (null != mWebView) {
            mWebView.setWebViewClient(client);
        }
    }

    @Override
    public void setWebChromeClient(MGWebChromeClientInterface client) {
        if (null != mWebView) {
            mWebView.setWebChromeClient(client);
        }
    }

    @Override
    public void setDownloadListener(DownloadListener listener) {
        if (null != mWebView) {
            mWebView.setDownloadListener(listener);
        }
    }

    @Override
    public MGWebSettings getWebSettings() {
        // Returns null when no engine exists, so callers must check the result before changing
        // settings.
        if (null != mWebView) {
            return mWebView.getWebSettings();
        }
        return null;
    }

    /**
     * Child views are removed from AndroidWebView and XWalkWebView before their destroy call; any
     * other engine, such as XCore, goes straight to destroy. The engine stays attached to this
     * frame and mWebView keeps its reference, so calls made afterwards still reach the destroyed
     * engine.
     */
    @Override
    public void destroy() {
        if (null != mWebView) {
            if (mWebView instanceof AndroidWebView) {
                ((AndroidWebView) mWebView).removeAllViews();
            } else if (mWebView instanceof XWalkWebView) {
                ((XWalkWebView) mWebView).removeAllViews();
            }

            mWebView.destroy();
        }
    }

    @Override
    public void setNetworkAvailable(boolean networkUp) {
        if (null != mWebView) {
            // This is the only delegate in this class that guards against exceptions from the
            // engine. They are printed, and the call returns normally.
            try {
                mWebView.setNetworkAvailable(networkUp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        if (null != mWebView) {
            mWebView.loadData(data, mimeType, encoding);
        }
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (null != mWebView) {
            mWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        if (null != mWebView) {
            mWebView.evaluateJavascript(script, resultCallback);
        }
    }

    @Override
    public void stopLoading() {
        if (null != mWebView) {
            mWebView.stopLoading();
        }
    }

    @Override
    public boolean canGoBack() {
        if (null != mWebView) {
            return mWebView.canGoBack();
        }
        return false;
    }

    @Override
    public boolean canGoForward() {
        if (null != mWebView) {
            return mWebView.canGoForward();
        }
        return false;
    }

    /**
     * With no engine, this getter and the other String getters below return null.
     */
    @Override
    public String getUrl() {
        if (null != mWebView) {
            return mWebView.getUrl();
        }
        return null;
    }

    @Override
    public String getOriginalUrl() {
        if (null != mWebView) {
            return mWebView.getOriginalUrl();
        }
        return null;
    }

    @Override
    public String getTitle() {
        if (null != mWebView) {
            return mWebView.getTitle();
        }
        return null;
    }

    @Override
    public void pauseTimers() {
        if (null != mWebView) {
            mWebView.pauseTimers();
        }
    }

    @Override
    public void resumeTimers() {
        if (null != mWebView) {
            mWebView.resumeTimers();
        }
    }

    @Override
    public void clearCache(boolean includeDiskFiles) {
        if (null != mWebView) {
            mWebView.clearCache(includeDiskFiles);
        }
    }

    @Override
    public void clearHistory() {
        if (null != mWebView) {
            mWebView.clearHistory();
        }
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        if (null != mWebView) {
            mWebView.addJavascriptInterface(object, name);
        }
    }

    @Override
    public void setInitialScale(int scaleInPercent) {
        if (null != mWebView) {
            mWebView.setInitialScale(scaleInPercent);
        }
    }

    @Override
    public void goBack() {
        if (null != mWebView) {
            mWebView.goBack();
        }
    }

    /**
     * Reaches the engine's setMGWebViewDebugClient, which is a separate method from the
     * setWebViewDebugClient delegate above. Each setter calls only the engine method with its own
     * name.
     */
    @Override
    public void setMGWebViewDebugClient(MGWebViewDebugClientInterface mMGWebViewDebugClient) {
        if (null != mWebView) {
            mWebView.setMGWebViewDebugClient(mMGWebViewDebugClient);
        }
    }

    @Override
    public void enableRemoteDebugging() {
        if (null != mWebView) {
            mWebView.enableRemoteDebugging();
        }
    }


}
