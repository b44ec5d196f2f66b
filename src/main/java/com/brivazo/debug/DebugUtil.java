/*
 * Keeps one process-wide instance tied to the first Context it receives and reads its settings
 * from that context's default SharedPreferences. toLocalFilePath rewrites URLs on the configured
 * virtual host to a raw host unless a proxy preference is on. injectScript adds bundled JavaScript
 * assets to HTML when ThousandSunnyConfig enables the virtual host. replaceLast is a standalone
 * string helper.
 */
package com.brivazo.debug;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.webcontainer4android.R;

import java.io.IOException;

import brivazo.impl.thousandSunny.FileService;
import brivazo.impl.thousandSunny.ThousandSunnyConfig;

public class DebugUtil {

    /**
     * Created lazily by getInstance; once set, later calls return it and ignore the context they
     * pass.
     */
    protected static DebugUtil debugUtil;
    protected Context context;
    SharedPreferences sharedPref;

    private DebugUtil(Context context) {
        try {
            Class<BreakPreverified> c = BreakPreverified.class;
        } catch (Throwable e) {
        }

        this.context = context;
        sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static synchronized DebugUtil getInstance(Context context) {
        if (debugUtil == null) {
            // The first caller's context is kept for the life of the process, so it decides which
            // preferences and resources every later call uses.
            debugUtil = new DebugUtil(context);
        }
        return debugUtil;
    }

    public String toLocalFilePath(String mapUrl) {
        // Mapping runs only while "enable_proxy" is false, its default; with the proxy on, the URL
        // comes back unchanged.
        if (sharedPref.getBoolean("enable_proxy", false) == false) {
            //本地文件映射
            String virtualHostRaw = sharedPref.getString("virtual_host_raw",
                context.getString(R.string.pref_default_virtual_host_raw).replace("@packageName",
                    context.getPackageName()));
            String virtualHost = ThousandSunnyConfig.getInstance(context)
                .getString("virtualHost");
            // A missing config value falls back to the string resource; the raw host likewise
            // defaults to a resource with "@packageName" swapped for the app package.
            if (virtualHost == null) {
                virtualHost = context.getString(R.string.pref_default_virtual_host);
            }
            if (!virtualHostRaw.equals("") && !virtualHost.equals("")
                && mapUrl.startsWith(virtualHost)) {
                mapUrl = mapUrl.replace(virtualHost, virtualHostRaw);
            }
        }
        return mapUrl;

    }

    public String injectScript(String oldHtml, String url) {

        String newHtml = oldHtml;
        FileService fileService = FileService.getInstance(context);
        if (ThousandSunnyConfig.getInstance(context)
            .getBoolean("useVirtualHost")) {
            try {
                String cordovaJsPath = sharedPref.getString("virtual_host",
                    context.getString(R.string.pref_default_virtual_host));
                if (sharedPref.getBoolean("cordova_js_inject", true)) {
                    String textCordovaJs = fileService.readAssetsFile("js/cordova.android.js");
                    String scriptCordovaJs;
                    scriptCordovaJs = "<head><script type='text/javascript'>" + textCordovaJs
                        + "</script>";
                    // Every literal lowercase "<head>" gets the script appended after it; HTML
                    // without that exact tag is returned as it came in.
                    newHtml = newHtml.replace("<head>", scriptCordovaJs);
                }

                if (sharedPref.getBoolean("debug_js_inject", false)) {
                    String textDebugJs = fileService.readAssetsFile("js/debug.js");
                    String scriptDebugJs = "<head><script type='text/javascript'>" + textDebugJs
                        + "</script>";
                    // Because the cordova replacement still begins with "<head>", debug.js lands
                    // right after the tag and ahead of cordova.js:
                    // <head><script>debug</script><script>cordova</script>.
                    newHtml = newHtml.replace("<head>", scriptDebugJs);
                }
            } catch (IOException e) {
                // A failed asset read stops further injection but keeps what was already spliced
                // in, so cordova.js can be present without debug.js.
                e.printStackTrace();
            }
        }
        return newHtml;
    }

    public static String replaceLast(String string, String toReplace, String replacement) {

        int pos = string.lastIndexOf(toReplace);

        // replaceLast("a/b/b", "b", "c") finds index 4 and yields "a/b/c"; when toReplace is
        // absent the input is returned as is.
        return (pos > -1) ? string.substring(0, pos) + replacement + string.substring(
            toReplace.length() + pos, string.length()) : string;
    }

}
