/*
 * Handles taps on either player layer of MGJVideoView by toggling playback according to the view's
 * current status. onClick builds a join point from the static part made once in the static
 * initializer and passes it to DefaultPPT's beforeClick. It then wraps the listener, view and join
 * point in a ChangeStatusClickClosure handed to aroundClick, so the state change in onClickBody
 * runs only when that closure's run is invoked.
 */
package com.brivazo.videoplayer;

import android.view.View;

import com.brivazo.aop.DefaultPPT;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ChangeStatusClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickPoint;
    final MGJVideoView videoView;

    static {
        initClickPoint();
    }

    ChangeStatusClickListener(MGJVideoView videoView) {
        this.videoView = videoView;
    }

    private static void initClickPoint() {
        Factory factory = new Factory("MGJVideoView.java", ChangeStatusClickListener.class);
        clickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.brivazo.videoplayer.MGJVideoView$3", "android.view.View", "v", "", "void"), 280);
    }

    /**
     * Initial or error state starts a fresh stream, since playVideo(true) discards any existing
     * stream player; pause resumes and play pauses. Each branch writes mLePreState, and the value
     * 3 after a pause is what makes onLePlay keep the resume icon visible.
     */
    static final void onClickBody(ChangeStatusClickListener listener, View view, JoinPoint point) {
        switch (listener.videoView.mStatus) {
        default:
            return;
        case STATUS_INIT:
        case STATUS_ERROR:
            listener.videoView.playVideo(true);
            listener.videoView.mLePreState = 0;
            return;
        case STATUS_PAUSE:
            listener.videoView.resumeVideo();
            listener.videoView.mLePreState = 7;
            return;
        // STATUS_PLAY has no statements of its own and falls out of the switch into the pause code
        // below; every other case returns inside the switch.
        case STATUS_PLAY:
        }
        listener.videoView.pauseVideo();
        listener.videoView.mLePreState = 3;
    }

    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(clickPoint, this, this, v);
        DefaultPPT.aspectOf().beforeClick(point);
        DefaultPPT ppt = DefaultPPT.aspectOf();
        Object[] state = new Object[3];
        state[0] = this;
        state[1] = v;
        state[2] = point;
        ppt.aroundClick(new ChangeStatusClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}
