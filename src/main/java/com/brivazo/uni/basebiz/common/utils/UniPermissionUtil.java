/*
 * Checks a fixed list of runtime permissions through PermissionUtil and reports whether any still
 * needs handling. Both methods read the "denied" and "rational" lists from the result map. They
 * return true when either list is non-empty, and a missing key counts as empty. The two overloads
 * differ only in whether an Activity is passed along to checkMultiPermissions.
 */
package com.brivazo.uni.basebiz.common.utils;

import android.app.Activity;

import com.brivazo.lib.PermissionInfo;
import com.brivazo.lib.PermissionUtil;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class UniPermissionUtil {
    /**
     * Passed unchanged, in this order, to checkMultiPermissions by both methods.
     */
    public static final String[] basicNeededPermission =
            {"android.permission.READ_PHONE_STATE" ,
                    "android.permission.WRITE_EXTERNAL_STORAGE" ,
                    "android.permission.ACCESS_FINE_LOCATION" ,
                    "android.permission.CAMERA",
                    "android.permission.RECEIVE_SMS"};

    public static boolean checkPermission() {
        PermissionUtil permissionUtil = PermissionUtil.getInstance();
        Map<String ,List<PermissionInfo>> result = permissionUtil.checkMultiPermissions(basicNeededPermission);
        List<PermissionInfo> accept = result.get("accept");
        List<PermissionInfo> denied = result.get("denied");
        List<PermissionInfo> rational = result.get("rational");

        // True means at least one permission is not granted, so true signals work to do rather
        // than success.
        if((denied != null && denied.size() !=0 ) || (rational != null && rational.size() != 0))
            return true;
        return false;
    }

    /**
     * Same decision as the no-argument form, except that target is also handed to
     * checkMultiPermissions.
     */
    public static boolean checkPermission(@NotNull Activity target) {
        PermissionUtil permissionUtil = PermissionUtil.getInstance();
        Map<String ,List<PermissionInfo>> result = permissionUtil.checkMultiPermissions(target , basicNeededPermission);
        List<PermissionInfo> accept = result.get("accept");
        List<PermissionInfo> denied = result.get("denied");
        List<PermissionInfo> rational = result.get("rational");

        if((denied != null && denied.size() !=0 ) || (rational != null && rational.size() != 0))
            return true;
        return false;
    }
}
