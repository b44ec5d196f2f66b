/*
 * Forwards each message to a WeakHandlerInterface held only weakly, so pending messages do not
 * keep the receiver alive; once the receiver is collected, its messages are dropped.
 */
package com.brivazo.uni.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {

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
