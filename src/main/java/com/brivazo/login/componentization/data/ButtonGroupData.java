/*
 * Holds the button items for a login button group, with a getter that never returns null.
 */
package com.brivazo.login.componentization.data;

import android.support.annotation.NonNull;

import com.brivazo.hotpatch.BreakPreverified;

import java.util.ArrayList;
import java.util.List;

public class ButtonGroupData {
    private List<ButtonItem> list;

    public ButtonGroupData() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> preverified = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public void setList(List<ButtonItem> list) {
        this.list = list;
    }

    @NonNull
    public List<ButtonItem> getList() {
        // An unset or null list is replaced by a new empty list and stored, so later additions to
        // the returned list are kept here.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }
}
