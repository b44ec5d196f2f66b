package com.brivazo.login.component.ext;

import android.view.View;

import com.brivazo.collectionpipe.proxy.MGCollectionPipe;

/**
 * Logs the given event id each time the view gains focus.
 */
public class AutoEventFocusChangeListener implements View.OnFocusChangeListener {
    private String mEventId;

    public AutoEventFocusChangeListener(String eventId) {
        mEventId = eventId;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            MGCollectionPipe.instance().event(mEventId);
        }
    }
}
