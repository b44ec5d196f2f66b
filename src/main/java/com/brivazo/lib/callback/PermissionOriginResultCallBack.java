/*
 * Callback that receives the outcome of a permission request as three lists of PermissionInfo:
 * granted, rationale and denied.
 */
package com.brivazo.lib.callback;

import com.brivazo.lib.PermissionInfo;

import java.util.List;

public interface PermissionOriginResultCallBack {
    void onResult(List<PermissionInfo> grantedList, List<PermissionInfo> rationaleList, List<PermissionInfo> deniedList);
}
