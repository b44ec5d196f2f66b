/*
 * Declares the engine-side handling of dialogs, file choosers and titles. Most methods carry an
 * Internal suffix so a class can implement this and MGWebChromeClientInterface together.
 */
package brivazo.Interface;

import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;

import org.xwalk.core.XWalkJavascriptResult;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;

/**
 * An engine's own dialog, file chooser and title handling, which an MGWebChromeClientInterface
 * falls back to.
 */
public interface XWalkWebChromeClientInterface {

    boolean onJsAlertInternal(WebViewInterface view, String url, String message, JsResult result);

    boolean onJsConfirmInternal(WebViewInterface view, String url, String message,
                                JsResult result);

    boolean onJsPromptInternal(WebViewInterface view, String origin, String message,
                               String defaultValue, JsPromptResult result);

    void openFileChooserInternal(ValueCallback<Uri> uploadMsg);

    void openFileChooserInternal(ValueCallback<Uri> uploadMsg, String acceptType);

    void openFileChooserInternal(ValueCallback<Uri> uploadMsg, String acceptType, String capture);

    /**
     * Has the same signature as MGWebChromeClientInterface.onReceivedTitle, so a class
     * implementing both shares one body.
     */
    void onReceivedTitle(WebViewInterface view, String title);

    /**
     * The only method tied to XWalk types, taking an XWalkView instead of a WebViewInterface.
     */
    boolean onJavascriptModalDialogInternal(XWalkView view,
                                            XWalkUIClient.JavascriptMessageType type, String url,
                                            String message, String defaultValue,
                                            XWalkJavascriptResult result);
}
