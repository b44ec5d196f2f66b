// Stand-in for the Weibo SDK's share factory (com.sina.weibo.sdk, served by no registry). The
// handle answers as a phone without the Weibo client: not installed, no support, nothing is sent,
// so SinaShareStrategy takes its "no Weibo" branch.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WeiboShareSDK {
    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        APP_KEYS.add(appKey);
        return new NotInstalledApi();
    }

    /** The app keys handles were made for, oldest first, as Weibo would see them register. */
    public static List<String> appKeys() {
        return APP_KEYS;
    }

    private static final List<String> APP_KEYS = new CopyOnWriteArrayList<String>();

    private static final class NotInstalledApi implements IWeiboShareAPI {
        @Override
        public boolean registerApp() {
            return false;
        }

        @Override
        public boolean isWeiboAppInstalled() {
            return false;
        }

        @Override
        public boolean isWeiboAppSupportAPI() {
            return false;
        }

        @Override
        public int getWeiboAppSupportAPI() {
            return -1;
        }

        @Override
        public boolean sendRequest(Activity activity, BaseRequest request) {
            return false;
        }

        /** No Weibo client was started, so an intent never carries a Weibo answer. */
        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            return false;
        }
    }
}
