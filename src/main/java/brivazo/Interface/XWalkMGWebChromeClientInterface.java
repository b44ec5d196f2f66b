package brivazo.Interface;

import org.xwalk.core.XWalkJavascriptResult;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;

/**
 * The app's chrome client as the XWalk engine needs it: also answers the page's dialogs.
 */
public interface XWalkMGWebChromeClientInterface extends MGWebChromeClientInterface {

    boolean onJavascriptModalDialog(XWalkView view, XWalkUIClient.JavascriptMessageType type,
                                    String url, String message, String defaultValue,
                                    XWalkJavascriptResult result);
}
