/*
 * A started, unbound service whose lifetime drives the floating overlay. On creation it
 * initializes FloatManager with the base context, shows its desk and marks MGJAppMate as running.
 * On destruction it clears that flag, then closes and destroys the desks of both FloatTextManager
 * and FloatManager.
 */
package com.brivazo.appmate;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.brivazo.appmate.core.FloatManager;
import com.brivazo.appmate.core.FloatTextManager;
import com.brivazo.appmate.core.MGJAppMate;
import com.brivazo.hotpatch.BreakPreverified;

public class MGJMateService extends Service {

    public MGJMateService() {
        if (Boolean.FALSE) {
            try {
                Class clazz = BreakPreverified.class;

            } catch (Throwable e) {

            }
        }

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service only runs when it is started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FloatManager.getInstance().init(getBaseContext());
        FloatManager.getInstance().showDesk();
        MGJAppMate.getInstance().setMateRunning(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MGJAppMate.getInstance().setMateRunning(false);
        FloatTextManager.getInstance().closeDesk();
        FloatTextManager.getInstance().destory();
        FloatManager.getInstance().closeDesk();
        FloatManager.getInstance().destory();
    }

}
