/*
 * Declares the engine-side counterpart of MGWebViewClientInterface. Most methods carry an Internal
 * suffix so one class can implement both interfaces without a clash.
 */
package brivazo.Interface;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceResponse;

/**
 * An engine's own page-load handling, which an MGWebViewClientInterface falls back to.
 */
public interface WebViewClientInterface {

    boolean shouldOverrideUrlLoadingInternal(WebViewInterface view, String url);

    void onReceivedHttpAuthRequestInternal(WebViewInterface view, HttpAuthHandler handler,
                                           String host, String realm);

    void onReceivedClientCertRequestInternal(WebViewInterface view, ClientCertRequest request);

    void onPageStartedInternal(WebViewInterface view, String url, Bitmap favicon);

    void onPageFinishedInternal(WebViewInterface view, String url);

    void onReceivedErrorInternal(WebViewInterface view, int errorCode, String description,
                                 String failingUrl);

    WebResourceResponse shouldInterceptRequestInternal(WebViewInterface view, String url);

    /**
     * Shares its exact signature with MGWebViewClientInterface's method, so a class implementing
     * both has one body for it.
     */
    WebResourceResponse shouldInterceptLoadRequest(WebViewInterface view, Uri url, String method);

    void onReceivedSslErrorInternal(WebViewInterface view, SslErrorHandlerInterface handler,
                                    SslError error);

    /**
     * Both the plain and the Internal form are declared, so an implementation must supply both.
     */
    void onNetworkError(String url, int netError, int httpCode);

    void onNetworkErrorInternal(String url, int netError, int httpCode);

    void onLoadResourceInternal(WebViewInterface view, String url);
}
