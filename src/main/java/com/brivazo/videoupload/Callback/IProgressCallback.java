package com.brivazo.videoupload.Callback;

/**
 * Told how far the upload of a file has got, in percent (0 to 100).
 */
public interface IProgressCallback {
    void onCallback(int process);
}
