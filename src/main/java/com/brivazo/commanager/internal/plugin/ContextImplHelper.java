/*
 * Reads the activity token of a context by having RefInvoker call its no-argument getActivityToken
 * method. Any failure is printed and yields null.
 */
package com.brivazo.commanager.internal.plugin;

import android.content.Context;
import android.os.IBinder;

import com.ixronex.utils.RefInvoker;

/**
 * 读取ContextImpl中的Activity token
 */
class ContextImplHelper {

    static IBinder getActivityToken(Context contextImpl) {
        try {
            return (IBinder) RefInvoker.getInstance().invokeMethod("getActivityToken", contextImpl,
                    new Class[0], new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
