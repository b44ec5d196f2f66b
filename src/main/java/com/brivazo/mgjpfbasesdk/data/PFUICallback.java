package com.brivazo.mgjpfbasesdk.data;

import proguard.annotation.KeepClassMembers;

/**
 * Answer of a pay request, delivered on the UI thread.
 */
public abstract class PFUICallback<T> {
    public abstract void onSuccess(T data);

    public abstract void onFailure(int code, String msg);
}
