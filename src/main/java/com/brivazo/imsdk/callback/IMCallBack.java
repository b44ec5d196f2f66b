package com.brivazo.imsdk.callback;

/**
 * Callback notified of success or of failure with a code and message.
 */
public interface IMCallBack {
    void onSuccess();
    /**
     * The failure path carries a code and a message, and success carries no value.
     */
    void onFailure(int code, String msg);
}
