/*
 * Turns on web debugging aids for the hosting web view when the parsed configuration's useDebug
 * flag is set. During initialize it enables remote inspection, either through the platform WebView
 * for an AndroidWebView or through the MITWebView returned by getView. It also installs a debug
 * client whose getMapUrl rewrites URL prefixes, using the default SharedPreferences or the
 * ThousandSunnyConfig virtual-host settings. Finally it picks the cache mode from the
 * disable_caching preference. goToDebugActivity opens the settings screen where those preferences
 * are edited.
 */
package com.brivazo.debug;

import com.brivazo.hdp.plugins.mitengine.MITWebView;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.webcontainer4android.R;

import brivazo.impl.MGWebViewDebugClient;
import brivazo.impl.android.AndroidWebView;
import brivazo.impl.thousandSunny.ThousandSunnyConfig;
import brivazo.impl.thousandSunny.ThousandSunnyConfigParser;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;

import web.webplugins.MGBasePlugin;

public class DebugPlugin extends MGBasePlugin {

    /**
     * Default SharedPreferences, assigned near the end of initialize and only when useDebug is on;
     * getMapUrl reads it, so it stays null before that point or when debug mode is off.
     */
    SharedPreferences sharedPref;
    public DebugPlugin() {
        try {
            Class<BreakPreverified> c = BreakPreverified.class;
        } catch (Throwable t) {
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void enableRemoteDebugging() {
        // setWebContentsDebuggingEnabled is a static, process-wide switch available from KitKat
        // on; an IllegalArgumentException is logged instead of thrown so plugin start-up carries
        // on.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            try {
                WebView.setWebContentsDebuggingEnabled(true);
            } catch (IllegalArgumentException e) {
                Log.d("AndroidWebView", "You have one job! To turn on Remote Web Debugging!" +
                        " YOU HAVE FAILED! ");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initialize(final CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova,webView);
        ThousandSunnyConfigParser parser = ThousandSunnyConfigParser.getInstance(cordova.getActivity());
        // Debug mode is on only when the parser has data ready and useDebug is true; otherwise
        // nothing below runs and sharedPref is never assigned.
        boolean useDebug = parser.isReady() && parser.getBoolean("useDebug");

        if(useDebug){
            //use remote debug
            if (webView instanceof AndroidWebView) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    enableRemoteDebugging();
                }
            } else {
                // Any web view other than AndroidWebView is treated as wrapping a MITWebView; the
                // cast throws ClassCastException if getView returns another type.
                MITWebView mMITWebView = (MITWebView) webView.getView();
                mMITWebView.enableRemoteDebugging();
            }

            webView.setMGWebViewDebugClient(new MGWebViewDebugClient() {
                {
                    try {
                        Class<BreakPreverified> c = BreakPreverified.class;
                    } catch (Throwable t) {
                    }
                }

                // Receives each URL and returns it unchanged unless a prefix mapping applies; an
                // enabled proxy mapping takes precedence and the virtual-host mapping is then
                // skipped. String.replace swaps every occurrence, not only the prefix: with rawUrl
                // "raw" and proxyUrl "px", "raw/a/raw.js" becomes "px/a/px.js".
                @Override
                public String getMapUrl(String url) {

                    if (sharedPref.getBoolean("enable_proxy", false)) {
                        //enable proxy url
                        String proxyUrl = sharedPref.getString("enable_proxy_url", "");
                        String rawUrl = sharedPref.getString("enable_proxy_url_raw", "");
                        // Both strings must be non-empty, because an empty rawUrl would match
                        // every URL through startsWith, and replace would then insert the proxy
                        // between every character.
                        if (!proxyUrl.equals("") && !rawUrl.equals("") && url.startsWith(rawUrl)) {
                            url = url.replace(rawUrl, proxyUrl);
                        }

                    } else {
                        ThousandSunnyConfig thousandSunnyConfig = ThousandSunnyConfig.getInstance(cordova.getActivity());

                        if (thousandSunnyConfig.getBoolean("useVirtualHost")) {
                            //not enable proxy url
                            // enable virtual host
                            // 1 get local virtual host
                            // 2 get virtual host server
                            String locVirtualHost = sharedPref.getString("virtual_host_raw",
                                    cordova.getActivity().getString(R.string.pref_default_virtual_host_raw).replace("@packageName", cordova.getActivity().getPackageName()));

                            String xvirtualHost = thousandSunnyConfig.getString("virtualHost");
                            // A config without a virtualHost key falls back to the resource
                            // default.
                            if (xvirtualHost == null) {
                                xvirtualHost = cordova.getActivity().getString(R.string.pref_default_virtual_host);
                            }

                            if (!locVirtualHost.equals("") && !xvirtualHost.equals("") && url.startsWith(locVirtualHost)) {
                                url = url.replace(locVirtualHost, xvirtualHost);
                            }
                        }
                    }

                    return url;
                }
            });

            // getMapUrl depends on this field, which is set after the client is registered, so URL
            // mapping must not happen before initialize has returned.
            sharedPref = PreferenceManager.getDefaultSharedPreferences(cordova.getActivity());
            // LOAD_NO_CACHE always goes to the network; LOAD_CACHE_ELSE_NETWORK serves any cached
            // copy, even an expired one, before using the network. The choice is read only here,
            // so a changed preference takes effect on the next initialize.
            if (sharedPref.getBoolean("disable_caching", false)) {
                webView.getWebSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            } else {
                webView.getWebSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }

        }
    }


    /**
     * Opens DebugSettingsActivity on top of the Cordova host activity, where the proxy,
     * virtual-host and caching preferences read above are edited.
     */
    public void goToDebugActivity() {
        Intent intent = new Intent(cordova.getActivity(), DebugSettingsActivity.class);
        cordova.getActivity().startActivity(intent);
    }


}
