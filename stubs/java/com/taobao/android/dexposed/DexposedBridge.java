// Stand-in for Dexposed (com.taobao.android.dexposed, served by no registry), which rewrites ART
// methods at run time. No runtime here can be hooked: canDexposed answers false, so callers keep
// their unhooked path, and a hook asked for anyway is not installed.
package com.taobao.android.dexposed;

import android.content.Context;

public final class DexposedBridge {
    private DexposedBridge() {
    }

    public static boolean canDexposed(Context context) {
        return false;
    }

    public static void findAndHookMethod(Class<?> clazz, String methodName, Object... parameterTypesAndCallback) {
    }

    public static void hookAllConstructors(Class<?> clazz, XC_MethodHook callback) {
    }
}
