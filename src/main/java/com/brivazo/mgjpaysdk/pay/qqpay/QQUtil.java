/*
 * Tells whether QQ is installed by asking the package manager for the package info of each known
 * package name.
 */
package com.brivazo.mgjpaysdk.pay.qqpay;

import android.content.Context;
import android.content.pm.PackageManager;

public class QQUtil {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    /**
     * Whether mobile QQ is installed; with orHD an installed QQ HD counts too.
     */
    public static boolean isQQInstalled(Context ctx, boolean orHD) {
        // The HD package is checked only when orHD is true and the main package is missing,
        // because || short-circuits.
        return isInstalled(ctx, QQ_PACKAGE) || (orHD && isInstalled(ctx, "com.tencent.minihd.qq"));
    }

    private static boolean isInstalled(Context ctx, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that is turned into false. Flags of 0 ask for no extra data.
            ctx.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
