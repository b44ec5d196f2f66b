/*
 * Web controller for the in-app browser screen. Before each load, it builds a user agent from the
 * web view's original agent, screen metrics and a suffix from UniUserManager. It sets that agent
 * on the web view and then loads the page: it shows progress, calls the base loadUrl, records the
 * url in UniWebManager and hides progress. It also picks a reload path by view type and keeps
 * Cordova's state for plugins that start activities for a result. The hosting activity must be a
 * UniWebActivity.
 */
package com.brivazo.uni.hdp.utils;

import android.app.Activity;
import android.content.Intent;

import com.ixronex.utils.ScreenTools;
import com.brivazo.hdp.framework.extend.HDPController;
import com.brivazo.hdp.plugins.mitengine.MITWebView;
import com.brivazo.uni.hdp.UniWebActivity;
import com.brivazo.uni.hdp.helper.CookieHelper;
import com.brivazo.uni.user.manager.UniUserManager;

import brivazo.impl.android.AndroidWebView;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.engine.SystemWebView;

public class UniCordovaController extends HDPController {

    public static final String APP_STRING = "uni4android";
    protected String userAgentString;
    protected String url="";
    private Activity webActivity;
    private CookieHelper mCookieHelper;
    /**
     * Holds the web view's agent as first read. Each load then appends to the original and not to
     * the agent set by the previous load, which would otherwise keep growing.
     */
    private String baseUserAgent;

    public UniCordovaController( Activity activity) {
        super(activity);
        webActivity= activity;
        mCookieHelper = new CookieHelper(webActivity.getApplicationContext());
    }


    @Override
    public void loadUrl(String url) {
        // The agent is built and applied before loading, so the first request already carries it.
        userAgentString = getUserAgentString();
        this.url=url;
        // Only SystemWebView and MITWebView take the new agent; any other view keeps its own.
        if (appView.getView() instanceof SystemWebView) {
            ((SystemWebView) appView.getView()).getSettings().setUserAgentString(userAgentString);
        } else if (appView.getView() instanceof MITWebView) {
            ((MITWebView) appView.getView()).getWebSettings().setUserAgentString(userAgentString);
        }

        this.url=url;
        needUpdateH5();
    }

    private String getUserAgentString() {

        // If the view is neither type, this stays null and the lookup is tried again on the next
        // call.
        if (baseUserAgent == null) {
            if (appView.getView() instanceof SystemWebView) {
                baseUserAgent = ((SystemWebView) appView.getView()).getSettings().getUserAgentString();
            } else if (appView.getView() instanceof MITWebView) {
                baseUserAgent = ((MITWebView) appView.getView()).getWebSettings().getUserAgentString();
            }
        }
        String systemUserAgent = baseUserAgent;
        ScreenTools st = ScreenTools.instance();
        // The ScreenWidth label carries the density dpi, and ScreenWidthResolution the pixel
        // width. For an agent X this gives
        // X/ScreenWidth=dpi/ScreenWidthResolution=width/ScreenDensity=density, followed by the
        // user suffix.
        return systemUserAgent
                + "/ScreenWidth="
                + st.getScreenDensityDpi()
                + "/ScreenWidthResolution="
                + st.getScreenWidth()
                + "/ScreenDensity=" + st.getDensity() + UniUserManager.getInstance().getUserAgent();
    }

    public void reload() {
        // An AndroidWebView reloads itself; every other case, including a null view, goes to the
        // base reload. Exceptions on either path are printed and swallowed.
        if (appView == null || appView.getView() == null || !(appView.getView() instanceof AndroidWebView)) {
            try {
                super.reload();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            try {
                ((AndroidWebView) appView.getView()).reload();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void needUpdateH5() {
        // The cast needs the host activity to be a UniWebActivity, or it throws
        // ClassCastException.
        UniWebActivity uniWebActivity = (UniWebActivity) activity;
        uniWebActivity.showProgress();
        //直接加载不下载
        load();
    }

    @Override
    public void init() {
        super.init();
    }

    private void load() {
        super.loadUrl(url);
        // The url is recorded only after the base loadUrl call returns.
        UniWebManager.getInstance().setUrl(url);
        UniWebActivity uniWebActivity = (UniWebActivity) activity;
        uniWebActivity.hideProgress();
    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        // Save the plugin and the current keepRunning state
        this.activityResultCallback = command;
        // The plugin is stored so the result can be routed to it, and the current keepRunning
        // value is saved in activityResultKeepRunning. With a null command, keepRunning stays as
        // it was.
        this.activityResultKeepRunning = this.keepRunning;

        // Stop keepRunning while a plugin waits for the result
        if (command != null) {
            this.keepRunning = false;
        }

        // Start activity
        this.activity.startActivityForResult(intent, requestCode);
    }

    public void onReceivedError(int errorCode, String description, String failingUrl) {

    }

}
