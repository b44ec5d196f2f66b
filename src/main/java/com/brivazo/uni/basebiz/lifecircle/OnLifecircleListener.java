/*
 * Declares the six callbacks that LifecircleManager forwards for app start, index screen creation,
 * resume, login, logout and finish.
 */
package com.brivazo.uni.basebiz.lifecircle;

import android.content.Context;

/**
 * 定义监听生命周期事件的接口
 */
public interface OnLifecircleListener {

    void onAppInit(Context context);

    void onAppIndexActCreate(Context context);

    void onAppBackResume(Context context);

    void onUserLogin(String uid, String sign);

    void onUserLogout();

    void onAppFinish();
}
