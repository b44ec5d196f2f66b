/*
 * Watches for the app-defined camera-open broadcast and passes each one to a single listener as a
 * close request. setOnNoticeListener is what creates the receiver, so it must run before
 * startWatch. stopWatch unregisters the receiver and swallows the error raised when it was never
 * registered.
 */
package com.brivazo.floatwindow.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

/**
 * 系统相机打开通知
 *     收到相机打开的广播时 通知关闭mFloatView
 */
public class WindowNoticeMan {

    static final String TAG = "WindowNoticeMan";

    /**
     * Action string used both by the IntentFilter and by the check in onReceive; senders must use
     * exactly this action.
     */
    static final String FILTER  = "com.brivazo.cameraopen";
    private Context mContext;
    private IntentFilter mFilter;
    private InnerRecevier mReceiver;
    private OnNoticeListener mListener;

    public WindowNoticeMan(Context context) {
        mContext = context;
        mFilter = new IntentFilter(FILTER);
    }

    public void setOnNoticeListener(OnNoticeListener listener) {
        this.mListener = listener;
        // A new receiver is built on each call, replacing the reference that stopWatch would later
        // unregister.
        mReceiver = new InnerRecevier();
    }

    public void startWatch() {
        // With no listener there is no receiver yet, so nothing is registered.
        if (mReceiver != null) {
            mContext.registerReceiver(mReceiver, mFilter);
        }
    }

    public void stopWatch() {
        try {
            if (mReceiver != null) {
                mContext.unregisterReceiver(mReceiver);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    class InnerRecevier extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the watched action triggers the close request; the listener is called on the
            // thread that delivers the broadcast.
            if(action.equals(FILTER)) {
                Log.d(TAG,"onReceive: ");
                if (mListener != null) {
                    mListener.onCloseNotice();
                }
            }
        }
    }

    public interface OnNoticeListener {
        void onCloseNotice();
    }

}
