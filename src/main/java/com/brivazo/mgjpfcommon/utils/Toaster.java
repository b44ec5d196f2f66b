/*
 * Shows short toasts on the application context, skipping empty text.
 */
package com.brivazo.mgjpfcommon.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.bellano.view.PinkToast;
import com.ixronex.utils.ApplicationContextGetter;

/**
 * Shows a short toast on the application context.
 */
public class Toaster implements IToaster {
    @Override
    public void showToast(String msg) {
        // Null or empty messages show nothing.
        if (!TextUtils.isEmpty(msg)) {
            PinkToast.makeText(ApplicationContextGetter.instance().get(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
