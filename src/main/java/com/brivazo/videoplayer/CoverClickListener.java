/*
 * Starts playback when the cover image of MGJVideoView is tapped. onClick reports the tap to
 * DefaultPPT's beforeClick, then packs the listener, view and join point into a CoverClickClosure
 * for aroundClick; onClickBody holds the actual logic and runs when that closure runs. The body
 * reads and writes the view's package-private flags that decide whether the cover may be tapped
 * and whether the next start plays on its own.
 */
package com.brivazo.videoplayer;

import android.view.View;

import com.brivazo.aop.DefaultPPT;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CoverClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickPoint;
    final MGJVideoView videoView;

    static {
        initClickPoint();
    }

    CoverClickListener(MGJVideoView videoView){
        this.videoView = videoView;
    }

    private static void initClickPoint() {
        Factory factory = new Factory("MGJVideoView.java", CoverClickListener.class);
        clickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.brivazo.videoplayer.MGJVideoView$1", "android.view.View", "v", "", "void"), 241);
    }

    static final void onClickBody(CoverClickListener listener, View view, JoinPoint point) {
        // A view disabled through setVideoUnable only reports the tap to listeners and the manager
        // and never starts playback.
        if (!listener.videoView.mEnable) {
            listener.videoView.notifyCoverClick();
            return;
        }
        // A banned cover ignores the tap. For streams the flag is set below and stays set until
        // something such as onLeRender, onLeError or playing a local file clears it, so repeated
        // taps during start-up do nothing.
        if (listener.videoView.mIsCoverBanned) {
            return;
        }
        listener.videoView.mSeekBar.setProgress(0);
        listener.videoView.notifyCoverClick();
        if (listener.videoView.mIsLocal) {
            listener.videoView.mIsLocalGoOnPlay = true;
        } else {
            // For a stream, mIsLeGoOnPlay becomes true only when mIsGoOn was left set by
            // pauseCurrentVideo; otherwise the stream starts without it.
            listener.videoView.mLePreState = 0;
            listener.videoView.mIsLeGoOnPlay = false;
            if (listener.videoView.mIsGoOn) {
                listener.videoView.mIsLeGoOnPlay = true;
            }
        }
        if (!listener.videoView.mIsLocal) {
            listener.videoView.mIsCoverBanned = true;
        }
        // True discards any existing stream player so a new one is created.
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
        ppt.aroundClick(new CoverClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}
