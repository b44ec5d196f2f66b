package brivazo.Interface;

import java.util.Map;

/**
 * The XCore engine's view, loaded by name when that engine is enabled.
 */
public interface XCoreWebViewInterface extends WebViewInterface {

    void syncCookies(Map<String, String> cookies);

    String getVersion();
}
