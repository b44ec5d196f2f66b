/*
 * Holds the account-login navigation bar's title and popup menu items. Neither getter returns
 * null: a missing title reads as an empty string, and a missing menu becomes an empty list on
 * first read.
 */
package com.brivazo.login.componentization.data;

import android.support.annotation.NonNull;

import com.brivazo.hotpatch.BreakPreverified;

import java.util.ArrayList;
import java.util.List;

public class AccountLoginNavBarData {
    private String title;
    private List<PopupMenuItem> menu;

    public AccountLoginNavBarData() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> preverified = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    @NonNull
    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @NonNull
    public List<PopupMenuItem> getMenu() {
        // The list created here is stored in the field, so items added to the returned list stay
        // in this object.
        if (menu == null) {
            menu = new ArrayList<>();
        }
        return menu;
    }

    public void setMenu(List<PopupMenuItem> menu) {
        this.menu = menu;
    }
}
