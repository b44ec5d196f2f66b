/*
 * Result callback reporting the command along with success or failure.
 */
package com.brivazo.imsdk.callback;

public interface IMResultCallback<T> {
    void onSuccess(int cmd, T res);
    void onFailure(int cmd, String msg);
}
