/*
 * Hosts a Cordova web container that loads one URL taken from the launching intent: either the
 * "url" query parameter of the intent data or a "url" extra. Whitelisted URLs are rewritten and
 * loaded in the embedded view, while any other URL is handed to an external viewer and the
 * activity closes. A custom CordovaWebViewClient reports network and SSL errors, injects scripts
 * after each page loads, reports page-to-page transitions, and answers resource requests through a
 * chain of four lookups. Lifecycle, menu and activity-result callbacks are forwarded to the
 * UniCordovaController, and Intent objects arriving on the event bus trigger reloads or JavaScript
 * document events.
 */
package com.brivazo.uni.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebResourceResponse;

import com.ixronex.image.ImageUtils;
import com.ixronex.mgevent.MGEvent;
import com.ixronex.utils.AMUtils;
import com.ixronex.utils.MGDebug;
import com.brivazo.debug.DebugUtil;
import com.brivazo.manager.MGStatisticsManager;
import com.brivazo.uni.R;
import com.brivazo.uni.activity.base.UniBaseAct;
import com.brivazo.uni.util.StaticHandler;
import com.brivazo.uni.web.helper.WhiteListHelper;
import com.brivazo.uni.web.plugin.ImagePlugin;
import com.brivazo.util.ThousandSunnyConfig;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.afinal.simplecache.ACache;
import org.apache.cordova.AndroidWebView;
import org.apache.cordova.Config;
import org.apache.cordova.CordovaResourceApi;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;
import org.apache.cordova.SslErrorHandler;
import org.apache.cordova.Whitelist;
import org.xwalk.core.internal.XWalkDownloadListenerInternal;
import org.xwalk.core.internal.XWalkViewInternal;

public class UniWebViewActivity extends UniBaseAct {

    /**
     * Built at the start of onCreate; every lifecycle and menu override below dereferences it
     * without a null check.
     */
    protected UniCordovaController cordovaController = null;
    /**
     * Inflated once by showErrorView and reused afterwards; while it is visible, onPageFinished
     * keeps the not-found title instead of the document title.
     */
    private View mErrorView;
    /**
     * The last failing URL passed to showErrorView; tapping the error view reloads this URL.
     */
    private String mErrorUrl;
    private Context activityContext;
    /**
     * Filled by WhiteListHelper in onCreate; it decides whether the launch URL loads inside this
     * activity or is sent to an external viewer.
     */
    private Whitelist internalWhitelist;
    protected String url = "";
    /**
     * Names registered through "event_register_web_event" bus intents; created lazily and kept
     * free of duplicates.
     */
    private List<String> webEvents;
    /**
     * Lets the first onPageStarted pass without calling PEvent, so only later page starts are
     * reported as transitions.
     */
    private boolean firstPage = true;
    /**
     * Replaced with a new PtpPage each time PEvent reports a page.
     */
    PtpPage mPtpPage;
    SharedPreferences sharedPref;

    /**
     * Stores the current and referring URL in the base-class fields, appends the referrer to
     * mReferUrls, calls fillRefs and submits the page. Example: moving from page A to page B,
     * PEvent sets mReferUrl to A, and this call sets mPageUrl to B and adds A to the list.
     */
    private void refreshUrl(String curPageUrl, String referUrl) {
        mReferUrl = referUrl;
        mPageUrl = curPageUrl;

        if (mReferUrls == null) {
            mReferUrls = new ArrayList<>();
        }

        // The list grows by one entry per call and is never trimmed here; repeated referrers are
        // added again.
        mReferUrls.add(mReferUrl);

        fillRefs();

        MGStatisticsManager.getInstance().submitPage(mPageUrl, mReferUrl, mReferUrls);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The whitelist must be populated before the launch URL is checked against it further
        // down.
        internalWhitelist = new Whitelist();
        WhiteListHelper.setWhiteLists(internalWhitelist);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Overrides createViews so the controller's appView is placed inside mBodyLayout, the body
        // container inherited from UniBaseAct.
        cordovaController = new UniCordovaController(this) {
            @Override
            protected void createViews() {
                mBodyLayout.addView((View) appView);
            }
        };
        // The controller's onCreate runs before the base class's onCreate; init follows later,
        // after pageEvent.
        cordovaController.onCreate(savedInstanceState);

        super.onCreate(savedInstanceState);

        activityContext = this;
        pageEvent();

        cordovaController.init();
        // The loading title stays until onPageFinished replaces it with the document title.
        setTitle(getResources().getString(R.string.web_container_loading));

        // Supports two engines. Any appView that is not an AndroidWebView is cast to
        // XWalkViewInternal, so a third engine type would throw ClassCastException here.
        if (cordovaController.appView instanceof AndroidWebView) {
            final UniWebViewActivity webActivity = this;
            ((AndroidWebView) cordovaController.appView).setDownloadListener(new DownloadListener() {
                // Any download is handed to an ACTION_VIEW intent. If no app can handle it, the
                // stack trace is printed. In both cases the activity finishes.
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    UniBaseAct uniBaseAct = (UniBaseAct) cordovaController.getActivity();
                    uniBaseAct.setTitle(uniBaseAct.getResources().getString(R.string.web_container_loading));
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        webActivity.startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        ex.printStackTrace();
                    }
                    finish();
                }
            });
        } else {
            final UniWebViewActivity webActivity = this;
            ((XWalkViewInternal) cordovaController.appView).setDownloadListener(new XWalkDownloadListenerInternal(this) {
                // Works like the system-WebView listener above but leaves the title unchanged.
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        webActivity.startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        ex.printStackTrace();
                    }
                    finish();

                }
            });
        }

        // The intent data URI takes priority over extras. When there is no data and no extras,
        // onCreate returns here, so no client is installed and nothing loads.
        String mUrl = null;
        Uri uri = getIntent().getData();
        if (uri != null) {
            mUrl = uri.getQueryParameter("url");
        } else {
            if (getIntent().getExtras() == null) {
                return;
            }
            mUrl = getIntent().getExtras().getString("url");
        }
        // A null URL leaves the activity open with the empty container.
        if(mUrl != null) {
            // An empty or non-whitelisted URL takes the else branch and goes to an external
            // viewer.
            if (!TextUtils.isEmpty(mUrl) && internalWhitelist.isUrlWhiteListed(mUrl)) {
                ThousandSunnyConfig config = ThousandSunnyConfig.getInstance(getApplicationContext());
                if (config.getBoolean("limitHttps")) {
                    try {
                        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                        int currentNetworkType = manager.getNetworkType();
                        if(AMUtils.getNetworkClass(currentNetworkType) == 1) {
                            mUrl = mUrl.replaceFirst("^https", "http");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                mUrl = UrlHelper.makeUrl(getApplicationContext(), mUrl, null);
            } else {
                // After the external launch attempt the activity finishes, and the return skips
                // the client setup and the load.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl)));
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                }
                finish();
                return;
            }

            CordovaWebViewClient client = new CordovaWebViewClient() {

                @Override
                public void onNetworkError(String url, int netError, int httpStatusCode) {
                    Map<String, Object> networkResult = new HashMap<>();
                    networkResult.put("url", url);
                    networkResult.put("net_err", netError);
                    networkResult.put("http_code", httpStatusCode);

                    MGVegetaGlass.instance().event("1x000004", networkResult);
                }

                @Override
                public boolean shouldOverrideUrlLoading(CordovaWebView view, String url) {

                    // Records the URL as current before loading, so injectScripts can recognise
                    // the main document request.
                    WebComponentManager.getInstance(UniWebViewActivity.this.getApplicationContext()).setCurrentUrl(url);
                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public void onPageStarted(CordovaWebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // PEvent uses the previous mPageUrl as the referrer, so the skipped first page
                    // still becomes the referrer of the second.
                    if (!firstPage) {
                        PEvent(url);
                    } else {
                        firstPage = false;
                    }
                }

                @Override
                public void onPageFinished(CordovaWebView view, String url) {
                    super.onPageFinished(view, url);
                    String title = view.getTitle();
                    mTitleTv.setText(title);

                    ThousandSunnyConfig config = ThousandSunnyConfig.getInstance(getApplicationContext());

                    String virtualHost = sharedPref.getString("virtual_host",
                            getString(R.string.pref_default_virtual_host));
                    if (!config.getBoolean("useVirtualHost") || url.startsWith("https")) {
                        if (sharedPref.getBoolean("debug_js_inject", false)) {
                            WebFileHandler.injectScriptFile(view, "js/debug.js");
                        }

                        // cordova.android.js is injected only for whitelisted pages that are not
                        // loaded from a component, not file: URLs and not under the virtual host,
                        // and only while the cordova_js_inject preference (default true) is set.
                        if (Config.isUrlWhiteListed(url) && !WebComponentManager.getInstance(UniWebViewActivity.this).isLoadFormComponent(url) && !url.startsWith("file")
                                && !url.startsWith(virtualHost)
                                && sharedPref.getBoolean("cordova_js_inject", true)) {
                            MGDebug.e("isUrlInjectListed");
                            WebFileHandler.injectScriptFile(view, "cordova-android/cordova.android.js");
                        }
                    }

                    WebComponentManager.getInstance(getApplicationContext()).setCurrentUrl(url);
                    // Posted on the MGEvent bus; if this activity is subscribed, onEvent receives
                    // it too and acts only when the action was registered as a web event.
                    Intent copyIntent=new Intent("uni_web_view_on_page_load_finish");
                    MGEvent.getBus().post(copyIntent);

                    // A visible error view overrides the document title set a few lines above.
                    if(mErrorView != null && mErrorView.getVisibility() == View.VISIBLE) {
                        if (mTitleTv != null) {
                            mTitleTv.setText("找不到网页");
                        }
                    }
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(CordovaWebView view, String url) {
                    // Tries four sources in a fixed order and returns the first non-null response.
                    // Null from all of them lets the engine load the URL normally, so the order
                    // decides which source wins for a URL that several could serve.
                    WebResourceResponse webResourceResponse;
                    webResourceResponse = getBaseResource(view, url);
                    if (webResourceResponse == null) {
                        webResourceResponse = injectScripts(view, url);
                        if (webResourceResponse == null) {
                            webResourceResponse = getResourceForVirtualHost(view, url);
                            if (webResourceResponse == null) {
                                webResourceResponse = ResourceCache(view, url);
                            }
                        }
                    }
                    return webResourceResponse;
                }

                @Override
                public void onReceivedError(CordovaWebView view, int errorCode, String description, String failingUrl) {
                    // Replaces the engine's own error page with blank content before the error
                    // overlay is shown.
                    cordovaController.appView.loadData("  ", "text/html", "utf-8");
                    if (cordovaController.getActivity() != null) {
                        showErrorView(cordovaController.getActivity(), (ViewGroup) view, failingUrl);
                    }
                }

                @Override
                public void onReceivedSslError(CordovaWebView view, SslErrorHandler handler, SslError error) {
                    Map<String, Object> map = new HashMap<>(2);
                    map.put("message", error.toString());
                    map.put("url", error.getUrl());
                    MGVegetaGlass.instance().event("1x000001", map);
                    handler.cancel();
                }
            };

            cordovaController.appView.setWebViewClient(client);

            cordovaController.loadUrl(mUrl);
        }

    }

    /**
     * Skips about:blank and a finishing or absent activity. Otherwise the previous page URL
     * becomes the referrer, refreshUrl records it, and both statistics sinks are told.
     */
    private void PEvent(String curPageUrl) {
        if (cordovaController != null && cordovaController.getActivity() != null
                && !("about:blank").equals(curPageUrl)
                && !cordovaController.getActivity().isFinishing()
                ) {
            mReferUrl = mPageUrl;
            refreshUrl(curPageUrl, mReferUrl);
            mPtpPage = new PtpPage(curPageUrl);
            MGVegetaGlass.instance().page(curPageUrl, mReferUrl, mReferUrls);
        }
    }

    /**
     * Reads the stream to its end in 100-byte chunks and closes it in the finally block even when
     * a read throws. Example: a 250-byte stream yields reads of 100, 100 and 50, then -1 ends the
     * loop.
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
     * The first call inflates the view and adds it at full size to the given group; later calls
     * only update mErrorUrl and show the existing view again, so the view stays in its first
     * parent.
     */
    private void showErrorView(Activity activity, ViewGroup vg, final String url) {
        mErrorUrl = url;
        if (mErrorView == null) {
            mErrorView = activity.getLayoutInflater().inflate(R.layout.web_error_view, null);

            mErrorView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    hideErrorView();
                    // Try the request again
                    cordovaController.loadUrl(mErrorUrl);
                }
            });
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            vg.addView(mErrorView, lp);
        }

        mErrorView.setVisibility(View.VISIBLE);

        if(mTitleTv != null){
            ((Activity)activityContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTitleTv.setText("找不到网页");
                }
            });
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        cordovaController.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        cordovaController.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        cordovaController.onResume();
        // After resuming, the shared current URL is reset to whatever the view now shows.
        WebComponentManager.getInstance(getApplicationContext()).setCurrentUrl(cordovaController.appView.getUrl());
    }

    @Override
    public void onDestroy() {
        // The body views are removed before the controller is destroyed and before the base
        // class's onDestroy.
        mBodyLayout.removeAllViews();
        cordovaController.onDestroy();

        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        cordovaController.finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        cordovaController.onActivityResult(requestCode, resultCode, intent);

        // camera
        if (requestCode == 288 && resultCode == Activity.RESULT_OK) {
            try {
                if (ImagePlugin.instance != null) {

                    File captureTempFile = ImageUtils.getCaptureTempFile();
                    ImagePlugin.instance.handleImageFile(captureTempFile.getAbsolutePath());
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            try {
                // album
                if (requestCode == 320 && ImagePlugin.instance != null) {
                    String imgPath = AMUtils.getMediaFilePath(this, intent.getData());
                    ImagePlugin.instance.handleImageFile(imgPath);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Plugins can add here
        cordovaController.onCreateOptionsMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Plugins can add here
        cordovaController.onPrepareOptionsMenu(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Plugins can add here
        cordovaController.onOptionsItemSelected(item);
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        cordovaController.onSaveInstanceState(bundle);
    }

    public ViewGroup getRootViewGroup() {
        return mBodyLayout;
    }

    @Subscribe
    public void onEvent(final Intent intent) {
        StaticHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                    return;
                }
                if (intent.getAction().equals("uni_web_event_login_success")) {
                    (cordovaController).reload();
                } else if (intent.getAction().equals("event_register_web_event")) {
                    if (webEvents == null) {
                        webEvents = new ArrayList<String>();
                    }
                    if (!webEvents.contains(intent.getStringExtra("key_web_event_name"))) {
                        webEvents.add(intent.getStringExtra("key_web_event_name"));
                    }
                } else {
                    if (webEvents != null) {
                        for (String webEvent : webEvents) {
                            if (intent.getAction().equals(webEvent)) {

                                if (intent.hasExtra("event_from_web_prefix" + webEvent)) {
                                    String jsString = "javascript:cordova.fireDocumentEvent('%s',%s)";
                                    // The extra is inserted unquoted as the second argument, so it
                                    // must already be a valid JavaScript expression.
                                    jsString = String.format(jsString, webEvent, intent.getStringExtra("event_from_web_prefix" + webEvent));
                                    cordovaController.appView.loadUrl(jsString);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Only with useBaseCache on and a path ending in .js or .css: the URL is mapped through
     * getH5BaseResMap and the mapped resource is read fully into memory. It returns null when
     * there is no mapping or when any exception is caught, for example a URL whose path is null.
     */
    private WebResourceResponse getBaseResource(CordovaWebView view, String url) {
        //默认为null;
        WebResourceResponse webResourceResponse = null;

        try {
            ThousandSunnyConfig config = ThousandSunnyConfig.getInstance(getApplicationContext());
            if(config.getBoolean("useBaseCache")) {
                Uri uri = Uri.parse(url);
                if (uri.getPath().endsWith(".js")
                        || uri.getPath().endsWith(".css")) {

                    String mapUrl = WebComponentManager.getInstance(view.getContext()).getH5BaseResMap(url);
                    if (mapUrl != null) {
                        Uri mapUri = Uri.parse(mapUrl);
                        CordovaResourceApi.OpenForReadResult openForReadResult = view.getResourceApi().openForRead(mapUri, true);
                        byte[] result = input2byte(openForReadResult.inputStream);
                        webResourceResponse = new WebResourceResponse(openForReadResult.mimeType, "UTF-8", new ByteArrayInputStream(result));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return webResourceResponse;
    }

    /**
     * Only with useVirtualHost on, for non-https URLs equal to the recorded current URL, which is
     * the main document. The local copy from DebugUtil is read with the controller's user agent,
     * decoded as UTF-8, rewritten by injectScript, and always served as text/html.
     */
    private WebResourceResponse injectScripts(CordovaWebView view, String url) {
        WebResourceResponse webResourceResponse = null;

        try {
            ThousandSunnyConfig config = ThousandSunnyConfig.getInstance(getApplicationContext());
            if(config.getBoolean("useVirtualHost") && !url.startsWith("https")) {
                String currentUrl = WebComponentManager.getInstance(getApplicationContext()).getCurrentUrl();
                // The current URL is set by shouldOverrideUrlLoading, onPageFinished and onResume;
                // subresource requests never match it and fall through.
                if (currentUrl.equals(url)) {
                    //add debug js
                    CordovaResourceApi resourceApi = view.getResourceApi();
                    String s = DebugUtil.getInstance(view.getContext()).toLocalFilePath(url);
                    Uri origUri = Uri.parse(s);
                    CordovaResourceApi.OpenForReadResult openForReadResult = resourceApi.openForRead(origUri, true, cordovaController.getUserAgent());
                    byte[] result = input2byte(openForReadResult.inputStream);
                    Log.e("h5 container", " mimeType = " + openForReadResult.mimeType);
                    String oldHtml = new String(result, "UTF-8");
                    String newHtml = DebugUtil.getInstance(this).injectScript(oldHtml, s);
                    webResourceResponse = new WebResourceResponse("text/html", "UTF-8", new ByteArrayInputStream(newHtml.getBytes("UTF-8")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return webResourceResponse;
    }

    private WebResourceResponse getResourceForVirtualHost(CordovaWebView view, String url) {
        ThousandSunnyConfig config = ThousandSunnyConfig.getInstance(getApplicationContext());
        if(config.getBoolean("useVirtualHost")) {
            String VIRTUAL_HOST_RAW = sharedPref.getString("virtual_host_raw",
                    getString(R.string.pref_default_virtual_host_raw).replace("@packageName", getPackageName()));
            String virtualHost = sharedPref.getString("virtual_host",
                    view.getContext().getString(R.string.pref_default_virtual_host));

            if (!VIRTUAL_HOST_RAW.equals("") && url.startsWith(virtualHost)) {
                try {
                    Uri uri = Uri.parse(DebugUtil.getInstance(view.getContext())
                            .toLocalFilePath(url));
                    CordovaResourceApi.OpenForReadResult openForRead = view.getResourceApi().openForRead(uri, true);
                    byte[] result = input2byte(openForRead.inputStream);
                    return new WebResourceResponse(openForRead.mimeType, "UTF-8", new ByteArrayInputStream(result));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private WebResourceResponse ResourceCache(final CordovaWebView view, final String url) {
        try {
            ThousandSunnyConfig config = ThousandSunnyConfig.getInstance(getApplicationContext());
            if(config.getBoolean("useCache")) {
                Uri uri = Uri.parse(url);
                if (uri.getScheme().equals("file")) return null;

                if (uri.getPath().endsWith(".js")
                        || uri.getPath().endsWith(".css")) {
                    String mimeType = "";
                    if (uri.getPath().endsWith(".js")) {
                        mimeType = "application/x-javascript";
                    } else if (uri.getPath().endsWith(".css")) {
                        mimeType = "text/css";
                    }
                    final ACache mCache = ACache.get(UniWebViewActivity.this);
                    // The hit check reads the entry as a string, but the response body is read as
                    // binary under the same key.
                    if (null != mCache.getAsString(url)) {
                        return new WebResourceResponse(mimeType, "UTF-8", new ByteArrayInputStream(mCache.getAsBinary(url)));
                    } else {
                        // fill the cache in the background; this request goes to the network
                        new Thread() {
                            public void run() {
                                try {
                                    CordovaResourceApi resourceApi = view.getResourceApi();
                                    Uri origUri = Uri.parse(url);
                                    CordovaResourceApi.OpenForReadResult openForReadResult = resourceApi.openForRead(origUri, true);
                                    byte[] result = input2byte(openForReadResult.inputStream);
                                    // The saved entry is given a lifetime of 172800 seconds, which
                                    // is 48 hours.
                                    mCache.put(url, result,  172800);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();

                        return null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public interface PageChangeListener {
        void onChange(String pageUrl, String referUrl);
    }
}
