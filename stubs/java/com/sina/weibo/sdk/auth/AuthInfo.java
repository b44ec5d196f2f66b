// Stand-in for the Weibo SDK's app registration data (com.sina.weibo.sdk, served by no registry).
// The stand-in signs nobody in, so it keeps nothing of it.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
