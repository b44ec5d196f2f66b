package com.bellano.notification;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service the Getui SDK runs its push connection in (given to PushManager.initialize).
 */
public class MLPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
