/*
 * Resolves a theme attribute to an inline color int, falling back to a supplied default.
 */
package com.brivazo.mgjpfbasesdk.utils;

import android.content.res.Resources;
import android.util.TypedValue;

public class ThemeAttributeResolver {
    /**
     * Reused by every call, so each resolution overwrites it.
     */
    private final TypedValue typedValue;
    private final Resources.Theme theme;

    public ThemeAttributeResolver(Resources.Theme theme) {
        typedValue = new TypedValue();
        this.theme = theme;
    }

    public int resolveColorAttribute(int attribute, int defaultColor) {
        // References are followed to the final value; only color-int types count, so an attribute
        // resolving to a color state list or a drawable returns defaultColor.
        if (theme.resolveAttribute(attribute, typedValue, true)
                && typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {

            return typedValue.data;
        } else {
            return defaultColor;
        }
    }
}
