/*
 * Callback for permission request results: overall grant, per-permission grant, denial, and the
 * rationale case, each given as permission names.
 */
package com.brivazo.lib.callback;

public interface PermissionResultCallBack {
    //请求所有权限，全部通过授权
    void onPermissionGranted();

    //单独请求某一个权限
    void onPermissionGranted(String... permissionList);


    void onPermissionDenied(String... permissionList);

    void onRationalShow(String... permissionList);
}
