// Stand-in for the Weibo SDK's sign-in handler (com.sina.weibo.sdk, served by no registry). No
// Weibo client and no Weibo sign-in page exist here: every sign-in request comes back to the
// caller's listener as the user's cancel, on the main thread.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(WeiboAuthListener listener) {
        answerCancel(listener);
    }

    public void authorizeClientSso(WeiboAuthListener listener) {
        answerCancel(listener);
    }

    /** No Weibo screen was started, so no activity result belongs to this handler. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }

    private static void answerCancel(final WeiboAuthListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }
}
