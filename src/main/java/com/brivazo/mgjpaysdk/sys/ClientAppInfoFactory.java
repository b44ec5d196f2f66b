/*
 * Builds the ClientAppInfo for the running app by reading the host package name and picking one of
 * two fixed configurations. Each configuration sets the package name, QQ pay id, WeChat pay id,
 * server endpoint and agreement URL.
 */
package com.brivazo.mgjpaysdk.sys;

import android.content.Context;

import com.ixronex.utils.MGInfo;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpfbasesdk.utils.ClientAppInfo;

/**
 * {@link ClientAppInfo} 生成工厂。
 */
public class ClientAppInfoFactory {

    public ClientAppInfoFactory() {
        try {
            Class<BreakPreverified> c = BreakPreverified.class;
        } catch (Throwable e) {}
    }

    public static ClientAppInfo createAppInfo(Context ctx, String wxAppId) {
        String packageName = ctx.getPackageName();
        ClientAppInfo appInfo;
        // Only an exact match on "com.example.shopb" takes this branch and uses the caller's
        // wxAppId. Any other package name falls through to the default configuration.
        if ("com.example.shopb".equals(packageName)) {
            appInfo = new ClientAppInfo.Builder()
                    .packageName("com.example.shopb")
                    .qqPayAppId("YOUR_QQ_PAY_APP_ID_B")
                    .wechatPayAppId(wxAppId)
                    .serverEndpoint("shopb.example")
                    .userAgreementUrl("https://pay.shopb.example/protocal/fastpay")
                    .build();
        } else {
            // The default branch ignores the wxAppId argument and reads the WeChat id from MGInfo
            // instead. It reports "com.example.shopa" as the package name whatever the real one
            // is.
            appInfo = new ClientAppInfo.Builder()
                    .packageName("com.example.shopa")
                    .qqPayAppId("YOUR_QQ_PAY_APP_ID_A")
                    .wechatPayAppId(MGInfo.getWeixinId())
                    .serverEndpoint("shopa.example")
                    .userAgreementUrl("http://www.shopa.example/protocol/quick_payment/protocol.html")
                    .build();
        }

        return appInfo;
    }
}
