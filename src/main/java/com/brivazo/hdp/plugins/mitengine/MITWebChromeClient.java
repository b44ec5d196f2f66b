/*
 * Splits the MIT web view's chrome events between two receivers: the single XWalk-style interface
 * handed in through setWebChromeClientInterface, which a later call replaces, and the parent
 * engine's Cordova bridge and client. Dialogs and file choosers go only to the interface and are
 * dropped when it is null; prompts may be taken by the bridge first; titles go to both.
 */
package com.brivazo.hdp.plugins.mitengine;

import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;

import brivazo.Interface.MGWebChromeClientInterface;
import brivazo.Interface.WebViewInterface;
import brivazo.Interface.XWalkWebChromeClientInterface;

/**
 * The MITWebView's chrome client: dialogs, file choosers and titles get the view's own handling
 * (the interface set last). With none set, dialogs are not handled here. The bridge answers the
 * page script's own prompt first, and the engine's client hears of each title.
 */
public class MITWebChromeClient implements MGWebChromeClientInterface {

    /**
     * Read at call time: onJsPrompt uses its bridge without a null check, so pages must not prompt
     * before the engine's init has set it.
     */
    protected final MITWebViewEngine parentEngine;
    private XWalkWebChromeClientInterface clientInterface = null;

    public MITWebChromeClient(MITWebViewEngine parentEngine) {
        this.parentEngine = parentEngine;
    }

    @Override
    public void setWebChromeClientInterface(XWalkWebChromeClientInterface client) {
        clientInterface = client;
    }

    @Override
    public boolean onJsAlert(WebViewInterface view, String url, String message, JsResult result) {
        return clientInterface != null && clientInterface.onJsAlertInternal(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebViewInterface view, String url, String message, JsResult result) {
        return clientInterface != null && clientInterface.onJsConfirmInternal(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebViewInterface view, String origin, String message, String defaultValue,
                              JsPromptResult result) {
        // A non-null answer means the bridge recognized a Cordova message and handled it; the
        // prompt is confirmed with that answer and the interface never sees it.
        String handled = parentEngine.bridge.promptOnJsPrompt(origin, message, defaultValue);
        if (handled != null) {
            result.confirm(handled);
            return true;
        }
        return clientInterface != null
                && clientInterface.onJsPromptInternal(view, origin, message, defaultValue, result);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        if (clientInterface != null) {
            clientInterface.openFileChooserInternal(uploadMsg);
        }
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        if (clientInterface != null) {
            clientInterface.openFileChooserInternal(uploadMsg, acceptType);
        }
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        if (clientInterface != null) {
            clientInterface.openFileChooserInternal(uploadMsg, acceptType, capture);
        }
    }

    /**
     * The interface hears the title first, then the Cordova client, which stays null until the
     * engine's init.
     */
    @Override
    public void onReceivedTitle(WebViewInterface view, String title) {
        if (clientInterface != null) {
            clientInterface.onReceivedTitle(view, title);
        }
        if (parentEngine.client != null) {
            parentEngine.client.onReceivedTitle(title);
        }
    }
}
