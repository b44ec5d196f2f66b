/*
 * Hosts a Cordova web view in the base activity's body layout and loads a URL taken from the
 * launching intent, either the "url" query parameter of its data URI or its "url" extra. onCreate
 * builds the controller before calling the superclass, then sets up the toolbar, records a page
 * event, initializes Cordova and loads the URL, rewritten through UrlHelper.makeUrl when it passes
 * the whitelist. Lifecycle, menu, result and saved-state callbacks are passed on to the
 * controller, and while isFirstStart is false, pause and resume are also fired into the page as
 * Cordova document events. Otto bus events reload or close the page, and helper methods build
 * WebResourceResponse objects for .js and .css requests from local files or an on-disk cache.
 */
package com.brivazo.uni.biz.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;

import com.ixronex.image.ImageUtils;
import com.ixronex.mgevent.MGEvent;
import com.ixronex.utils.AMUtils;
import com.brivazo.debug.DebugUtil;
import com.brivazo.manager.MGStatisticsManager;
import com.brivazo.uni.base.utils.StaticHandler;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.data.BusData;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.web.helper.WhiteListHelper;
import com.brivazo.uni.biz.web.plugin.ImagePlugin;
import com.brivazo.utils.MGVegetaGlass;
import com.brivazo.webcontainer4android.core.manager.WebComponentManager;
import com.brivazo.woodpecker.PtpPage;
import com.squareup.otto.Subscribe;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import brivazo.impl.thousandSunny.ThousandSunnyConfig;
import brivazo.impl.thousandSunny.ThousandSunnyConfigParser;

import org.afinal.simplecache.ACache;
import org.apache.cordova.CordovaController;
import org.apache.cordova.CordovaResourceApi;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.Whitelist;

/**
 * Wrapper of Cordova WebView.
 */
public class UniWebViewActivity extends UniBaseAct {

    /**
     * Replaced by PEvent with a PtpPage for each URL it tracks.
     */
    PtpPage mPtpPage;

    /**
     * Assigned in onCreate and read by getResourceForVirtualHost for the virtual host settings.
     */
    SharedPreferences sharedPref;
    /**
     * While true, onPause and onResume skip firing the onPause/onResume document events into the
     * page.
     */
    public boolean isFirstStart = true;

    private List<String> webEvents;

    /**
     * Created in onCreate, before super.onCreate runs; every lifecycle and menu callback below
     * dereferences it without a null check.
     */
    protected UniCordovaController cordovaController = null;
    /**
     * The URL exactly as it came from the intent, before any https-to-http or makeUrl rewriting;
     * onReloaded reloads this value and PEvent skips tracking while it is "about:blank".
     */
    protected String url = "";
    /**
     * Set to this in onCreate; used to post title changes with runOnUiThread.
     */
    private Context activityContext;
    private boolean firstPage = true;
    /**
     * True from onCreate or onResume until onPause.
     */
    private boolean activityRunning = false;


    public UniWebViewActivity() {
    }

    /**
     * Filled by WhiteListHelper in onCreate; only URLs it accepts are rewritten before loading.
     */
    private Whitelist internalWhitelist;

    /**
     * Makes pageurl the current page and referurl its referrer, appends the referrer to the
     * mReferUrls history (created on first use), and submits all three to the statistics manager.
     * Each call adds one entry, even when referurl is null.
     */
    private void refreshUrl(String pageurl, String referurl) {
        mReferUrl = referurl;
        mPageUrl = pageurl;
        if (mReferUrls == null) {
            mReferUrls = new ArrayList<String>();
        }
        mReferUrls.add(mReferUrl);
        fillRefs();
        MGStatisticsManager.getInstance().submitPage(
                mPageUrl,
                mReferUrl,
                mReferUrls);
    }

    public void onCreate(Bundle savedInstanceState) {
        // Status bar colour is changed only on Android M (API 23) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(android.R.color.black));
        }

        internalWhitelist = new Whitelist();
        WhiteListHelper.setWhiteLists(internalWhitelist);
        // Shared Preferences
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        activityRunning = true;
        // The controller subclass places the static CordovaController.mRefreshWebView into
        // mBodyLayout, so the web view lives in this activity's body layout.
        cordovaController = new UniCordovaController(this) {
            protected void createViews() {
                mBodyLayout.addView(CordovaController.mRefreshWebView);
            }
        };
        cordovaController.onCreate(savedInstanceState);

        super.onCreate(savedInstanceState);

        mToolbar.setNavigationIcon(R.drawable.u_biz_icon_close_normal);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIsInConflictMerge()) {
                }
                finish();
            }
        });

        mToolbar.setBackgroundColor(getResources().getColor(R.color.u_biz_color_white));
        mToolbar.setTitleTextColor(getResources().getColor(R.color.u_base_color_ff333333));

        this.activityContext = this;

        pageEvent();

        // Load your application
        cordovaController.init();

        // Same loading title that onReloaded restores after a reload.
        setTitle(getResources().getString(R.string.u_biz_web_container_loading));

        final String mUrl;
        Uri uri = getIntent().getData();
        if (uri != null) {
            mUrl = uri.getQueryParameter("url");
        } else {
            if (getIntent().getExtras() == null) {
                return;
            }
            mUrl = getIntent().getExtras().getString("url");
        }

        if (mUrl == null) {
            finish();
        } else {
            url = mUrl;
            String newUrl = mUrl;
            // Empty or non-whitelisted URLs are loaded as given, with no added parameters.
            if (!TextUtils.isEmpty(mUrl) && internalWhitelist.isUrlWhiteListed(mUrl)) {
                if (ThousandSunnyConfig.getInstance(getApplicationContext()).getBoolean("limitHttps")) {
                    try {
                        TelephonyManager telephonyManager =
                                (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                        int networkType = telephonyManager.getNetworkType();
                        int networkClass = AMUtils.getNetworkClass(networkType);
                        if (networkClass == 1) {
                            newUrl = mUrl.replaceFirst("^https", "http");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Appends "_json=1" and the selected system parameters to the query; on failure
                // makeUrl returns the URL unchanged.
                newUrl = UrlHelper.makeUrl(getApplicationContext(), newUrl, null);
            }
            cordovaController.loadUrl(newUrl);
        }
    }

    /**
     * 返回键
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The 'leftButton' document event is fired after super.onBackPressed has run.
        cordovaController.appView.loadUrl("javascript:cordova.fireDocumentEvent('leftButton')");

    }

    protected boolean needOtto() {
        return true;
    }

    @Subscribe
    public void onAction(final Integer action) {
        // The reload or finish is posted to StaticHandler rather than run inside the bus callback.
        // Identity selection or logout reloads the page, the two merge-conflict actions close it,
        // and any other action is ignored.
        StaticHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (action == BusData.ACTION_IDENTITY_SELECTED || action == BusData.ACTION_LOGOUT_SUCCESS) {
                    cordovaController.reload();
                } else if (BusData.ACTION_LOGIN_MERGE_CONFILCT_FINISHED == action || BusData.ACTION_MERGE_CONFLICT_BREAK == action) {
                    finish();
                }
            }
        });

    }

    /**
     * On each navigation to curl, the previous page becomes the referrer, refreshUrl updates the
     * history and submits it, a new PtpPage is made, and the page is reported to MGVegetaGlass.
     * Nothing happens when the controller or its activity is null, the activity is finishing, or
     * the url field is "about:blank".
     */
    private void PEvent(String curl) {
        if (cordovaController != null && cordovaController.getActivity() != null
                && !"about:blank".equals(url)) {
            if (!cordovaController.getActivity().isFinishing()) {
                mReferUrl = mPageUrl;
                refreshUrl(curl, mReferUrl);
                mPtpPage = new PtpPage(curl);
                MGVegetaGlass.instance().page(
                        curl,
                        mReferUrl,
                        mReferUrls);
            }
        }
    }

    public interface PageChangeListener {
        void onChange(String curUrl, String referUrl);
    }

    /**
     * Reads the whole stream into memory in 100-byte chunks and closes it in finally, even if a
     * read throws. For a 250-byte stream, the reads return 100, 100 and 50, then -1 ends the loop.
     */
    public byte[] input2byte(InputStream inStream)
            throws IOException {
        ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
        byte[] buff = new byte[100];
        int rc = 0;
        try {
            while ((rc = inStream.read(buff, 0, 100)) > 0) {
                swapStream.write(buff, 0, rc);
            }
        } finally {
            inStream.close();
        }
        return swapStream.toByteArray();
    }

    /**
     * The title is set through runOnUiThread, so this can be called from a non-UI thread.
     */
    private void showErrorView(Activity activity, ViewGroup container,
            String url) {
        if (mEmptyView != null) {
            mErrorView.setVisibility(View.VISIBLE);
        }

        ((Activity) activityContext).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                UniWebViewActivity.this.setTitle("找不到网页");
            }
        });
    }

    /**
     * Hides the error view and loads the url field, which is the intent URL before whitelist
     * rewriting, so no added parameters or scheme change apply on reload.
     */
    @Override
    protected void onReloaded() {
        super.onReloaded();
        hideErrorView();
        this.cordovaController.loadUrl(url);
        // 设置加载中的标题
        ((Activity) activityContext).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                UniWebViewActivity.this
                        .setTitle(getResources().getString(R.string.u_biz_web_container_loading));
            }
        });
    }

    /**
     * Called when the system is about to start resuming a previous activity.
     */
    @Override
    public void onPause() {
        // Stops Cordova first, then tells the page it is pausing unless isFirstStart is still
        // true.
        super.onPause();
        cordovaController.onPause();
        if (!isFirstStart) {
            cordovaController.appView.loadUrl("javascript:cordova.fireDocumentEvent('onPause')");
        }
        activityRunning = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        cordovaController.onNewIntent(intent);
    }

    /**
     * Called when the activity will start interacting with the user.
     */
    @Override
    public void onResume() {
        super.onResume();
        cordovaController.onResume();
        // Reports the web view's current URL to WebComponentManager each time the activity
        // resumes.
        WebComponentManager.getInstance(getApplicationContext()).setCurrentUrl(
                cordovaController.appView.getUrl());
        if (!isFirstStart) {
            cordovaController.appView.loadUrl("javascript:cordova.fireDocumentEvent('onResume')");
        }
        activityRunning = true;
    }


    /**
     * Detaches all children, including the static shared web view, before the controller is
     * destroyed. A view can have only one parent, so another activity could not add it while it
     * stays attached here.
     */
    public void onDestroy() {
        mBodyLayout.removeAllViews();
        cordovaController.onDestroy();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * The controller receives the result first; a NullPointerException from it stops image
     * handling. A successful camera capture passes the capture temp file to ImagePlugin, and an
     * album result passes the file path resolved from the returned URI. If the album intent is
     * null, the exception is caught and printed.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            cordovaController.onActivityResult(requestCode, resultCode, intent);
        } catch (NullPointerException npe) {
            npe.printStackTrace();
            return;
        }

        // 288: photo captured by camera, 320: photo picked from gallery
        if (requestCode == UniWebConst.REQ_FROM_CAMERA && resultCode == Activity.RESULT_OK) {
            try {
                if (ImagePlugin.instance != null) {
                    File f = ImageUtils.getCaptureTempFile();
                    ImagePlugin.instance.handleImageFile(f.getAbsolutePath());
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (requestCode == UniWebConst.REQ_FROM_ALBUM && ImagePlugin.instance != null) {
                    Uri uri = intent.getData();
                    String filePath = AMUtils.getMediaFilePath(this, uri);
                    ImagePlugin.instance.handleImageFile(filePath);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * Hook in Cordova for menu plugins
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The controller sees the menu before the base class, and the base class's return value is
        // used.
        this.cordovaController.onCreateOptionsMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Hook in Cordova for menu plugins
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        this.cordovaController.onPrepareOptionsMenu(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Hook in Cordova for menu plugins
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        this.cordovaController.onOptionsItemSelected(item);
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.cordovaController.onSaveInstanceState(outState);
    }


    /**
     * The layout that holds the Cordova web view.
     */
    public ViewGroup getRootViewGroup() {
        return mBodyLayout;
    }


    /**
     * Only when "useBaseCache" is on and the path ends in .js or .css, looks up a local copy with
     * getH5BaseResMap, reads it fully into memory and serves it with its MIME type as UTF-8.
     * Returning null leaves the request to the WebView; so do a missing mapping or any exception,
     * such as a URL with no path.
     */
    private WebResourceResponse getBaseResource(CordovaWebView view, String url) {
        WebResourceResponse response = null;
        Uri uri;
        String locPath;
        try {
            if (ThousandSunnyConfig.getInstance(getApplicationContext()).getBoolean("useBaseCache")) {
                uri = Uri.parse(url);
                if (uri.getPath().endsWith(".js") || uri.getPath().endsWith(".css")) {
                    locPath = WebComponentManager.getInstance(view.getContext())
                            .getH5BaseResMap(url);
                    if (locPath != null) {
                        Uri locUri = Uri.parse(locPath);
                        CordovaResourceApi.OpenForReadResult output = view.getResourceApi().openForRead(
                                locUri, true);
                        byte[] data = input2byte(output.inputStream);
                        ByteArrayInputStream dataInputStream = new ByteArrayInputStream(data);
                        response = new WebResourceResponse(output.mimeType, "UTF-8", dataInputStream);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * For the same input, follows the same lookup as getBaseResource and gives the same response
     * or null.
     */
    private WebResourceResponse injectScripts(CordovaWebView view, String url) {
        WebResourceResponse response = null;
        Uri uri;
        String locPath;
        try {
            if (ThousandSunnyConfig.getInstance(getApplicationContext()).getBoolean("useBaseCache")) {
                uri = Uri.parse(url);
                if (uri.getPath().endsWith(".js") || uri.getPath().endsWith(".css")) {
                    locPath = WebComponentManager.getInstance(view.getContext())
                            .getH5BaseResMap(url);
                    if (locPath != null) {
                        Uri locUri = Uri.parse(locPath);
                        CordovaResourceApi.OpenForReadResult output = view.getResourceApi().openForRead(
                                locUri, true);
                        byte[] data = input2byte(output.inputStream);
                        ByteArrayInputStream dataInputStream = new ByteArrayInputStream(data);
                        response = new WebResourceResponse(output.mimeType, "UTF-8", dataInputStream);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }


    private WebResourceResponse getResourceForVirtualHost(CordovaWebView view, String url) {
        // Returns null unless "useVirtualHost" is on; the default raw host has "@packageName"
        // replaced by this app's package name.
        if (!ThousandSunnyConfig.getInstance(getApplicationContext()).getBoolean("useVirtualHost")) {
            return null;
        }
        String virtualHostRaw = sharedPref.getString("virtual_host_raw",
                getString(R.string.pref_default_virtual_host_raw).replace("@packageName", getPackageName()));
        String virtualHost = sharedPref.getString("virtual_host", view.getContext().getString(R.string.pref_default_virtual_host));
        // The raw host only switches the feature on; prefix matching uses "virtual_host". A
        // matching URL is mapped to a local file by DebugUtil and read fully into memory, and any
        // failure returns null.
        if (!virtualHostRaw.equals("")) {
            if (url.startsWith(virtualHost)) {
                try {
                    Uri uri = Uri.parse(DebugUtil.getInstance(view.getContext()).toLocalFilePath(url));
                    CordovaResourceApi.OpenForReadResult output = view.getResourceApi().openForRead(
                            uri, true);
                    byte[] data = input2byte(output.inputStream);
                    ByteArrayInputStream dataInputStream = new ByteArrayInputStream(data);
                    WebResourceResponse response = new WebResourceResponse(output.mimeType, "UTF-8",
                            dataInputStream);
                    return response;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Only when "useCache" is on and a non-file URL's path ends in .js or .css. A cache hit is
     * served from ACache with a MIME type chosen by suffix. A miss starts a background download
     * into the cache and returns null, so this request goes to the network and later ones may hit.
     * A URL with no scheme or path throws NullPointerException, which is caught, and null is
     * returned.
     */
    private WebResourceResponse ResourceCache(final CordovaWebView view, final String url) {
        Uri uri;
        try {
            if (ThousandSunnyConfig.getInstance(getApplicationContext())
                    .getBoolean("useCache")) {

                uri = Uri.parse(url);
                if (uri.getScheme().equals("file")) {
                    return null;
                }
                if (uri.getPath().endsWith(".js") || uri.getPath().endsWith(".css")) {
                    final WebResourceResponse response = null;
                    String mime = "";
                    if (uri.getPath().endsWith(".js")) {
                        mime = "application/x-javascript";
                    } else if (uri.getPath().endsWith(".css")) {
                        mime = "text/css";
                    }

                    final ACache mCache = ACache.get(this);
                    if (mCache.getAsString(url) != null) {
                        ByteArrayInputStream dataInputStream = new ByteArrayInputStream(
                                mCache.getAsBinary(url));
                        return new WebResourceResponse(mime, "UTF-8", dataInputStream);
                    } else {
                        // One thread per miss, so concurrent misses for the same URL each download
                        // it and each put the result.
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    CordovaResourceApi resourceApi = view.getResourceApi();
                                    Uri origUri = Uri.parse(url);
                                    CordovaResourceApi.OpenForReadResult result = resourceApi
                                            .openForRead(origUri, true);
                                    byte[] data = input2byte(result.inputStream);
                                    // cache for two days
                                    mCache.put(url, data, 2 * 24 * 60 * 60);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }
                    return response;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    private void openMGEventReceiver() {
        MGEvent.register(this);
    }


    /**
     * Use android events to identify XWalkView crash.
     */
    @Subscribe
    public void onEvent(Intent evt) {

        if (evt != null) {
            if (!TextUtils.isEmpty(evt.getAction())
                    && evt.getAction().equals("XWalkCrash")) {
                // Correct XWalkView Settings
                ThousandSunnyConfigParser.getInstance(this).setXWalkCrashed();
                // Trim GPU memory
                GPUMemoryHandler.trimGPUMemory();
                finish();
            }
        }

    }


    /**
     * A plain substring test on the raw intent URL, so a match anywhere, even in the query,
     * returns true.
     */
    private boolean checkIsInConflictMerge() {
        if (url.contains("portal.example")) {
            return true;
        }
        return false;
    }
}
