package com.brivazo.hdp.framework.extend;

import org.apache.cordova.CordovaWebViewEngine;

/**
 * An engine an HDPWebViewImpl can run on: built from (Context, CordovaPreferences), and able to
 * show content handed to it as text.
 */
public interface HDPWebViewEngine extends CordovaWebViewEngine {

    void loadData(String data, String mimeType, String encoding);
}
