/*
 * Cordova controller that adds screen metrics and user data to the WebView user agent before each
 * load and maps a relative page path to a local web-container file path. Unless the noUpdate
 * preference is true, it shows a progress indicator. If no local file exists yet, it waits for one
 * of three update events, and requestAndload then resolves the path, loads it and unregisters its
 * handlers. load and requestAndload both record the URL as the component manager's current URL and
 * hide the progress indicator. The hosting activity must be a UniWebViewActivity.
 */
package com.brivazo.uni.web;

import android.app.Activity;
import android.content.Intent;

import com.ixronex.utils.ScreenTools;
import com.brivazo.uni.app.UniApp;
import com.brivazo.uni.manager.UniUserManager;
import com.brivazo.uni.web.helper.CookieHelper;
import com.brivazo.webcontainer4android.WebContainerInitializer;
import com.brivazo.webcontainer4android.core.manager.WebComponentManager;
import com.brivazo.webcontainer4android.core.mgevent.MGEvent;
import com.brivazo.webcontainer4android.core.mgevent.MGEventCenter;
import com.brivazo.webcontainer4android.core.mgevent.MGEventHandler;
import com.brivazo.webcontainer4android.core.mgevent.MGEventParam;

import org.apache.cordova.CordovaController;
import org.apache.cordova.CordovaPlugin;

public class UniCordovaController extends CordovaController{
    public final static String APP_STRING = "uni4android";
    private Activity webActivity;
    private CookieHelper mCookieHelper;
    protected String url = "";
    protected String userAgentString;
    /**
     * Read once from the WebView settings and cached, because loadUrl overwrites those settings;
     * reading them again would append the metrics a second time.
     */
    private String baseUserAgent;

    public UniCordovaController(Activity activity) {
        super(activity);
        this.webActivity = activity;
        mCookieHelper = new CookieHelper(webActivity.getApplicationContext());
    }

    public String getUserAgent(){
        return userAgentString;
    }

    @Override
    public void loadUrl(String url) {

        // The user agent is rebuilt on every loadUrl, so user-manager changes take effect on the
        // next load.
        userAgentString = getUserAgentString();
        appView.getCordovaSettings().setUserAgentString(userAgentString);

        this.url = url;
        // The preference defaults to false, so the update-aware path is taken unless noUpdate is
        // set.
        if (!preferences.getBoolean("noUpdate", false)) {
            needUpdateH5();
        }else {
            if(!url.startsWith("http") && !url.startsWith("file"))
            {
                this.url = WebComponentManager.getInstance(this.activity.getApplicationContext()).getWebContainerFilePath(url);
            }
            load();
        }
    }

    private String getUserAgentString(){
        if (baseUserAgent == null) {
            baseUserAgent = appView.getCordovaSettings().getUserAgentString();
        }
        String ua = baseUserAgent;

        ScreenTools screenTools = ScreenTools.instance(UniApp.sApp);
        // Appends, in order: density dpi, screen width, density, then the user manager's suffix.
        ua += "/ScreenWidth="        + screenTools.getScreenDensityDpi()
                + "/ScreenWidthResolution=" + screenTools.getScreenWidth()
                + "/ScreenDensity="         + screenTools.getDensity(UniApp.sApp)
                + UniUserManager.getInstance(webActivity).getUserAgent();

        return ua;
    }

    /**
     * Reloads the last stored url without updating the manager's current URL or the progress
     * indicator.
     */
    protected void reload()
    {
        super.loadUrl(url);
    }

    private void needUpdateH5() {
        //检查url是外链还是网页文件
        String tmpUrl = "";
        // tmpUrl stays "" for absolute URLs, so they skip the waiting branch and load at once.
        if(!url.startsWith("http") && !url.startsWith("file"))
        {
            tmpUrl = WebComponentManager.getInstance(this.activity.getApplicationContext()).getWebContainerFilePath(url);
            // A null result or the text "null" means no local file yet; in that case url keeps its
            // relative path for requestAndload to resolve later.
            if (tmpUrl != null && !"null".equals(tmpUrl)) {
                url = tmpUrl;
            }
        }
        // Throws ClassCastException if the controller was built with another Activity type.
        UniWebViewActivity activity = (UniWebViewActivity) this.activity;
        activity.showProgress();
        if(tmpUrl == null || "null".equals(tmpUrl))
        {
            // If WebContainerInitializer.updated is set, the server module list is requested
            // before waiting.
            if(WebContainerInitializer.updated) {
                WebComponentManager.getInstance(this.activity).getServerModuleList();
            }
            // The same handler is registered for all three events, so whichever fires first
            // triggers the load.
            MGEventCenter.registEvent(new MGEvent("00001"), new MGEventHandler(this, "requestAndload"));
            MGEventCenter.registEvent(new MGEvent("noUpdate"), new MGEventHandler(this, "requestAndload"));
            MGEventCenter.registEvent(new MGEvent("updateFail"), new MGEventHandler(this, "requestAndload"));
        }
        else
        {
            load();
        }
    }

    private void load()
    {
        super.loadUrl(url);
        WebComponentManager manager = WebComponentManager.getInstance(this.activity.getApplicationContext());
        manager.setCurrentUrl(url);
        UniWebViewActivity activity = (UniWebViewActivity) this.activity;
        activity.hideProgress();
    }

    /**
     * The handlers name this method by a string, so renaming it also means changing those strings.
     */
    public void requestAndload(MGEventParam mgEventParam) {
        // url is still relative here when needUpdateH5 could not resolve it earlier.
        if (!url.startsWith("http") && !url.startsWith("file")) {
            url = WebComponentManager.getInstance(this.activity.getApplicationContext()).getWebContainerFilePath(url);
        }
        super.loadUrl(url);
        ((UniWebViewActivity) this.activity).hideProgress();
        WebComponentManager manager = WebComponentManager.getInstance(this.activity.getApplicationContext());
        manager.setCurrentUrl(url);

        // Unregistering all three handlers stops a later event from loading the page again.
        MGEventCenter.unRegisterEvent(new MGEvent("00001"), new MGEventHandler(this, "requestAndload"));
        MGEventCenter.unRegisterEvent(new MGEvent("noUpdate"), new MGEventHandler(this, "requestAndload"));
        MGEventCenter.unRegisterEvent(new MGEvent("updateFail"), new MGEventHandler(this, "requestAndload"));
    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        // The plugin is kept to receive the result, and the current keepRunning value is saved so
        // it can be restored afterwards.
        this.activityResultCallback = command;
        this.activityResultKeepRunning = this.keepRunning;

        // If multitasking turned on, then disable it for activities that return results
        if (command != null) {
            // Only a non-null plugin, which waits for a result, turns keepRunning off.
            this.keepRunning = false;
        }

        // Start activity
        this.activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Load errors are ignored; nothing is shown or reported.
     */
    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
    }

}
