/*
 * Lazily created singleton whose fix method has an empty body, so calling it does nothing;
 * HotFixProxyHolder.fix is the path that reaches it, passing its Context straight through.
 */
package com.brivazo.codeblue.hotfix;

import android.content.Context;

import com.brivazo.hotpatch.BreakPreverified;

/**
 * 占位类
 */

public class HotFixCodePlaceHolder {

    private static final String TAG = "MGJ";

    /**
     * Private, so getInstance is the only way to get an object; the branch never runs and only
     * leaves a class reference to BreakPreverified.
     */
    private HotFixCodePlaceHolder() {
        // 引用BreakPreverified，不会执行
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }

    public void fix(Context mContext) {
    }

    private static final class SingletonHolder {
        private static final HotFixCodePlaceHolder INSTANCE = new HotFixCodePlaceHolder();

        private SingletonHolder() {
            // 引用BreakPreverified，不会执行
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {
                }
            }
        }
    }

    public static HotFixCodePlaceHolder getInstance() {
        return SingletonHolder.INSTANCE;
    }
}
