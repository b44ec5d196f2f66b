/*
 * Extends the Cordova controller for the app's web pages: it builds a custom user agent, turns
 * page names that are not http or file URLs into local web-container file paths, and decides when
 * to load. loadUrl sets the user agent and then, unless the "noUpdate" preference is true, goes
 * through needUpdateH5. That method either loads at once or registers requestAndload for the
 * web-container update events and waits. The hosting activity must be a UniWebViewActivity,
 * because the load paths cast it to show and hide progress.
 */
package com.brivazo.uni.biz.web;

import com.brivazo.hdp.plugins.mitengine.MITWebView;

import android.app.Activity;
import android.content.Intent;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.biz.web.helper.CookieHelper;
import com.brivazo.uni.user.manager.UniUserManager;
import com.brivazo.webcontainer4android.WebContainerInitializer;
import com.brivazo.webcontainer4android.core.manager.WebComponentManager;
import com.brivazo.webcontainer4android.core.mgevent.MGEvent;
import com.brivazo.webcontainer4android.core.mgevent.MGEventCenter;
import com.brivazo.webcontainer4android.core.mgevent.MGEventHandler;
import com.brivazo.webcontainer4android.core.mgevent.MGEventParam;

import brivazo.impl.android.AndroidWebView;

import org.apache.cordova.CordovaController;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.engine.SystemWebView;

public class UniCordovaController extends CordovaController {
    /**
     * Starts empty and is rewritten by loadUrl, needUpdateH5 and requestAndload; reload reuses it.
     */
    protected String url = "";

    public static final String APP_STRING = "uni4android";

    protected String userAgentString;

    private String baseUserAgent;

    public String getUserAgent() {
        return userAgentString;
    }

    @Override
    public void loadUrl(String url) {
        // Rebuilt on each load so the screen and user parts are current; only the base string is
        // cached.
        userAgentString = getUserAgentString();
        this.url = url;
        // Only SystemWebView and MITWebView get the new agent; any other view keeps its own.
        if (appView.getView() instanceof SystemWebView) {
            ((SystemWebView)appView.getView()).getSettings().setUserAgentString(userAgentString);
        } else if (appView.getView() instanceof MITWebView) {
            ((MITWebView)appView.getView()).getWebSettings().setUserAgentString(userAgentString);
        }
        this.url = url;
        // The preference defaults to false, so the update-checking path is the default.
        if (!preferences.getBoolean("noUpdate", false)) {
            needUpdateH5();
        } else {
            if (!url.startsWith("http") && !url.startsWith("file")) {
                // The resolved path replaces url as it is returned.
                String result = WebComponentManager.getInstance(activity.getApplicationContext()).getWebContainerFilePath(url);
                this.url = result;
            }
            load();
        }
    }

    /**
     * The base agent is read from the view only once. If the view is neither known type, the base
     * stays null and the result begins with "null". The ScreenWidth field carries the density dpi.
     * For a base "B" the result is
     * "B/ScreenWidth=<dpi>/ScreenWidthResolution=<width>/ScreenDensity=<density>", with the user
     * manager's agent appended directly.
     */
    private String getUserAgentString() {
        if (baseUserAgent == null) {
            if (appView.getView() instanceof SystemWebView) {
                baseUserAgent =((SystemWebView)appView.getView()).getSettings().getUserAgentString();
            } else if (appView.getView() instanceof MITWebView) {
                baseUserAgent =((MITWebView)appView.getView()).getWebSettings().getUserAgentString();
            }
        }
        String str = baseUserAgent;
        ScreenTools screenTools = ScreenTools.instance();
        str += "/ScreenWidth=" + screenTools.getScreenDensityDpi() + "/ScreenWidthResolution="
                + screenTools.getScreenWidth() + "/ScreenDensity=" + screenTools.getDensity()
                + UniUserManager.getInstance().getUserAgent();
        return str;
    }

    /**
     * An AndroidWebView reloads in place; any other view loads url again through the parent,
     * skipping the user agent and update logic.
     */
    protected void reload() {
        if (appView != null && appView.getView() != null && appView.getView() instanceof AndroidWebView) {
            ((AndroidWebView) appView.getView()).reload();
        } else {
            super.loadUrl(url);
        }
    }

    private void needUpdateH5() {
        // Starts as "", so for http or file URLs the check below passes and the page loads at
        // once. For a local name whose lookup returns null or the text "null", url stays unchanged
        // and loading waits for an event.
        String result = "";
        if (!url.startsWith("http") && !url.startsWith("file")) {
            result = WebComponentManager.getInstance(activity.getApplicationContext()).getWebContainerFilePath(url);
            if (result != null && !"null".equals(result)) {
                url = result;
            }
        }
        UniWebViewActivity uniWebViewActivity = (UniWebViewActivity) activity;
        // Progress is shown before either branch; load and requestAndload hide it.
        uniWebViewActivity.showProgress();

        if (result != null && !"null".equals(result)) {
            load();
        } else {
            // wait for the web container update to finish, then load
            if (WebContainerInitializer.updated) {
                // Asks for the server module list only when WebContainerInitializer.updated is
                // set.
                WebComponentManager.getInstance(activity).getServerModuleList();
            }
            // Any of the three events "00001", "noUpdate" or "updateFail" triggers the same
            // requestAndload.
            MGEventCenter.registEvent(new MGEvent("00001"), new MGEventHandler(this, "requestAndload"));
            MGEventCenter.registEvent(new MGEvent("noUpdate"), new MGEventHandler(this, "requestAndload"));
            MGEventCenter.registEvent(new MGEvent("updateFail"), new MGEventHandler(this, "requestAndload"));
        }
    }

    private void load() {
        super.loadUrl(url);
        WebComponentManager webComponentManager = WebComponentManager.getInstance(activity.getApplicationContext());
        webComponentManager.setCurrentUrl(url);
        UniWebViewActivity uniWebViewActivity = (UniWebViewActivity) activity;
        uniWebViewActivity.hideProgress();
    }

    /**
     * Resolves the local name again, now that the update has finished or failed, then loads, hides
     * progress and records the current url. Finally it unregisters the handler for all three
     * events that needUpdateH5 registered.
     */
    public void requestAndload(MGEventParam mgEventParam) {
        if (!url.startsWith("http") && !url.startsWith("file")) {
            url = WebComponentManager.getInstance(activity.getApplicationContext()).getWebContainerFilePath(url);
        }
        super.loadUrl(url);
        ((UniWebViewActivity) activity).hideProgress();

        WebComponentManager webComponentManager = WebComponentManager.getInstance(activity.getApplicationContext());
        webComponentManager.setCurrentUrl(url);
        MGEventCenter.unRegisterEvent(new MGEvent("00001"), new MGEventHandler(this, "requestAndload"));
        MGEventCenter.unRegisterEvent(new MGEvent("noUpdate"), new MGEventHandler(this, "requestAndload"));
        MGEventCenter.unRegisterEvent(new MGEvent("updateFail"), new MGEventHandler(this, "requestAndload"));
    }

    /**
     * Saves the plugin as the result callback and keepRunning into activityResultKeepRunning, then
     * clears keepRunning only when a plugin is given.
     */
    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        this.activityResultCallback = command;
        this.activityResultKeepRunning = this.keepRunning;
        if (command != null) {
            this.keepRunning = false;
        }
        // Start activity
        this.activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Keeps the activity and builds the CookieHelper from the application context.
     */
    public UniCordovaController(Activity activity) {
        super(activity);
        webActivity = activity;
        mCookieHelper = new CookieHelper(webActivity
                .getApplicationContext());
    }

    private Activity webActivity;
    private CookieHelper mCookieHelper;

    /**
     * Empty body, so errors reported here get no handling from this controller.
     */
    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
    }
}
