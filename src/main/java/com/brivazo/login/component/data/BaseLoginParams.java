package com.brivazo.login.component.data;

import android.app.Activity;

import com.brivazo.login.coreapi.utils.UnpackUtils;

import java.util.HashMap;

/**
 * The parameters every login page takes from its intent: the request code of the caller, the login
 * source and the transaction id shared by the pages of one login (the time of the first page when
 * none is given).
 */
public class BaseLoginParams {
    public int mRequestCode;
    public String mLoginSource;
    public String mLoginTransactionId;

    public static BaseLoginParams unwrap(Activity act) {
        BaseLoginParams params = new BaseLoginParams();
        params.mRequestCode = UnpackUtils.getValue(act.getIntent(), "key_login_request_code", -1);
        params.mLoginSource = UnpackUtils.getValue(act.getIntent(), "login_source", "login_unknown");
        params.mLoginTransactionId = UnpackUtils.getValue(act.getIntent(), "login_transaction_id",
                "" + System.currentTimeMillis());
        return params;
    }

    /**
     * The same values as the string parameters the next page is opened with.
     */
    public HashMap<String, String> getExtraMap() {
        HashMap<String, String> map = new HashMap<String, String>(3);
        map.put("login_source", mLoginSource);
        map.put("login_transaction_id", mLoginTransactionId);
        map.put("key_login_request_code", String.valueOf(mRequestCode));
        return map;
    }
}
