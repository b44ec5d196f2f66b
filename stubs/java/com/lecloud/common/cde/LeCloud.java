// Stand-in for the LeCloud video SDK (served by no registry): its set-up; there is no LeCloud
// service here, so nothing is started.
package com.lecloud.common.cde;

import android.content.Context;

public class LeCloud {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }
}
