/*
 * Declares two static native token generators over a query string; callers must have loaded the
 * native library before calling.
 */
package com.brivazo.token;

import android.content.Context;

/**
 * 请求签名的token，由native库生成（库由调用方先加载）
 */
public class UrlTokenMaker {

    public static native String generateUrlTokenNative(String salt, String query);

    public static native String generateNewUrlTokenNative(Context context, String appKey, String query);
}
