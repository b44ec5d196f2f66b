/*
 * Extends Cordova's system chrome client so that, after the normal handling, each page title is
 * also passed to the client held by its HDPSysWebViewEngine.
 */
package com.brivazo.hdp.framework.extend.engine;

import android.webkit.WebView;

import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class HDPSysWebChromeClient extends SystemWebChromeClient {

    public HDPSysWebChromeClient(SystemWebViewEngine parentEngine) {
        super(parentEngine);
    }

    /**
     * The cast assumes the parent engine is an HDPSysWebViewEngine.
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        ((HDPSysWebViewEngine) parentEngine).getClient().onReceivedTitle(title);
    }

}
