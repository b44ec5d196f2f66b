package com.brivazo.fingerprint;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The device fingerprint: collects the device's features, uploads them through the network set
 * with setNetwork, and keeps the token and id the server gives for them (setToken, usually called
 * by the delegate on success). Both read "" until then.
 */
public class FingerPrint {

    static final String UPLOAD_URL = "https://www.shop.example/nmapi/device/v1/fingerprint";

    private DFNetworkImpl mNetwork;
    private DFNetworkDelegate mDelegate;
    private volatile String mToken = "";
    private volatile String mId = "";

    public FingerPrint() {
    }

    public void setNetwork(DFNetworkImpl network, DFNetworkDelegate delegate) {
        mNetwork = network;
        mDelegate = delegate;
    }

    public void collect(Context context) {
        upload(collectFeatures(context).toString());
    }

    /**
     * Uploads features collected by the caller (a JSON object); the device's own are collected
     * when it is empty.
     */
    public void collect(String fpFeaturesString, Context context) {
        if (TextUtils.isEmpty(fpFeaturesString)) {
            collect(context);
        } else {
            upload(fpFeaturesString);
        }
    }

    public String getToken() {
        return mToken;
    }

    public String getID() {
        return mId;
    }

    public void setToken(String token, String id) {
        mToken = token == null ? "" : token;
        mId = id == null ? "" : id;
    }

    private void upload(String features) {
        DFNetworkImpl network = mNetwork;
        if (network != null) {
            network.upload(UPLOAD_URL, features, mDelegate);
        }
    }

    static JSONObject collectFeatures(Context context) {
        JSONObject features = new JSONObject();
        try {
            features.put("brand", Build.BRAND);
            features.put("manufacturer", Build.MANUFACTURER);
            features.put("model", Build.MODEL);
            features.put("device", Build.DEVICE);
            features.put("product", Build.PRODUCT);
            features.put("hardware", Build.HARDWARE);
            features.put("board", Build.BOARD);
            features.put("fingerprint", Build.FINGERPRINT);
            features.put("sdkInt", Build.VERSION.SDK_INT);
            features.put("release", Build.VERSION.RELEASE);
            features.put("locale", Locale.getDefault().toString());
            features.put("timezone", TimeZone.getDefault().getID());
            if (context != null) {
                features.put("androidId",
                        Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                features.put("package", context.getPackageName());
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                features.put("screen", metrics.widthPixels + "x" + metrics.heightPixels);
                features.put("density", metrics.densityDpi);
            }
        } catch (JSONException e) {
            // names are fixed and values plain
        }
        return features;
    }
}
