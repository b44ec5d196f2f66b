package com.brivazo.lib;

/**
 * 应用申请权限结果回调接口
 */
public interface PermissionResultCallBack {

    //权限申请成功
    void onPermissionGranted();

    //权限申请失败
    void onPermissionDenied(String... permissions);

    //权限申请被拒绝并且勾选不再询问
    //需要展示被拒绝的原因
    void onRationalShow(String... permissions);
}
