/*
 * Answers the page's "isInstalled" action by checking whether the package named in the options'
 * android field is installed on the device. The check asks the application context's package
 * manager for that package's info and treats a NameNotFoundException as not installed. The answer
 * goes back as a boolean OK result, and an empty android name gets an "Invalid key" error.
 */
package web.webplugins;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ixronex.utils.ApplicationContextGetter;
import com.google.gson.Gson;
import com.brivazo.hotpatch.BreakPreverified;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * App Info Plugin for Cordova.
 */
public class AppPlugin extends MGBasePlugin {


    /**
     * Parsed by Gson from the first argument; only android is read here, and ios is ignored.
     */
    public class AppInfo {
        public AppInfo() {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable throwable) {
            }
        }

        public String android;
        public String ios;
    }

    public AppPlugin() {
        try {
            Class<BreakPreverified> c = BreakPreverified.class;
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
    }

    @Deprecated
    public static boolean checkApkExist(Context context, String packageName) {
        return checkApkExist(packageName);
    }

    /**
     * Returns false for a null or empty name without querying the package manager.
     */
    public static boolean checkApkExist(String packageName) {
        Context context = ApplicationContextGetter.instance().get();
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager()
                    .getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean execute(String action, JSONArray args,
                           final CallbackContext callbackContext) throws JSONException {
        // While the activity is finishing, the call counts as handled but gets no reply.
        if (cordova.getActivity().isFinishing()) {
            return true;
        }
        if (action.equals("isInstalled")) {

            if (args.length() > 0) {
                AppInfo info = new Gson().fromJson(args.getString(0), AppInfo.class);

                if (!TextUtils.isEmpty(info.android)) {
                    boolean result = checkApkExist(info.android);
                    PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, result);
                    sendCallbackContextResult(callbackContext, pluginResult);
                } else {
                    sendCallbackContextError(callbackContext, "Invalid key");
                }
            } else {
                return false;
            }
            return true;
        }

        return false;
    }
}
