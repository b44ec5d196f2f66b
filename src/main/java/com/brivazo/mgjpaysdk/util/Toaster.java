package com.brivazo.mgjpaysdk.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows the pay SDK's short toasts on the application context.
 */
public class Toaster {
    private final Context mContext;

    public Toaster(Context context) {
        mContext = context;
    }

    public void toast(int resId) {
        toast(mContext.getString(resId));
    }

    public void toast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }
}
