package brivazo.Interface;

import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;

/**
 * The app's dialog, file chooser and title client, the same for every engine; it is given the
 * engine's own handling (setWebChromeClientInterface) to fall back to.
 */
public interface MGWebChromeClientInterface {

    void setWebChromeClientInterface(XWalkWebChromeClientInterface client);

    boolean onJsAlert(WebViewInterface view, String url, String message, JsResult result);

    boolean onJsConfirm(WebViewInterface view, String url, String message, JsResult result);

    boolean onJsPrompt(WebViewInterface view, String origin, String message, String defaultValue,
                       JsPromptResult result);

    void openFileChooser(ValueCallback<Uri> uploadMsg);

    void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType);

    void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture);

    void onReceivedTitle(WebViewInterface view, String title);
}
