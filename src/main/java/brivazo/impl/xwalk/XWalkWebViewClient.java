/*
 * Adapts XWalk's XWalkResourceClient callbacks to the app's WebViewClientInterface by routing each
 * event one of two ways: to an MGWebViewClientInterface when one has been attached through
 * setXWalkWebViewClient, or else to the matching *Internal method. The *Internal methods give the
 * fallback behaviour: the XWalkResourceClient default, a forward of page start and finish to the
 * attached XWalkWebChromeClient, or nothing. SSL error callbacks are wrapped in MyHandler so the
 * app sees an SslErrorHandlerInterface while the underlying ValueCallback still receives the
 * decision. Page start and finish times are kept in two shared fields to log how long a load took.
 */
package brivazo.impl.xwalk;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;

import com.ixronex.utils.MGDebug;
import com.brivazo.hotpatch.BreakPreverified;

import brivazo.Interface.MGWebViewClientInterface;
import brivazo.Interface.SslErrorHandlerInterface;
import brivazo.Interface.WebViewClientInterface;
import brivazo.Interface.WebViewInterface;

import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;

public class XWalkWebViewClient extends XWalkResourceClient implements WebViewClientInterface {
    /**
     * Used when there is no network error.
     * */
    public static final int ERROR_OK = 0;

    /**
     * Used when the error is unknown.
     */
    public static final int ERROR_UNKNOWN = -1;

    /**
     * Used when the server host name lookup fails.
     */
    public static final int ERROR_HOST_LOOKUP = -2;

    /**
     * Used when the server returns an unsupported authentication scheme (basic, digest).
     */
    public static final int ERROR_UNSUPPORTED_AUTH_SCHEME = -3;

    /**
     * Used when authentication is required to access a resource.
     */
    public static final int ERROR_AUTHENTICATION = -4;

    /**
     * Used when a proxy server requests authentication but none are available.
     */
    public static final int ERROR_PROXY_AUTHENTICATION = -5;

    /**
     * Used when an error occurs connecting to the server.
     */
    public static final int ERROR_CONNECT = -6;

    /**
     * Used when an error occurs reading from or writing to the server.
     */
    public static final int ERROR_IO = -7;

    /**
     * Used when operation times out.
     */
    public static final int ERROR_TIMEOUT = -8;

    /**
     * Used when the redirect loop detected.
     * */
    public static final int ERROR_REDIRECT_LOOP = -9;

    /**
     * Used when the URL scheme is unsupported.
     * */
    public static final int ERROR_UNSUPPORTED_SCHEME = -10;

    /**
     * Used when failed SSL handshake.
     */
    public static final int ERROR_FAILED_SSL_HANDSHAKE = -11;

    /**
     * Used when the bad URL.
     * */
    public static final int ERROR_BAD_URL = -12;

    /**
     * Used when a generic file error occurs.
     * */
    public static final int ERROR_FILE = -13;

    /**
     * Used when the file is not found.
     * */
    public static final int ERROR_FILE_NOT_FOUND = -14;

    /**
     * Used when too many requests when trying to access file.
     * */
    public static final int ERROR_TOO_MANY_REQUESTS = -15;

    static final String TAG = "XWalkWebViewClient";

    /**
     * The wrapper view passed to the constructor; the superclass is given its inner view instead.
     */
    XWalkWebView appView;

    /**
     * When non-null, the callbacks below hand their events to this client instead of the *Internal
     * fallbacks; only shouldOverrideUrlLoading still falls back, when the client returns false.
     */
    private MGWebViewClientInterface mWebViewClient;
    /**
     * Receives page start and finish from the *Internal fallbacks; while null, those events are
     * dropped.
     */
    private XWalkWebChromeClient mUiClient ;

    /**
     * The superclass is built on the inner view from getView, cast to XWalkWebView, while appView
     * keeps the wrapper. Both client fields start null, so every event takes the fallback path
     * until setXWalkWebViewClient runs.
     */
    public XWalkWebViewClient(XWalkWebView view) {
        super((XWalkWebView) view.getView());
        // Boolean.FALSE unboxes to false, so this body never runs; its only effect is the
        // reference to BreakPreverified in the code.
        if(Boolean.FALSE) {
            Class c1 = BreakPreverified.class;
        }
        mWebViewClient = null;
        mUiClient = null;
        appView = view;
    }

    /**
     * Both arguments must be non-null, since each is dereferenced. The client is handed this
     * instance before it is stored, and the UI client is stored here and then given this object as
     * its resource client, so each side holds a reference to the other.
     */
    public void setXWalkWebViewClient(MGWebViewClientInterface webViewClient,XWalkWebChromeClient uiClient) {
        webViewClient.setWebViewClientInterface(this);
        mWebViewClient = webViewClient;
        updateUiClient(uiClient);
        uiClient.updateResourceClient(this);
    }

    public void updateUiClient(XWalkWebChromeClient uiClient) {
        mUiClient = uiClient;
    }

    // Maps a network error code to one of the ERROR_* constants.
    static int convertErrorCode(int chrome_error) {
        // Codes absent from the cases yield ERROR_UNKNOWN, and every code from -200 to -210 yields
        // ERROR_OK. Example: -310 returns ERROR_REDIRECT_LOOP (-9), while -999 returns
        // ERROR_UNKNOWN (-1).
        switch (chrome_error) {
            case -343:
            case -341:
            case -338:
                return ERROR_AUTHENTICATION;
            case -339:
                return ERROR_UNSUPPORTED_AUTH_SCHEME;
            case -331:
            case -1:
                return ERROR_IO;
            case -323:
            case -130:
            case -127:
            case -115:
                return ERROR_PROXY_AUTHENTICATION;
            case -310:
                return ERROR_REDIRECT_LOOP;
            case -302:
            case -301:
                return ERROR_UNSUPPORTED_SCHEME;
            case -300:
                return ERROR_BAD_URL;
            case -210:
            case -208:
            case -207:
            case -206:
            case -205:
            case -204:
            case -203:
            case -202:
            case -201:
            case -200:
                return ERROR_OK;
            case -137:
            case -109:
            case -108:
            case -106:
            case -105:
                return ERROR_HOST_LOOKUP;
            case -135:
            case -134:
            case -129:
            case -128:
            case -126:
            case -125:
            case -123:
            case -117:
            case -116:
            case -114:
            case -113:
            case -112:
            case -111:
            case -110:
            case -107:
                return ERROR_FAILED_SSL_HANDSHAKE;
            case -119:
            case -13:
            case -12:
                return ERROR_TOO_MANY_REQUESTS;
            case -118:
            case -7:
                return ERROR_TIMEOUT;
            case -104:
            case -103:
            case -102:
            case -101:
            case -100:
            case -15:
                return ERROR_CONNECT;
            case -14:
                return ERROR_FILE_NOT_FOUND;
            case -8:
                return ERROR_FILE;
            default:
                return ERROR_UNKNOWN;
        }
    }

    @Override
    public void onReceivedLoadError(XWalkView view, int errorCode,
                                    String description, String failingUrl) {
        // The raw errorCode is passed on as received; convertErrorCode is not applied on this
        // path.
        if (mWebViewClient != null) {
            mWebViewClient.onReceivedError((WebViewInterface) view, errorCode, description, failingUrl);
            return;
        }
        else {
            super.onReceivedLoadError(view,errorCode,description,failingUrl);
        }
    }

    @Override
    public void onReceivedErrorInternal(WebViewInterface view, int errorCode,
                                    String description,String failingUrl) {
        // Calls the superclass directly rather than onReceivedLoadError, which with a client
        // attached would hand the event back to that client.
        super.onReceivedLoadError((XWalkView)view,errorCode,description,failingUrl);
    }

    /**
     * Returns null, meaning no substitute response, for a null url or method, for any method other
     * than GET, and for a view that is not a WebViewInterface.
     */
    public WebResourceResponse shouldInterceptLoadRequest(XWalkView view,
                                                          Uri url, String method) {
        // Only GET requests are passed on for interception.
        if (url != null && method != null) {
            // Case-insensitive: "Get" and "GET" both pass, while "POST" skips to the null at the
            // end.
            if (method.toLowerCase().equals("get")) {
               WebResourceResponse result = null;
               if (mWebViewClient != null) {
                   if (view instanceof WebViewInterface) {
                       result= mWebViewClient.shouldInterceptRequest((WebViewInterface)view, url.toString());
                   }
               } else {
                   // Without a client, shouldInterceptRequestInternal always returns null, so the
                   // result here is null too.
                   if (view instanceof  WebViewInterface) {
                       result =  shouldInterceptRequestInternal((WebViewInterface)view,url.toString());
                   }
               }
                return result;
            }
        }
        return null;
    }

    @Override
    public WebResourceResponse shouldInterceptRequestInternal(WebViewInterface view,
                                                              String url) {
        return null;
    }
    @Override
    public WebResourceResponse shouldInterceptLoadRequest(WebViewInterface view,
                                                          Uri url, String method) {
        return null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
        // A true from the client ends the decision; a false still lets
        // shouldOverrideUrlLoadingInternal, and through it the superclass default, decide. The
        // view must be an XWalkWebView or the cast throws.
        if (mWebViewClient != null) {
            boolean override = mWebViewClient.shouldOverrideUrlLoading((XWalkWebView) view, url);
            if (override) {
                return true;
            } else {
                return shouldOverrideUrlLoadingInternal((XWalkWebView) view, url);
            }
        }
        else {
            return shouldOverrideUrlLoadingInternal((XWalkWebView) view,url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoadingInternal(WebViewInterface view,String url) {
        return super.shouldOverrideUrlLoading((XWalkView)view,url);
    }

    @Override
    public void onReceivedHttpAuthRequestInternal(WebViewInterface view,
                                          HttpAuthHandler handler, String host, String realm) {

    }

    @Override
    public void onReceivedClientCertRequestInternal(WebViewInterface view, ClientCertRequest request) {

    }

    /**
     * Shared by all page loads: a second onPageStarted before onPageFinished overwrites start, and
     * onPageFinished with no earlier start leaves start at 0, so the logged value is the whole
     * current time in milliseconds.
     */
    private long start,end;
    public void onPageStarted(WebViewInterface view, String url,
                              Bitmap favicon) {
        // Recorded before dispatch, so the measured span includes the client's own onPageStarted
        // work.
        start = System.currentTimeMillis();
        if (mWebViewClient != null) {
            mWebViewClient.onPageStarted(view,url,favicon);
        }
        else {
            onPageStartedInternal(view,url,favicon);
        }
    }

    @Override
    public void onPageStartedInternal(WebViewInterface view,String url,Bitmap favicon) {
        if (mUiClient != null) {
            mUiClient.onPageStartedInternal(view,url,favicon);
        }
    }

    public void onPageFinished(WebViewInterface view, String url) {
        if (mWebViewClient != null) {
            mWebViewClient.onPageFinished(view,url);
        }
        else {
            onPageFinishedInternal(view,url);
        }
        // Taken after dispatch; for example, start 1000 and end 1450 log 450.
        end = System.currentTimeMillis();
        MGDebug.d("XWalkWebViewClient","time of page start to finish " + (end - start));
    }

    @Override
    public void onPageFinishedInternal(WebViewInterface view,String url) {
        if (mUiClient != null) {
            mUiClient.onPageFinishedInternal(view,url);
        }
    }

    /**
     * Turns the ValueCallback from XWalk into an SslErrorHandlerInterface: proceed sends true and
     * cancel sends false. With a null callback both do nothing.
     */
    static class MyHandler implements SslErrorHandlerInterface{
        ValueCallback<Boolean> mCallback;
        public MyHandler(ValueCallback<Boolean> callback) {
            if(Boolean.FALSE) {
                Class c1 = BreakPreverified.class;
            }
            mCallback = callback;
        }

        @Override
        public void cancel() {
            if (mCallback != null) {
              mCallback.onReceiveValue(false);
            }
        }

        @Override
        public void proceed() {
            if (mCallback != null) {
                mCallback.onReceiveValue(true);
            }
        }

        public ValueCallback<Boolean> getCallback() {
            return mCallback;
        }

    }
    @Override
    public void onReceivedSslError(XWalkView view,
                                 ValueCallback<Boolean> callback, SslError error) {
        // A new wrapper per error, so each decision reaches only this error's callback.
        MyHandler myHandler = new MyHandler(callback);
        if (mWebViewClient != null) {
            mWebViewClient.onReceivedSslError((WebViewInterface)view, myHandler, error);
        }
        else {
            onReceivedSslErrorInternal((WebViewInterface)view, myHandler, error);
        }
    }

    @Override
    public  void onReceivedSslErrorInternal(WebViewInterface view,
                           SslErrorHandlerInterface handler, SslError error) {
        // The handler must be the MyHandler created in onReceivedSslError; any other
        // SslErrorHandlerInterface makes the cast throw ClassCastException. Unwrapping it hands
        // the original callback to the superclass default.
        super.onReceivedSslError((XWalkView)view,((MyHandler)handler).getCallback(),error);
    }

    @Override
    public void onNetworkError(String log_info, int net_err, int http_code){
        if (mWebViewClient != null) {
            mWebViewClient.onNetworkError(log_info,net_err,http_code);
        }
        else {
            // With no client, the event ends in the empty onNetworkErrorInternal, so nothing
            // happens.
            onNetworkErrorInternal(log_info,net_err,http_code);
        }
    }

    @Override
    public void onNetworkErrorInternal(String log_info, int net_err, int http_code) {

    }

    public void onLoadResource(XWalkView  view, String url) {
        if (mWebViewClient != null) {
            mWebViewClient.onLoadResource((WebViewInterface)view,url);
        }
        else {
            onLoadResourceInternal((WebViewInterface)view,url);
        }
    }

    @Override
    public void onLoadResourceInternal(WebViewInterface  view, String url) {
        // The fallback reports the resource through the superclass onLoadStarted.
        super.onLoadStarted((XWalkView)view,url);
    }
}
