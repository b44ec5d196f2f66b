/*
 * Opens the identity selection dialog in one call: it builds a SelectIdentityDialog for the given
 * context, attaches the caller's listener and shows it at once, keeping no reference to it.
 */
package com.brivazo.uni.login.utils;

import android.content.Context;

import com.brivazo.uni.basebiz.comservice.api.ILoginService;
import com.brivazo.uni.login.widgets.SelectIdentityDialog;

public class IdentitySelectDialogHelper {

    public static void showIdentitySelectDialog(Context context, ILoginService.IdentitySelectListener listener) {
        SelectIdentityDialog.Builder builder = new SelectIdentityDialog.Builder(context);
        builder.setResultListener(listener).create().show();
    }

}
