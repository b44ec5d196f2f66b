/*
 * Stand-in for Crosswalk (XWalk) org.xwalk.core.XWalkJavascriptResult, a web engine served by no registry here: a plain
 * replacement that runs on android.webkit.WebView. The answer to a page dialog.
 */
package org.xwalk.core;

public interface XWalkJavascriptResult {

    void confirm();

    void confirmWithResult(String promptResult);

    void cancel();
}
