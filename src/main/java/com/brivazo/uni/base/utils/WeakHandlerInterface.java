/*
 * Callback that WeakHandler invokes with each message while the implementer remains reachable.
 */
package com.brivazo.uni.base.utils;

import android.os.Message;

public interface WeakHandlerInterface {

    public void onHandlerExc(Message msg);

}
