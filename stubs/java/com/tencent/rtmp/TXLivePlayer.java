// Stand-in for the Tencent live/VOD player (com.tencent.rtmp, served by no registry). It decodes
// nothing: startPlay fetches the address (an MP4 reachable over http(s) or a file path) on a
// worker thread and reads the movie's length from its header (the mvhd box); then, on the main
// looper, it reports the first frame (2003), the play start (2004), a progress event each second
// of play (2005, EVT_PLAY_PROGRESS / EVT_PLAY_DURATION in seconds) and the end (2006). An address
// that can't be fetched is reported as the network error (-2301); an empty one is refused (-1).
// pause stops the clock, resume restarts it, seek moves it and reports 2004.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_VOD_FLV = 2;
    public static final int PLAY_TYPE_VOD_HLS = 3;
    public static final int PLAY_TYPE_VOD_MP4 = 4;

    private static final int PLAY_EVT_RCV_FIRST_I_FRAME = 2003;
    private static final int PLAY_EVT_PLAY_BEGIN = 2004;
    private static final int PLAY_EVT_PLAY_PROGRESS = 2005;
    private static final int PLAY_EVT_PLAY_END = 2006;
    private static final int PLAY_ERR_NET_DISCONNECT = -2301;
    private static final int HEADER_LIMIT = 1024 * 1024;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener mListener;
    private boolean mMute;
    private int mSession;
    private int mDuration;
    private int mPosition;
    private boolean mTicking;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mTicking) {
                return;
            }
            mPosition++;
            if (mPosition >= mDuration) {
                mPosition = mDuration;
                mTicking = false;
                report(PLAY_EVT_PLAY_PROGRESS);
                report(PLAY_EVT_PLAY_END);
            } else {
                report(PLAY_EVT_PLAY_PROGRESS);
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public TXLivePlayer(Context context) {
    }

    /**
     * The view is dropped here, so it stays empty, whereas the real player renders the video into
     * it.
     */
    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        mListener = listener;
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

    /**
     * The flag is only kept, as no sound is played here, whereas the real player silences its
     * audio output.
     */
    public void setMute(boolean mute) {
        mMute = mute;
    }

    /**
     * playType is ignored here, so an FLV, HLS or RTMP address goes through the same MP4 header
     * read; the real player uses it to choose how to open the address.
     */
    public int startPlay(final String url, int playType) {
        if (url == null || url.length() == 0) {
            return -1;
        }
        stopClock();
        final int session = ++mSession;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int duration;
                try {
                    duration = readDuration(url);
                } catch (IOException e) {
                    duration = -1;
                }
                final int length = duration;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (session != mSession) {
                            return;
                        }
                        if (length < 0) {
                            report(PLAY_ERR_NET_DISCONNECT);
                            return;
                        }
                        mDuration = length;
                        mPosition = 0;
                        report(PLAY_EVT_RCV_FIRST_I_FRAME);
                        report(PLAY_EVT_PLAY_BEGIN);
                        startClock();
                    }
                });
            }
        }, "TXLivePlayer").start();
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        mSession++;
        stopClock();
        return 0;
    }

    public void pause() {
        stopClock();
    }

    public void resume() {
        startClock();
    }

    public int seek(int seconds) {
        mPosition = Math.max(0, Math.min(seconds, mDuration));
        report(PLAY_EVT_PLAY_BEGIN);
        return 0;
    }

    public void onLogRecord(String log) {
        Log.d("TXLivePlayer", log);
    }

    private void startClock() {
        if (!mTicking) {
            mTicking = true;
            mHandler.postDelayed(mTick, 1000);
        }
    }

    private void stopClock() {
        mTicking = false;
        mHandler.removeCallbacks(mTick);
    }

    private void report(int event) {
        if (mListener == null) {
            return;
        }
        Bundle param = new Bundle();
        param.putInt("EVT_PLAY_PROGRESS", mPosition);
        param.putInt("EVT_PLAY_DURATION", mDuration);
        // Only the event number as text goes here, where the real player puts a readable message.
        param.putString("EVT_DESCRIPTION", String.valueOf(event));
        mListener.onPlayEvent(event, param);
    }

    /** The movie's length in whole seconds, from the mvhd box of the file's first megabyte. */
    static int readDuration(String address) throws IOException {
        InputStream in = address.startsWith("http://") || address.startsWith("https://")
                ? new URL(address).openStream() : new FileInputStream(address);
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            int read;
            while (head.size() < HEADER_LIMIT && (read = in.read(buffer)) != -1) {
                head.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        byte[] b = head.toByteArray();
        for (int i = 4; i + 4 <= b.length; i++) {
            if (b[i] == 'm' && b[i + 1] == 'v' && b[i + 2] == 'h' && b[i + 3] == 'd') {
                int version = b[i + 4];
                int at = i + 8 + (version == 1 ? 16 : 8);
                if (at + (version == 1 ? 12 : 8) > b.length) {
                    break;
                }
                long timescale = readUnsigned(b, at, 4);
                long duration = readUnsigned(b, at + 4, version == 1 ? 8 : 4);
                return timescale == 0 ? 0 : (int) (duration / timescale);
            }
        }
        return 0;
    }

    private static long readUnsigned(byte[] b, int at, int length) {
        long value = 0;
        for (int i = 0; i < length; i++) {
            value = (value << 8) | (b[at + i] & 0xff);
        }
        return value;
    }
}
