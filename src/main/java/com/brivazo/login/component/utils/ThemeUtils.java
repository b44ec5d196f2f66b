/*
 * Reads theme attribute values from an activity, falling back to the caller's default when the
 * attribute is absent or holds the wrong kind of value.
 */
package com.brivazo.login.component.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;

public class ThemeUtils {

    /**
     * 读取当前theme中对应属性的字符串值，取不到时返回defaultValue
     * @param activity
     * @param res
     * @param defaultValue
     * @return
     */
    public static String resolveAttr(Activity activity, int res, String defaultValue) {
        TypedValue refValue = new TypedValue();
        // References are followed, so an attribute pointing at a string resource yields that
        // string; a new TypedValue holds no string, so an unresolved attribute returns the
        // default.
        activity.getTheme().resolveAttribute(res, refValue, true);
        if (!TextUtils.isEmpty(refValue.string)) {
            return refValue.string.toString();
        }
        return defaultValue;
    }

    public static boolean resolveAttr(Activity activity, int res, boolean defaultValue) {
        TypedValue refValue = new TypedValue();
        activity.getTheme().resolveAttribute(res, refValue, true);
        // Only a value typed as boolean counts; an integer or unresolved attribute returns the
        // default.
        if (refValue.type == TypedValue.TYPE_INT_BOOLEAN) {
            return refValue.data != 0;
        }
        return defaultValue;
    }
}
