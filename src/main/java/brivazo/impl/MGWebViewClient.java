/*
 * Adapts engine callbacks to a WebViewClientInterface stored by setWebViewClientInterface,
 * forwarding each event to the matching method with the Internal suffix. Until a client is set,
 * events are dropped, shouldOverrideUrlLoading returns false and shouldInterceptRequest returns
 * null. shouldInterceptLoadRequest never consults the client.
 */
package brivazo.impl;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceResponse;

import com.brivazo.hotpatch.BreakPreverified;

import brivazo.Interface.MGWebViewClientInterface;
import brivazo.Interface.SslErrorHandlerInterface;
import brivazo.Interface.WebViewClientInterface;
import brivazo.Interface.WebViewInterface;

public class MGWebViewClient implements MGWebViewClientInterface {
    /**
     * Null until setWebViewClientInterface is called. A later call replaces the target, and
     * passing null turns forwarding off again.
     */
    WebViewClientInterface clientInterface = null;

    public MGWebViewClient() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    @Override
    public void setWebViewClientInterface(WebViewClientInterface client) {
        clientInterface = client;
    }

    /**
     * Returns the client's answer unchanged, or false when no client is set.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebViewInterface view, String url) {
        if (clientInterface != null) {
            return clientInterface.shouldOverrideUrlLoadingInternal(view, url);
        }
        return false;
    }

    @Override
    public void onReceivedHttpAuthRequest(WebViewInterface view, HttpAuthHandler handler, String host, String realm) {
        if (clientInterface != null) {
            clientInterface.onReceivedHttpAuthRequestInternal(view, handler, host, realm);
        }
    }

    @Override
    public void onReceivedClientCertRequest(WebViewInterface view, ClientCertRequest request) {
        if (clientInterface != null) {
            clientInterface.onReceivedClientCertRequestInternal(view, request);
        }
    }

    @Override
    public void onPageStarted(WebViewInterface view, String url, Bitmap favicon) {
        if (clientInterface != null) {
            clientInterface.onPageStartedInternal(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebViewInterface view, String url) {
        if (clientInterface != null) {
            clientInterface.onPageFinishedInternal(view, url);
        }
    }

    @Override
    public void onReceivedError(WebViewInterface view, int errorCode, String description, String failingUrl) {
        if (clientInterface != null) {
            clientInterface.onReceivedErrorInternal(view, errorCode, description, failingUrl);
        }
    }

    /**
     * A null result means no substitute response is supplied from here.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebViewInterface view, String url) {
        if (clientInterface != null) {
            return clientInterface.shouldInterceptRequestInternal(view, url);
        }
        return null;
    }

    /**
     * Returns null whether or not a client is set, so requests that carry a method are never
     * intercepted at this layer.
     */
    @Override
    public WebResourceResponse shouldInterceptLoadRequest(WebViewInterface view, Uri url, String method) {
        return null;
    }

    @Override
    public void onReceivedSslError(WebViewInterface view, SslErrorHandlerInterface handler, SslError error) {
        if (clientInterface != null) {
            clientInterface.onReceivedSslErrorInternal(view, handler, error);
        }
    }

    /**
     * Unlike the other callbacks, this one carries no view; it passes only the URL and the two
     * error codes, unchanged.
     */
    @Override
    public void onNetworkError(String url, int net_err, int http_code) {
        if (clientInterface != null) {
            clientInterface.onNetworkErrorInternal(url, net_err, http_code);
        }
    }

    @Override
    public void onLoadResource(WebViewInterface view, String url) {
        if (clientInterface != null) {
            clientInterface.onLoadResourceInternal(view, url);
        }
    }
}
