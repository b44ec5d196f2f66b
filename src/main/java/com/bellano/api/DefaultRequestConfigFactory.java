package com.bellano.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixronex.utils.SystemParamsHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds each request's RequestConfig from what BaseApi was told: app, salt, user and TID token.
 */
final class DefaultRequestConfigFactory {
    private Context mContext;
    private String mApp = "";
    private String mSalt = "";
    private Map<String, String> mAuthParameters;
    private String mTidToken;
    private String mFingerPrintId;

    void setContext(Context context) {
        mContext = context;
    }

    void setApp(String app) {
        mApp = app;
    }

    void setSalt(String salt) {
        mSalt = salt;
    }

    void setAuthParameters(Map<String, String> authParameters) {
        mAuthParameters = authParameters;
    }

    void setTidToken(String tidToken, String fingerPrintId) {
        mTidToken = tidToken;
        mFingerPrintId = fingerPrintId;
    }

    /**
     * needSysParams: whether the system parameters (_app, _did, _version...) go with the request.
     * The TID token, when set, goes with the auth parameters.
     */
    RequestConfig getRequestConfiguration(boolean needSysParams) {
        Map<String, String> builtIn = null;
        if (needSysParams) {
            builtIn = new HashMap<String, String>(SystemParamsHelper.getInstance(mApp).getParams());
        }
        Map<String, String> auth = mAuthParameters == null ? new HashMap<String, String>()
                : new HashMap<String, String>(mAuthParameters);
        if (!TextUtils.isEmpty(mTidToken)) {
            auth.put("_tid", mTidToken);
            auth.put("_fp", mFingerPrintId == null ? "" : mFingerPrintId);
        }
        return new RequestConfig(mContext, builtIn, auth, mSalt);
    }
}
