/*
 * Keeps one IApplicationProxy in a static field; the getter returns null until it is set, and each
 * set replaces the previous one.
 */
package com.brivazo.uni.basebiz.common.manager;

import com.brivazo.uni.basebiz.IApplicationProxy;

public class AppManager {
    static IApplicationProxy s_applicationProxy;

    public static void setApplicationProxy(IApplicationProxy applicationProxy) {
        s_applicationProxy = applicationProxy;
    }

    public static IApplicationProxy getApplicationProxy() {
        return s_applicationProxy;
    }
}
