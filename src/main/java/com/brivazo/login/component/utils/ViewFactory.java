/*
 * Builds an MGDialog from server alert data, returning null when there is none.
 */
package com.brivazo.login.component.utils;

import android.content.Context;

import com.brivazo.login.coreapi.data.AlertData;
import com.brivazo.uikit.dialog.MGDialog;

public class ViewFactory {

    public static MGDialog create(Context context, AlertData alertData) {
        if (alertData == null) {
            return null;
        }

        MGDialog.DialogBuilder builder = new MGDialog.DialogBuilder(context);
        builder.setTitleText(alertData.title);
        builder.setBodyText(alertData.message);
        // buttons[0] becomes the negative button and buttons[1] the positive one. A missing or
        // null entry leaves that button's text unset, and entries after the second are ignored.
        // LoginCallbackHelper relies on this order when it maps clicks back to button indexes.
        AlertData.Button[] confirmItem = alertData.getButtons();
        if (confirmItem.length > 0 && confirmItem[0] != null) {
            builder.setNegativeButtonText(confirmItem[0].text);

        }
        if (confirmItem.length > 1 && confirmItem[1] != null) {
            builder.setPositiveButtonText(confirmItem[1].text);
        }
        return builder.build();
    }


}
