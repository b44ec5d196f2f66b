/*
 * Registers an InnerReceiver for the close-system-dialogs broadcast on the given context and calls
 * the listener when the reason extra is "homekey". The null check on mReceiver makes repeated
 * startWatch or stopWatch calls harmless. The one filter is built once and reused.
 */
package com.brivazo.floatwindow.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells when the home key is pressed (the system closes its dialogs with reason "homekey").
 */
public class HomeWatcher {

    static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    private final Context mContext;
    private final IntentFilter mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private OnHomePressedListener mListener;
    private InnerReceiver mReceiver;

    public interface OnHomePressedListener {
        void onHomePressed();
    }

    public HomeWatcher(Context context) {
        mContext = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
    }

    public void startWatch() {
        if (mReceiver == null) {
            mReceiver = new InnerReceiver();
            // Stays registered on mContext until stopWatch is called.
            mContext.registerReceiver(mReceiver, mFilter);
        }
    }

    public void stopWatch() {
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    private class InnerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Other reasons, or a missing extra, are ignored. The listener is read on delivery, so
            // it may be null or replaced at any time.
            if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY))
                    && mListener != null) {
                mListener.onHomePressed();
            }
        }
    }
}
