/*
 * Callbacks a web view's chrome client forwards: three file-chooser variants taking fewer optional
 * arguments, and notice of a received page title.
 */
package org.apache.cordova;

import android.net.Uri;
import android.webkit.ValueCallback;

public interface CordovaChromeClientInterface {
    void openFileChooserInternal(final ValueCallback<Uri> uploadMsg, final String acceptType, final String capture);
    void openFileChooserInternal(final ValueCallback<Uri> uploadMsg, final String acceptType);
    void openFileChooserInternal(final ValueCallback<Uri> uploadMsg);

    public void onReceivedTitle(CordovaWebView view, String title);
}
