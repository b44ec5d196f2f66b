/*
 * Retries playback when the error view of MGJVideoView is tapped. onClick hands a join point to
 * DefaultPPT's beforeClick and then an ErrorClickClosure to aroundClick, and the retry in
 * onClickBody happens when that closure runs.
 */
package com.brivazo.videoplayer;

import android.view.View;

import com.brivazo.aop.DefaultPPT;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ErrorClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickPoint;
    final MGJVideoView videoView;

    static {
        initClickPoint();
    }

    ErrorClickListener(MGJVideoView videoView) {
        this.videoView = videoView;
    }

    private static void initClickPoint() {
        Factory factory = new Factory("MGJVideoView.java", ErrorClickListener.class);
        clickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.brivazo.videoplayer.MGJVideoView$2", "android.view.View", "v", "", "void"), 272);
    }

    static final void onClickBody(ErrorClickListener listener, View view, JoinPoint point) {
        // Passing true drops any existing stream player, so a retry after onLeError always builds
        // a new one; onLeError's destroyVideo has already cleared the old one.
        listener.videoView.playVideo(true);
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
        ppt.aroundClick(new ErrorClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}
