/*
 * Stand-in for Crosswalk (XWalk) org.xwalk.core.XWalkView, a web engine served by no registry
 * here: a plain replacement that runs on android.webkit.WebView. The view holds one system
 * WebView and passes its page events to the XWalkResourceClient and XWalkUIClient set on it.
 */
package org.xwalk.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.util.Map;

public class XWalkView extends FrameLayout {
    public static final int RELOAD_NORMAL = 0;

    private final WebView webView;
    private XWalkResourceClient resourceClient;
    private XWalkUIClient uiClient;

    public XWalkView(Context context, Activity activity) {
        super(context);
        webView = new WebView(context);
        init();
    }

    public XWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        init();
    }

    private void init() {
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        resourceClient = new XWalkResourceClient(this);
        uiClient = new XWalkUIClient(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return resourceClient.shouldOverrideUrlLoading(XWalkView.this, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                resourceClient.onLoadStarted(XWalkView.this, url);
                uiClient.onPageLoadStarted(XWalkView.this, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Every page that finishes is reported as FINISHED here, even one that failed with
                // onReceivedError, whereas Crosswalk passes FAILED or CANCELLED for such loads.
                uiClient.onPageLoadStopped(XWalkView.this, url, XWalkUIClient.LoadStatus.FINISHED);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                resourceClient.onReceivedLoadError(XWalkView.this, errorCode, description,
                        failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler,
                                           SslError error) {
                resourceClient.onReceivedSslError(XWalkView.this, new ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean proceed) {
                        if (Boolean.TRUE.equals(proceed)) {
                            handler.proceed();
                        } else {
                            handler.cancel();
                        }
                    }
                }, error);
            }
        });
        // Only alert, confirm and prompt are handed on. With no onJsBeforeUnload here,
        // JAVASCRIPT_BEFOREUNLOAD never reaches the UI client and the system WebView shows that
        // dialog itself, while Crosswalk passes it to onJavascriptModalDialog as well.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                uiClient.onReceivedTitle(XWalkView.this, title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return uiClient.onJavascriptModalDialog(XWalkView.this,
                        XWalkUIClient.JavascriptMessageType.JAVASCRIPT_ALERT, url, message, null,
                        wrap(result));
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return uiClient.onJavascriptModalDialog(XWalkView.this,
                        XWalkUIClient.JavascriptMessageType.JAVASCRIPT_CONFIRM, url, message, null,
                        wrap(result));
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, JsPromptResult result) {
                return uiClient.onJavascriptModalDialog(XWalkView.this,
                        XWalkUIClient.JavascriptMessageType.JAVASCRIPT_PROMPT, url, message,
                        defaultValue, wrap(result));
            }
        });
    }

    private static XWalkJavascriptResult wrap(final JsResult result) {
        return new XWalkJavascriptResult() {
            @Override
            public void confirm() {
                result.confirm();
            }

            @Override
            public void confirmWithResult(String promptResult) {
                if (result instanceof JsPromptResult) {
                    ((JsPromptResult) result).confirm(promptResult);
                } else {
                    result.confirm();
                }
            }

            @Override
            public void cancel() {
                result.cancel();
            }
        };
    }

    public void setResourceClient(XWalkResourceClient client) {
        resourceClient = client;
    }

    public void setUIClient(XWalkUIClient client) {
        uiClient = client;
    }

    public void setDownloadListener(final XWalkDownloadListener listener) {
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                listener.onDownloadStart(url, userAgent, contentDisposition, mimetype,
                        contentLength);
            }
        });
    }

    /** The settings object of the engine: here the system WebView's WebSettings. */
    public Object getXWalkSettings() {
        return webView.getSettings();
    }

    public void load(String url, String content) {
        load(url, content, null);
    }

    public void load(String url, String content, Map<String, String> headers) {
        if (content == null) {
            if (headers == null) {
                webView.loadUrl(url);
            } else {
                webView.loadUrl(url, headers);
            }
        } else {
            webView.loadDataWithBaseURL(url, content, "text/html", "UTF-8", url);
        }
    }

    public XWalkNavigationHistory getNavigationHistory() {
        return new XWalkNavigationHistory(webView.copyBackForwardList());
    }

    /**
     * The mode is ignored and every reload is the plain WebView reload, so Crosswalk's
     * cache-bypassing RELOAD_IGNORE_CACHE, which is not declared here, has no counterpart.
     */
    public void reload(int mode) {
        webView.reload();
    }

    public void loadData(String data, String mimeType, String encoding) {
        webView.loadData(data, mimeType, encoding);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding,
                                    String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        webView.evaluateJavascript(script, callback);
    }

    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public void stopLoading() {
        webView.stopLoading();
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public boolean canGoForward() {
        return webView.canGoForward();
    }

    public void goBack() {
        webView.goBack();
    }

    public void goForward() {
        webView.goForward();
    }

    public String getUrl() {
        return webView.getUrl();
    }

    public String getOriginalUrl() {
        return webView.getOriginalUrl();
    }

    public String getTitle() {
        return webView.getTitle();
    }

    public void setNetworkAvailable(boolean networkUp) {
        webView.setNetworkAvailable(networkUp);
    }

    public void clearCache(boolean includeDiskFiles) {
        webView.clearCache(includeDiskFiles);
    }

    public void clearHistory() {
        webView.clearHistory();
    }

    public void pauseTimers() {
        webView.pauseTimers();
    }

    public void resumeTimers() {
        webView.resumeTimers();
    }

    public void onHide() {
        webView.onPause();
    }

    public void onShow() {
        webView.onResume();
    }

    public void onDestroy() {
        webView.destroy();
    }

    public void destroy() {
        webView.destroy();
    }

    /** The engine's version: here the system WebView package's, "" when unknown. */
    public String getXWalkVersion() {
        android.content.pm.PackageInfo info = WebView.getCurrentWebViewPackage();
        return info != null && info.versionName != null ? info.versionName : "";
    }
}
