/*
 * Sits between the platform WebView and an optional app-level MGWebViewClientInterface. Each
 * platform callback goes to the app client when one is set, and otherwise to a matching *Internal
 * method that runs the platform default. setWebViewClient gives the app client a back reference,
 * so it can call those Internal methods itself to get the default behaviour. The class also times
 * each page from start to finish, records whether a page load has started, and wraps SSL error
 * handlers in MyHandler so the app client sees an interface instead of the platform type.
 */
package brivazo.impl.android;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixronex.utils.MGDebug;
import com.brivazo.hotpatch.BreakPreverified;

import brivazo.Interface.MGWebViewClientInterface;
import brivazo.Interface.SslErrorHandlerInterface;
import brivazo.Interface.WebViewClientInterface;
import brivazo.Interface.WebViewInterface;

public class AndroidWebViewClient extends WebViewClient implements WebViewClientInterface {
    private static final String TAG = "AndroidWebViewClient";
    /**
     * Handed in at construction. Each callback casts the platform view to WebViewInterface, so it
     * assumes the view implements that interface.
     */
    protected final AndroidWebView appView;

    private boolean doClearHistory = false;
    /**
     * Set by onPageStartedInternal; onReceivedErrorInternal only forwards errors once it is true.
     */
    boolean isCurrentlyLoading;
    protected MGWebViewClientInterface mWebViewClient = null;

    /**
     * Wall-clock millis from onPageStarted and onPageFinished, used only for the timing log.
     */
    long start = 0 , end = 0;
    /**
     * Constructor.
     *
     * @param appView
     */
    public AndroidWebViewClient(AndroidWebView appView) {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        this.appView = appView;
    }

    public void setWebViewClient(MGWebViewClientInterface client){
        // Gives the app client a back reference before storing it, so its callbacks can fall back
        // to the Internal defaults.
        client.setWebViewClientInterface(this);
        mWebViewClient = client;

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url ) {

        // Returns true only when the app client claims the URL. A false answer, or no app client
        // at all, falls through to the platform default.
        return (mWebViewClient != null && mWebViewClient.shouldOverrideUrlLoading((WebViewInterface)view, url)) ? true : shouldOverrideUrlLoadingInternal((WebViewInterface)view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoadingInternal(WebViewInterface view, String url ) {

        MGDebug.d(TAG, "shouldOverrideUrlLoading");
        return super.shouldOverrideUrlLoading((WebView)view, url);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view,
                                          HttpAuthHandler handler, String host, String realm) {
        if (mWebViewClient != null) {
            mWebViewClient.onReceivedHttpAuthRequest((WebViewInterface)view, handler, host, realm);
        } else {
            onReceivedHttpAuthRequestInternal((WebViewInterface)view, handler, host, realm);
        }
    }

    @Override
    public void onReceivedHttpAuthRequestInternal(WebViewInterface view,
                                                  HttpAuthHandler handler, String host, String realm) {

        super.onReceivedHttpAuthRequest((WebView)view, handler, host, realm);
    }


    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest handler) {
    if (mWebViewClient != null) {
            mWebViewClient.onReceivedClientCertRequest((WebViewInterface)view, handler);
        } else {
            onReceivedClientCertRequestInternal((WebViewInterface)view, handler);
        }
    }

    @Override
    public void onReceivedClientCertRequestInternal(WebViewInterface view, ClientCertRequest handler) {
        // Below API 21 the platform has no client-certificate callback, so the default does
        // nothing there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onReceivedClientCertRequest((WebView)view, handler);
        }
    }


    /**
     * called when a page starts loading
     *
     * @param view
     * @param url
     * @param favicon
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Recorded before dispatch, so the logged duration includes the time the app client spends
        // in its own handler.
        start = System.currentTimeMillis();
        if (mWebViewClient != null) {
            mWebViewClient.onPageStarted((WebViewInterface) view, url, favicon);
        } else {
            onPageStartedInternal((WebViewInterface)view, url, favicon);
        }
    }

    @Override
    public void onPageStartedInternal(WebViewInterface view, String url, Bitmap favicon) {
        super.onPageStarted((WebView)view, url, favicon);
        // If the app client handles onPageStarted without calling this method, the flag stays
        // false and onReceivedErrorInternal ignores every error.
        isCurrentlyLoading = true;
        MGDebug.d(TAG, "onPageStarted(" + url + ")");
    }

    /**
     * load the page finished
     *
     * @param view
     * @param url
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        if (mWebViewClient != null) {
            mWebViewClient.onPageFinished((WebViewInterface) view, url);
        } else {
            onPageFinishedInternal((WebViewInterface)view, url);
        }
        end = System.currentTimeMillis();
        // If start is 1000 and end is 1450, the log shows 450. A finish with no earlier start
        // leaves start at 0, so the log shows the full epoch time.
        MGDebug.d(TAG, "time of page start to finish " + (end - start));
    }


    @Override
    public void onPageFinishedInternal(WebViewInterface view, String url) {
        super.onPageFinished((WebView)view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {

        if (mWebViewClient != null) {
            mWebViewClient.onReceivedError((WebViewInterface)view, errorCode, description, failingUrl);
        } else {
            onReceivedErrorInternal((WebViewInterface)view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedErrorInternal(WebViewInterface view, int errorCode, String description,
                                        String failingUrl) {
        if (isCurrentlyLoading) {
            super.onReceivedError((WebView)view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Wraps the platform handler so the app client can call cancel or proceed through
        // SslErrorHandlerInterface.
        final MyHandler myHandler = new MyHandler(handler);
        if (mWebViewClient != null) {
            mWebViewClient.onReceivedSslError((WebViewInterface)view, myHandler, error);
        } else {
            onReceivedSslErrorInternal((WebViewInterface)view, myHandler, error);
        }
    }

    @Override
    public void onReceivedSslErrorInternal(WebViewInterface view, SslErrorHandlerInterface handler, SslError error) {
    // Casts the handler back to MyHandler, so any other SslErrorHandlerInterface passed in throws
    // ClassCastException. The platform default cancels the load.
    super.onReceivedSslError((WebView)view, ((MyHandler)handler).getHandler(), error);

    }


    /**
     * Adapter that forwards cancel and proceed to the wrapped platform handler and does nothing
     * when that handler is null.
     */
    static class MyHandler implements SslErrorHandlerInterface {
        SslErrorHandler mHandler;

        public MyHandler(SslErrorHandler handler) {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
            mHandler = handler;
        }

        @Override
        public void cancel() {
            if (mHandler != null) {
                mHandler.cancel();
            }
        }

        @Override
        public void proceed() {
            if (mHandler != null) {
                mHandler.proceed();
            }
        }

        public SslErrorHandler getHandler() {
            return mHandler;
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // From API 21 the platform calls the WebResourceRequest overload instead, so here it
        // returns null, which lets the platform load the resource normally.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if(mWebViewClient != null){
                return mWebViewClient.shouldInterceptRequest((WebViewInterface) view ,  url);
            } else {
                 return shouldInterceptRequestInternal((WebViewInterface) view, url);
            }
        }
        return null;
    }

    @TargetApi(21)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

        // Only GET requests are offered for interception, matched case-insensitively. Any other
        // method, or a null method, gets null and loads normally. The app client receives only the
        // URL string and not the full request.
        if (request.getMethod() != null && request.getMethod().toLowerCase().equals("get")) {
            if(mWebViewClient != null){
                return mWebViewClient.shouldInterceptRequest((WebViewInterface) view ,  request.getUrl().toString());
            } else {
                return shouldInterceptRequestInternal((WebViewInterface) view , request);
            }
        }
        return null;
    }

    @Override
    public WebResourceResponse shouldInterceptLoadRequest(WebViewInterface view, Uri uri, String method) {
        // Always returns null, so no load request is intercepted here.
        return null;
    }

    /**
     * shouldInterceptRequest internal
     *
     * @param view
     * @param url
     * @return
     */
    @Override
    public  WebResourceResponse shouldInterceptRequestInternal(WebViewInterface view, String url) {
        MGDebug.d(TAG, "shouldInterceptRequest");
        return super.shouldInterceptRequest((WebView) view, url);
    }

    @TargetApi(21)
    public WebResourceResponse shouldInterceptRequestInternal(WebViewInterface view, WebResourceRequest request) {
        MGDebug.d(TAG, "shouldInterceptRequest");
        return super.shouldInterceptRequest((WebView) view, request);
    }

    @Override
    public void onNetworkError(String errorUrl, int netError, int httpCode) {
        if (mWebViewClient != null) {
            mWebViewClient.onNetworkError(errorUrl, netError, httpCode);
        } else {
            onNetworkErrorInternal(errorUrl, netError, httpCode);
        }
    }

    @Override
    public void onNetworkErrorInternal(String errorUrl, int netError, int httpCode) {
        return;
    }

    @Override
    public void onLoadResourceInternal(WebViewInterface view, String url) {
        super.onLoadResource((WebView)view, url);
    }

    @Override
    public void onLoadResource(WebView view, String url){
        if (mWebViewClient != null) {
            mWebViewClient.onLoadResource((WebViewInterface)view, url);
        } else {
            onLoadResourceInternal((WebViewInterface) view, url);
        }
    }
}
