package com.brivazo.vegetaglass;

import org.json.JSONObject;

/**
 * Result of an upload: the server's JSON answer, or the failure code and message.
 */
public interface UploadCallBack {

    void onSuccess(JSONObject response);

    void onFailed(int code, String msg);
}
