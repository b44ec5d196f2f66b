package com.brivazo.nativestandin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.bellano.api.BaseApi;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the apk signature of the "checksum" library: a digest of the random number and the
 * signing certificates the package manager reports for the app.
 */
@Implements(BaseApi.class)
public class ShadowBaseApi {
    @Implementation
    protected static String apkSignature(Context context, String random) throws PackageManager.NameNotFoundException {
        PackageInfo info = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        StringBuilder certs = new StringBuilder();
        if (info.signatures != null) {
            for (Signature signature : info.signatures) {
                certs.append(Base64.encodeToString(signature.toByteArray(), Base64.NO_WRAP));
            }
        }
        return NativeKeys.digest(random, certs.toString());
    }
}
