/*
 * Data-binding helper that opens the given uri through Uni2Act.toUriAct and always returns false.
 */
package com.brivazo.uni.biz.util;

import android.view.View;

import com.brivazo.uni.basebiz.common.utils.Uni2Act;

public class DataBindingUtils {
    public static boolean ToUriAct(View view, String uri) {
        Uni2Act.toUriAct(view, uri);
        return false;
    }
}
