package com.brivazo.nativestandin;

import android.content.Context;

import com.brivazo.token.UrlTokenMaker;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the request signatures of the "checksum" library: digests of key and query. */
@Implements(UrlTokenMaker.class)
public class ShadowUrlTokenMaker {
    @Implementation
    protected static String generateUrlTokenNative(String salt, String query) {
        return NativeKeys.digest(salt, query);
    }

    @Implementation
    protected static String generateNewUrlTokenNative(Context context, String appKey, String query) {
        return NativeKeys.digest(appKey, query);
    }
}
