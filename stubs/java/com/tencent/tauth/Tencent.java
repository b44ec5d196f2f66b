// Stand-in for the QQ open SDK's sign-in entry (com.tencent.tauth, served by no registry). No QQ
// and no QQ sign-in page exist here: a sign-in request comes back to the caller's listener as
// the user's cancel, on the main thread, as the SDK answers when the user backs out.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class Tencent {
    private final String mAppId;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** The app id the app registered this instance with. */
    public String getAppId() {
        return mAppId;
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onCancel();
                }
            });
        }
        return 0;
    }

    /** No QQ screen was started, so no activity result belongs to this SDK. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
