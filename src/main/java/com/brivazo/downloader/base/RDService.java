/*
 * An Android Service whose onBind returns null, so binding yields no interface; no other lifecycle
 * methods are overridden.
 */
package com.brivazo.downloader.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class RDService extends Service {

    public RDService() {
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {

        return null;
    }
}
