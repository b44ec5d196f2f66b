/*
 * Singleton entry point that splits hot-fix calls between two placeholder singletons: fix forwards
 * to HotFixCodePlaceHolder and fixOnAppOnCreated to HotFixLinkedHolder, each receiving the same
 * Context. Neither target does anything as shown, so both calls return without effect.
 */
package com.brivazo.codeblue.hotfix;

import android.content.Context;

import com.brivazo.hotpatch.BreakPreverified;

public class HotFixProxyHolder {

    private static final String TAG = "MGJ";

    private HotFixProxyHolder() {
        // 引用BreakPreverified，不会执行
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }

    public void fix(Context mContext) {
        HotFixCodePlaceHolder.getInstance().fix(mContext);
    }

    public void fixOnAppOnCreated(Context mContext) {
        HotFixLinkedHolder.getInstance().fix(mContext);
    }

    /**
     * Holder idiom: the proxy is created on the first getInstance call, exactly once, by class
     * initialization.
     */
    private static final class SingletonHolder {
        private static final HotFixProxyHolder INSTANCE = new HotFixProxyHolder();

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

    public static HotFixProxyHolder getInstance() {
        return SingletonHolder.INSTANCE;
    }
}
