// Stand-in for the LeCloud on-demand player (served by no registry). The LeCloud service that
// turns a (uu, vu) pair into a stream can't be reached here, so playVideo reports buffering and
// then the error state (-1) to the state callback; the player view is a plain empty view.
package com.lecloud.skin.vod;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.lecloud.skin.PlayerProgressCallback;
import com.lecloud.skin.PlayerStateCallback;

/**
 * Beyond the two reports from playVideo, this stub holds no stream. mState is only the last value
 * given to changeState, and destroyVideo sets it back to idle and drops any error report still
 * waiting.
 */
public class VODPlayCenter {
    private static final int STATE_IDLE = 0;
    private static final int STATE_ERROR = -1;
    private static final int STATE_BUFFERING = 8;

    private final View mPlayerView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PlayerStateCallback mStateCallback;
    private PlayerProgressCallback mProgressCallback;
    private int mState = STATE_IDLE;

    public VODPlayCenter(Context c, boolean bFullScreen, int skinExtra1, int skinExtra2, int titleSkin) {
        mPlayerView = new View(c);
    }

    public VODPlayCenter(Context c, boolean bFullScreen, int skinExtra1, int skinExtra2) {
        this(c, bFullScreen, skinExtra1, skinExtra2, 0);
    }

    public VODPlayCenter(Context c, boolean bFullScreen) {
        this(c, bFullScreen, 0, 0, 0);
    }

    public void setPlayerStateCallback(PlayerStateCallback callback) {
        mStateCallback = callback;
    }

    public void setProgressCallbock(PlayerProgressCallback callback) {
        mProgressCallback = callback;
    }

    public void playVideo(String marketId, String videoId, String vtype, String skin, String businessLine,
                          boolean fullScreen) {
        changeState(STATE_BUFFERING);
        // The error state comes on a later turn of the main thread, after playVideo has returned.
        // Callers therefore see buffering first and then the error. If destroyVideo runs before
        // that turn, the error is never reported.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                changeState(STATE_ERROR);
            }
        });
    }

    private void changeState(int state) {
        mState = state;
        if (mStateCallback != null) {
            mStateCallback.onStateChange(state);
        }
    }

    /**
     * Choosing a rate, seeking, pausing and resuming do nothing in this stub, unlike the LeCloud
     * player, which acts on the playing stream.
     */
    public void selectRateType(String[] rateTypes) {
    }

    public View getPlayerView() {
        return mPlayerView;
    }

    public int getCurrentPlayState() {
        return mState;
    }

    /**
     * In this stub the position is always 0, and the stored progress callback is never called.
     */
    public int getCurrentPosition() {
        return 0;
    }

    public void seekTo(int position) {
    }

    public void pauseVideo() {
    }

    public void resumeVideo() {
    }

    public void destroyVideo() {
        mHandler.removeCallbacksAndMessages(null);
        mState = STATE_IDLE;
    }
}
