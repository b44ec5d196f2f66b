// Stand-in for the WeChat SDK's factory (com.tencent.mm.sdk, served by no registry). The handle it
// gives answers as a phone without WeChat does: not installed, support level 0, and nothing is
// sent, so share, sign-in and pay callers take their "WeChat not installed" branch.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        APP_IDS.add(appId);
        return new NotInstalledApi();
    }

    /** The app ids handles were made for, oldest first, as WeChat would see them register. */
    public static List<String> appIds() {
        return APP_IDS;
    }

    private static final List<String> APP_IDS = new CopyOnWriteArrayList<String>();

    private static final class NotInstalledApi implements IWXAPI {
        @Override
        public boolean registerApp(String appId) {
            return false;
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public int getWXAppSupportAPI() {
            return 0;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }

        /** No WeChat ever started the caller, so an intent never carries a WeChat answer. */
        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            return false;
        }
    }
}
