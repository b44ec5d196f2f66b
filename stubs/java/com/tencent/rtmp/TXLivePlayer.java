// Stand-in for the Tencent live/VOD player (com.tencent.rtmp, served by no registry). There is no
// decoder here: startPlay refuses with -1, which the app's videos report as a failed play;
// the other calls have nothing to act on.
package com.tencent.rtmp;

import android.content.Context;
import android.util.Log;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_VOD_FLV = 2;
    public static final int PLAY_TYPE_VOD_HLS = 3;
    public static final int PLAY_TYPE_VOD_MP4 = 4;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
    }

    public void setConfig(TXLivePlayConfig config) {
    }

    public boolean enableHardwareDecode(boolean enable) {
        return true;
    }

    public void setRenderMode(int mode) {
    }

    public void setRenderRotation(int rotation) {
    }

    public void setMute(boolean mute) {
    }

    public int startPlay(String url, int playType) {
        return -1;
    }

    public int stopPlay(boolean clearLastFrame) {
        return 0;
    }

    public void pause() {
    }

    public void resume() {
    }

    public int seek(int seconds) {
        return 0;
    }

    public void onLogRecord(String log) {
        Log.d("TXLivePlayer", log);
    }
}
