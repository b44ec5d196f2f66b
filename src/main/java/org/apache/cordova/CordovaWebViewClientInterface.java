/*
 * Callbacks a web view client forwards to Cordova: load errors, network errors with bundle id and
 * progress, SSL errors, page start and finish, and URL override and request interception hooks.
 */
package org.apache.cordova;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.WebResourceResponse;

public interface CordovaWebViewClientInterface {

	void onReceivedErrorInternal(CordovaWebView view, int errorCode, String description, String failingUrl);
	void onNetworkError(String failingUrl, int bundleId, int progress);

	void onReceivedSslErrorInternal(CordovaWebView view, SslErrorHandler handler, SslError error);
	void onPageStartedInternal(CordovaWebView view, String url, Bitmap favicon);
	void onPageFinishedInternal(CordovaWebView view, String url);
	boolean shouldOverrideUrlLoadingInternal(CordovaWebView view, String url);
	WebResourceResponse shouldInterceptRequestInternal(CordovaWebView view, String url);
}
