/*
 * Declares the page-load callbacks with the engine-neutral WebViewInterface as the view, so one
 * implementation serves every engine. An SSL error arrives with an SslErrorHandlerInterface
 * instead of an engine's handler class.
 */
package brivazo.Interface;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceResponse;

/**
 * The app's page-load client, the same for every engine; it is given the engine's own handling
 * (setWebViewClientInterface) to fall back to.
 */
public interface MGWebViewClientInterface {

    /**
     * The WebViewClientInterface given here offers a same-named *Internal method for most
     * callbacks below.
     */
    void setWebViewClientInterface(WebViewClientInterface client);

    boolean shouldOverrideUrlLoading(WebViewInterface view, String url);

    void onReceivedHttpAuthRequest(WebViewInterface view, HttpAuthHandler handler, String host,
                                   String realm);

    void onReceivedClientCertRequest(WebViewInterface view, ClientCertRequest request);

    void onPageStarted(WebViewInterface view, String url, Bitmap favicon);

    void onPageFinished(WebViewInterface view, String url);

    void onReceivedError(WebViewInterface view, int errorCode, String description,
                         String failingUrl);

    WebResourceResponse shouldInterceptRequest(WebViewInterface view, String url);

    /**
     * Unlike the String form above, this one also carries the request method and takes the address
     * as a Uri.
     */
    WebResourceResponse shouldInterceptLoadRequest(WebViewInterface view, Uri url, String method);

    void onReceivedSslError(WebViewInterface view, SslErrorHandlerInterface handler,
                            SslError error);

    /**
     * The only callback here without a view argument.
     */
    void onNetworkError(String url, int netError, int httpCode);

    void onLoadResource(WebViewInterface view, String url);
}
