/*
 * Handler that forwards each message to a callback held only through a weak reference, so pending
 * messages do not keep the callback's owner alive; once that owner is collected, messages are
 * dropped.
 */
package com.brivazo.uni.base.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class WeakHandler extends Handler {

    private WeakReference<WeakHandlerInterface> mWeakHandlerInterface;

    public WeakHandler(WeakHandlerInterface weakHandlerInterface) {
        mWeakHandlerInterface = new WeakReference<WeakHandlerInterface>(weakHandlerInterface);
    }

    @Override
    public void handleMessage(Message msg) {
        WeakHandlerInterface weakHandlerInterface = mWeakHandlerInterface.get();
        if (weakHandlerInterface != null) {
            weakHandlerInterface.onHandlerExc(msg);
        }
        super.handleMessage(msg);
    }


}
