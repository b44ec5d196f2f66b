/*
 * Declares the operations callers use on a page without knowing the engine. Clients come in as the
 * app's MG* interfaces, and settings come out as an MGWebSettings that wraps the engine's
 * WebSettingsInterface.
 */
package brivazo.Interface;

import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import java.util.Map;

import brivazo.impl.MGWebSettings;

/**
 * One web engine view (system WebView, XWalk or XCore), as the app's web pages drive it.
 */
public interface WebViewInterface {

    void showCustomView(View view, WebChromeClient.CustomViewCallback callback);

    void hideCustomView();

    void setHorizontalScrollbarOverlay(boolean overlay);

    void setVerticalScrollbarOverlay(boolean overlay);

    boolean overlayHorizontalScrollbar();

    boolean overlayVerticalScrollbar();

    /**
     * The headers map goes with this one load, beside the plain form below.
     */
    void loadUrl(String url, Map<String, String> additionalHttpHeaders);

    void loadUrl(String url);

    void injectScriptContent(String js);

    void injectScriptWithUrl(String js);

    void reload();

    /**
     * Steps are counted as in WebView: negative moves back, positive forward; -1 is one page back.
     */
    boolean canGoBackOrForward(int steps);

    void goBackOrForward(int steps);

    void clearView();

    /**
     * Two setters take the same debug client type; each implementation decides how they differ.
     */
    void setWebViewDebugClient(MGWebViewDebugClientInterface webViewDebugClient);

    void setMGWebViewDebugClient(MGWebViewDebugClientInterface webViewDebugClient);

    void onPause();

    void onResume();

    void setWebViewClient(MGWebViewClientInterface client);

    void setWebChromeClient(MGWebChromeClientInterface client);

    void setDownloadListener(DownloadListener listener);

    /**
     * Returns the engine-neutral wrapper, not the engine's own settings object.
     */
    MGWebSettings getWebSettings();

    void destroy();

    void setNetworkAvailable(boolean networkUp);

    void loadData(String data, String mimeType, String encoding);

    void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding,
                             String historyUrl);

    void evaluateJavascript(String script, ValueCallback<String> resultCallback);

    void stopLoading();

    boolean canGoBack();

    boolean canGoForward();

    String getUrl();

    String getOriginalUrl();

    String getTitle();

    void pauseTimers();

    void resumeTimers();

    void clearCache(boolean includeDiskFiles);

    void clearHistory();

    void addJavascriptInterface(Object object, String name);

    /**
     * Scale is in percent, so 100 shows the page unscaled.
     */
    void setInitialScale(int scaleInPercent);

    void goBack();

    void enableRemoteDebugging();
}
