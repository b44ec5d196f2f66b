/*
 * Holds the int array of a third-party auth view, with a getter that never returns null.
 */
package com.brivazo.login.componentization.data;

import android.support.annotation.NonNull;

import com.brivazo.hotpatch.BreakPreverified;

public class ThirdAuthViewData {
    private int[] list;

    public ThirdAuthViewData() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> preverified = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    @NonNull
    public int[] getList() {
        // An unset or null array becomes a stored zero-length array, so callers can loop over the
        // result without a null check.
        if (list == null) {
            list = new int[0];
        }
        return list;
    }

    public void setList(int[] list) {
        this.list = list;
    }
}
