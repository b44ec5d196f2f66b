/*
 * Toggles between the inline player and the full-screen player when the screen icon is tapped.
 * onClick reports to DefaultPPT's beforeClick and then passes a FullScreenClickClosure to
 * aroundClick, which leads to onClickBody when the closure runs.
 */
package com.brivazo.videoplayer;

import android.view.View;

import com.brivazo.aop.DefaultPPT;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FullScreenClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickPoint;
    final MGJVideoView videoView;

    static {
        initClickPoint();
    }

    FullScreenClickListener(MGJVideoView videoView) {
        this.videoView = videoView;
    }

    private static void initClickPoint() {
        Factory factory = new Factory("MGJVideoView.java", FullScreenClickListener.class);
        clickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.brivazo.videoplayer.MGJVideoView$4", "android.view.View", "v", "", "void"), 311);
    }

    static final void onClickBody(FullScreenClickListener listener, View view, JoinPoint point) {
        // The inline view has mIsFullScreen false, so the tap opens full screen; the full-screen
        // view was marked by uiSwitchFullScreen, so the same tap returns to the small view.
        listener.videoView.switchFullScreen(!listener.videoView.mIsFullScreen);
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
        ppt.aroundClick(new FullScreenClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}
