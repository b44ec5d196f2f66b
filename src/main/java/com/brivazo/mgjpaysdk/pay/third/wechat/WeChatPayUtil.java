/*
 * Holds one shared WeChat helper that stores an app id, resolves which id to use, and creates and
 * registers the WeChat API object once, then caches it.
 */
package com.brivazo.mgjpaysdk.pay.third.wechat;

import android.content.Context;

import com.ixronex.utils.MGInfo;
import com.brivazo.mgjpfbasesdk.utils.ClientAppInfo;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChatPayUtil {
    private static WeChatPayUtil mInstance;
    private String mWxAppId;
    private IWXAPI mWxApi;

    private WeChatPayUtil() {

    }

    /**
     * Creates the shared instance on the first call; later calls return that same object.
     */
    public static WeChatPayUtil instance() {
        if (mInstance == null) {
            mInstance = new WeChatPayUtil();
        }
        return mInstance;
    }

    public void setWxAppId(String wxAppId) {
        mWxAppId = wxAppId;
    }

    public String getWxAppId() {
        // The id set by setWxAppId comes first, then the client app's WeChat pay id, then the id
        // from MGInfo.
        String wxAppId = null;
        if (mWxAppId != null) {
            wxAppId = mWxAppId;
        } else {
            ClientAppInfo clientAppInfo = ClientAppInfo.getInstance();
            wxAppId = (clientAppInfo != null && clientAppInfo.wechatPayAppId != null) ? clientAppInfo.wechatPayAppId
                    : MGInfo.getWeixinId();
        }

        return wxAppId;
    }

    public IWXAPI getWeixin(Context context) {
        // Uses the stored field set by setWxAppId, not the fallback chain of getWxAppId, so
        // setWxAppId must run before the first call. A null context returns whatever was cached,
        // which may be null.
        if (context != null && mWxApi == null) {
            mWxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), mWxAppId, true);
            mWxApi.registerApp(mWxAppId);
        }
        return mWxApi;
    }
}
