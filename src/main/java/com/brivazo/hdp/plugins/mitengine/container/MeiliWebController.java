package com.brivazo.hdp.plugins.mitengine.container;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.brivazo.hdp.bundle.HDPBundle;
import com.brivazo.hdp.framework.eventbus.EventBus;
import com.brivazo.hdp.plugins.mitengine.MITCookieManager;
import com.brivazo.hdp.plugins.mitengine.MITWebView;
import com.brivazo.hdp.plugins.mitengine.MITWebViewEngine;

import java.util.Map;

import org.apache.cordova.CordovaWebViewEngine;
import org.json.JSONObject;

/**
 * The MIT container for a screen that shows one page, with the HDP plugins: built in onCreate, its
 * root view is the pull-to-refresh layout. Pages get the provider's cookies and the screen's user
 * agent suffix, and come from their offline bundle when one is installed. The page's events go to
 * the HDP EventBus (target: the page's address), and the screen can fire document events in the
 * page.
 */
public class MeiliWebController extends MITContainerController {

    private String url;
    private final String userAgent;
    private final MeiliCookieProvider cookieProvider;

    public MeiliWebController(Activity activity, String url, String userAgent, MeiliCookieProvider cookieProvider) {
        super(activity);
        this.url = url;
        this.userAgent = userAgent;
        this.cookieProvider = cookieProvider;
        MITCookieManager.getInstance().setClient(cookieProvider);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        MITWebView mitWebView = (MITWebView) appView.getView();
        mitWebView.getWebSettings().setUserAgentString(mitWebView.getWebSettings().getUserAgentString() + userAgent);
    }

    /**
     * The pages get the HDP plugins alone; config.xml gives the preferences.
     */
    @Override
    protected void loadConfig() {
        super.loadConfig();
        pluginEntries.clear();
    }

    @Override
    protected CordovaWebViewEngine makeWebViewEngine() {
        return new MITWebViewEngine(activity, preferences);
    }

    public View getWebRootView() {
        return mRefreshWebView;
    }

    /**
     * Loads the page with the provider's cookies set for it, from its offline bundle if one holds
     * it. The page stays in this web view; the other arguments are the Cordova ones this container
     * doesn't use.
     */
    public void showWebPage(String url, boolean openExternal, boolean clearHistory, Map<String, Object> params) {
        this.url = url;
        MITCookieManager.getInstance((MITWebView) appView.getView()).setCookies(cookieProvider.getCookies());
        String offlineUrl = HDPBundle.getInstance(activity.getApplicationContext()).getHtmlPath(url);
        loadUrl(offlineUrl != null ? offlineUrl : url);
    }

    @Override
    public void reload() {
        super.reload();
    }

    public void fireDocumentEvent(String event) {
        appView.loadUrl("javascript:cordova.fireDocumentEvent(" + JSONObject.quote(event) + ")");
    }

    /**
     * data is the event's JSON object.
     */
    public void fireDocumentEvent(String event, String data) {
        appView.loadUrl("javascript:cordova.fireDocumentEvent(" + JSONObject.quote(event) + "," + data + ")");
    }

    @Override
    public Object onMessage(String id, Object data) {
        EventBus.post(url, id, data);
        return super.onMessage(id, data);
    }
}
