/*
 * Click listener that forwards a click to onViewClick only when more than 1000 ms have passed
 * since the last forwarded click, measured with System.nanoTime.
 */
package com.brivazo.uni.biz.util;

import android.util.Log;
import android.view.View;

public abstract class BanFrequentlyClickListener implements View.OnClickListener {

    private long mLastClickTime = 0;

    public abstract void onViewClick(final View v);

    @Override
    public void onClick(final View v) {
        long mCurrentTime = System.nanoTime();
        Log.i("lingyilog", "onClick: " + (mCurrentTime - mLastClickTime) / 1000000);
        if ((mCurrentTime - mLastClickTime) / 1000000 > 1000) {
            mLastClickTime = mCurrentTime;
            onViewClick(v);
        }
    }
}
