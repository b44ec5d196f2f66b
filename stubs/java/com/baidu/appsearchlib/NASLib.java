// Stand-in for Baidu's app-search library (com.baidu.appsearchlib, a vendor jar no registry
// serves). It only counted app starts and stops for Baidu; here nothing is counted.
package com.baidu.appsearchlib;

import android.content.Context;

public final class NASLib {
    private NASLib() {
    }

    public static void onAppStart(Context context) {
    }

    public static void onAppStop(Context context) {
    }
}
