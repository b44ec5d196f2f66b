/*
 * A Cordova plugin that answers two page actions. getLocationInfo asks LocationManager for a fix
 * on the UI thread, copies it into a LocationInfo and returns it to the page as a Gson JSON
 * string. pickLocationInfo first makes sure a cached address file exists, downloading it from a
 * stored URL when a preference flag asks for it or the file is absent. It then shows a
 * LocationSelector over the web view and returns the dismissed LocationCode as a JSONObject. The
 * fields count and mIsDownloading together hold off overlapping picks until the picker opens or
 * the download ends.
 */
package web.webplugins;

import com.brivazo.hdp.plugins.mitengine.MITWebView;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ixronex.utils.MGPreferenceManager;
import com.google.gson.Gson;
import com.bellano.api.BaseApi;
import com.bellano.api.MGDyCallback;
import com.bellano.api.RawCallback;
import com.brivazo.lbs.Location;
import com.brivazo.lbs.LocationManager;
import com.brivazo.uikit.location.LocationSelector;
import com.brivazo.uikit.location.model.LocationCode;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationInfoPlugin extends MGBasePlugin {
    private static final String TAG = "LocationInfoPlugin";
    /**
     * Created lazily on the first pick and then reused, so each initSelector call re-applies the
     * default location and replaces the dismiss listener.
     */
    private LocationSelector selector;

    /**
     * Gate for pickLocationInfo: while nonzero the action returns false; it goes back to 0 when the
     * picker opens at once or the download ends.
     */
    private int count =0;


    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);

    }

    @Override
    public boolean execute(String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        // While the activity is finishing, every action is reported as handled, but nothing is
        // sent to callbackContext.
        if (cordova.getActivity().isFinishing()) {
            return true;
        }
        if ("getLocationInfo".equals(action)) {
            // execute returns true at once; the location result reaches the page later, through
            // callbackContext, from the listener.
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LocationManager.getInstance(cordova.getActivity()).requestLocation(new LocationManager.OnGetLocationListener() {
                        public void onSuccess(Location location) {
                            if (location != null) {
                                LocationInfo locationInfo = transformLocationInfo(location);
                                // Gson turns LocationInfo into a string, so the page receives JSON
                                // text rather than a JSONObject.
                                String locationInfoJSON = new Gson().toJson(locationInfo);
                                sendCallbackContextSuccess(callbackContext, locationInfoJSON);
                            }
                        }

                        public void onFailed(String failMsg) {
                            sendCallbackContextError(callbackContext, failMsg);
                        }
                    });
                }
            });
            return true;
        } else if ("pickLocationInfo".equals(action)) {
            // Example: a second pick made while the first is downloading sees count 1, skips this
            // block and falls to return false, so Cordova treats the call as not handled.
            if (count == 0) {
                count = 1;
                cordova.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downloadAddressList(cordova.getActivity(), args, callbackContext);
                    }
                });
                return true;


            }

        }
        return false;
    }

    /**
     * Presets the picker only when args holds exactly three non-empty strings; any other length,
     * or an empty entry, keeps whatever default the reused selector already had. On a
     * JSONException it returns before showing the picker, so that call gets no result.
     */
    private void initSelector(final JSONArray args, final CallbackContext callbackContext) {
        if (selector == null) {
            selector = new LocationSelector(cordova.getActivity());

        }
        try {
            if (args.length() == 3 && !TextUtils.isEmpty(args.getString(0)) && !TextUtils.isEmpty(args.getString(1)) && !TextUtils.isEmpty(args.getString(2))) {
                selector.setDefaultLocation(args.getString(0), args.getString(1), args.getString(2));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // Only the most recent caller's callbackContext receives the dismissal, because each call
        // overwrites the listener.
        selector.setDismissListener(new LocationSelector.OnDismissListener() {


            @Override
            public void onDismiss(LocationCode locationCode) {
                // The LocationCode is serialized by Gson and then re-parsed, so the page gets an
                // object; a parse failure is only logged and no result is sent.
                String json = new Gson().toJson(locationCode);
                try {
                    sendCallbackContextSuccess(callbackContext, new JSONObject(json));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The parent view comes from the inner web view of the MITWebView; the cast throws
        // ClassCastException under any other web view type.
        MITWebView MITWebView = (MITWebView) webView.getView();

        selector.show((ViewGroup) MITWebView.getWebView());
    }

    /**
     * Set from the start of a download until either download callback runs; it works together with
     * count.
     */
    boolean mIsDownloading = false;


    private void downloadAddressList(Context mContext, final JSONArray args, final CallbackContext callbackContext) {


        count = 1;
        // The cache is location.json in a directory named from the files-dir path with
        // "addressList" appended.
        String filePath = mContext.getFilesDir().getPath() + "addressList";
        String fileName = "location.json";
        File file = new File(filePath, fileName);
        // The default is true, so a flag that has never been written leads to a download.
        boolean needUpdate = MGPreferenceManager.instance().getBoolean("isLocNeedUpdate", true);


        boolean needDownload = false;

        // Example: with the flag false and the file present, needDownload stays false and the
        // picker opens at once.
        if (needUpdate || !file.exists()) {
            needDownload = true;
        }

        // The picker also opens at once while another download is running; count is cleared here
        // so later picks are accepted.
        if (!needDownload || (mIsDownloading)) {
            count = 0;
            initSelector(args, callbackContext);
            return;
        }
        if (!mIsDownloading) {
            mIsDownloading = true;
        } else {
            return;
        }
        // An empty or missing URL clears both gates and reports an error, so a later pick can try
        // again.
        String url = MGPreferenceManager.instance().getString("locJsonUrl");
        if (TextUtils.isEmpty(url)) {
            mIsDownloading = false;
            count = 0;
            sendCallbackContextError(callbackContext, "address list url missing");
            return;
        }
        // The isLocNeedUpdate flag is not changed here, so for as long as it stays true, each
        // accepted pick downloads again.
        downloadFile(url, filePath, fileName, new MGDyCallback() {
            @Override
            public void onSuccess(byte[] data) {
                initSelector(args, callbackContext);
                mIsDownloading = false;
                count = 0;
            }

            @Override
            public void onFailure(int statusCode, String content) {
                // Clearing both gates on failure lets the next pick start a fresh download.
                mIsDownloading = false;
                count = 0;
                sendCallbackContextError(callbackContext, "address list download failed");
            }
        });
    }

    /**
     * Returns -1 without calling the callback when any argument is empty; otherwise it returns
     * BaseApi's result and saves the response body to downloadPath/fileName.
     */
    public int downloadFile(String url, final String downloadPath, final String fileName, final MGDyCallback callback) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(downloadPath) || TextUtils.isEmpty(fileName)) {
            return -1;
        }
        return BaseApi.getInstance().get(url, null, false, new RawCallback() {
            @Override
            public void onSuccess(String content) {
                // If reading or writing fails, the callback gets onFailure instead of onSuccess.
                byte[] addressBytes = new byte[0];
                BufferedOutputStream bis = null;
                try {
                    // getBytes uses the platform default charset to encode the text body.
                    addressBytes = content.getBytes();
                    File path = new File(downloadPath);
                    if (!path.exists()) {
                        // mkdir creates only the last directory level and its result is ignored;
                        // if it fails, the FileOutputStream throws and the catch below reports
                        // onFailure.
                        path.mkdir();
                    }
                    File addressFile = new File(path, fileName);
                    if (addressFile.exists()) {
                        addressFile.delete();
                    }
                    FileOutputStream out = new FileOutputStream(addressFile);
                    bis = new BufferedOutputStream(out);
                    bis.write(addressBytes);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure(-1, e.getMessage());
                    }
                    return;
                } finally {
                    // The finally block closes the stream, which flushes the buffered bytes, and
                    // it also runs before the early return in catch; an error on close is only
                    // logged.
                    if (bis != null) {
                        try {
                            bis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (callback != null) {
                    callback.onSuccess(addressBytes);
                }
            }

            @Override
            public void onFailure(int statusCode, String content) {
                if (callback != null) {
                    callback.onFailure(statusCode, content);
                }
            }
        });
    }


    /**
     * Copies twelve fields one by one; any other Location data is not carried into the result.
     */
    private LocationInfo transformLocationInfo(Location location) {
        LocationInfo locationInfo = new LocationInfo();
        locationInfo.accuracy = location.accuracy;
        locationInfo.altitude = location.altitude;
        locationInfo.city = location.city;
        locationInfo.district = location.district;
        locationInfo.latitude = location.latitude;
        locationInfo.longitude = location.longitude;
        locationInfo.nation = location.nation;
        locationInfo.province = location.province;
        locationInfo.village = location.village;
        locationInfo.town = location.town;
        locationInfo.street = location.street;
        locationInfo.streetNo = location.streetNo;
        return locationInfo;
    }
}
