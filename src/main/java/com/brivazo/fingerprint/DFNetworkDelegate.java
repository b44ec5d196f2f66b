package com.brivazo.fingerprint;

/**
 * Hears how the upload of the collected features went: the server's answer, or the failure code
 * and message.
 */
public interface DFNetworkDelegate<T> {

    void onSuccess(T data);

    void onFailure(int errorCode, String message);
}
