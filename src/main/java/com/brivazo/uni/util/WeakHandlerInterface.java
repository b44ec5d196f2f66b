/*
 * Callback that WeakHandler invokes for each message it handles while the receiver is alive.
 */
package com.brivazo.uni.util;

import android.os.Message;

public interface WeakHandlerInterface {
    void onHandlerExc(Message msg);
}
