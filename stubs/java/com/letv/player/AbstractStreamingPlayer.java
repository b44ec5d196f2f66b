// Stand-in for the LeTV streaming player SDK (served by no registry): what a streaming player
// offers; the app's implementation does the work. No one hands it a surface callback here.
package com.letv.player;

import android.view.SurfaceView;

public abstract class AbstractStreamingPlayer {

    /** Told when the player's surface comes, changes or goes. */
    public interface SurfaceCallback {
        void onSurfaceCreated();

        void onSurfaceChanged();

        void onSurfaceDestroyed();
    }

    protected SurfaceCallback mSurfaceCallback;

    public abstract boolean play();

    public abstract boolean isPlaying();

    public abstract void stop();

    public abstract void forceStop();

    public abstract void playerResume();

    public abstract void playerPause();

    public abstract void playerSeekToPosition(float pos);

    public abstract float playerGetCurrentPosition();

    public abstract long playerGetTotalDuration();

    public abstract void attachSurfaceView(SurfaceView view);

    public abstract void attachSurfaceView(BaseSurfaceView view);

    public abstract void detachView();

    public abstract void setViewSize(int w, int h);

    public abstract void enableVideoChannel(boolean enable);

    public abstract void enableAudioChannel(boolean on);

    public abstract int GetBufferedPercent();

    public abstract float GetActualVideoWidth();

    public abstract float GetActualVideoHeight();

    public abstract void setStreamingPlayerCallBack(StreamingPlayerCallback callBack);
}
