package com.brivazo.videoplayer.component;

import com.brivazo.videoplayer.IContext;

/**
 * A close button shown as soon as it attaches; its empty performNotify skips the parent's handling
 * of every notified action.
 */
public class AlwaysCloseComponent extends CloseComponent {
    @Override
    public void onAttach(IContext videoContext) {
        super.onAttach(videoContext);
        VISIBLE();
    }

    @Override
    protected void performNotify(String action, Object... params) {
    }
}
