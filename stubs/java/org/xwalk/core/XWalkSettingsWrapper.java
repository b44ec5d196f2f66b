/*
 * Stand-in for Crosswalk (XWalk) org.xwalk.core.XWalkSettingsWrapper, a web engine served by no registry here: a plain
 * replacement that runs on android.webkit.WebView. It wraps the view's settings object (the system WebSettings).
 */
package org.xwalk.core;

public class XWalkSettingsWrapper {
    private final Object settings;

    public XWalkSettingsWrapper(Object settings) {
        this.settings = settings;
    }

    public Object getSettings() {
        return settings;
    }
}
