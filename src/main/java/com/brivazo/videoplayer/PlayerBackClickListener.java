/*
 * Leaves full screen when the back button shown by uiSwitchFullScreen is tapped. onClick gives a
 * join point to DefaultPPT's beforeClick and then a PlayerBackClickClosure to aroundClick; the
 * switch in onClickBody runs when that closure runs.
 */
package com.brivazo.videoplayer;

import android.view.View;

import com.brivazo.aop.DefaultPPT;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PlayerBackClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickPoint;
    final MGJVideoView videoView;

    static {
        initClickPoint();
    }

    PlayerBackClickListener(MGJVideoView videoView) {
        this.videoView = videoView;
    }

    private static void initClickPoint() {
        Factory factory = new Factory("MGJVideoView.java", PlayerBackClickListener.class);
        clickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.brivazo.videoplayer.MGJVideoView$6", "android.view.View", "v", "", "void"), 833);
    }

    static final void onClickBody(PlayerBackClickListener listener, View view, JoinPoint point) {
        // Always returns to the small view: the hosting Activity finishes and the play state goes
        // back on the bus.
        listener.videoView.switchFullScreen(false);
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
        ppt.aroundClick(new PlayerBackClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}
