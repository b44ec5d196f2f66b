/*
 * Process-wide singleton that sets and reads the music stream volume as a fraction of its maximum.
 * A call with 0 records the current level before muting, and a later call with a negative value
 * restores that level.
 */
package com.brivazo.videoplayer.util;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

public class VolumeManager {

    private static final String TAG = "VolumeManager";

    /**
     * volatile, together with the second null check inside the lock, ensures that only one
     * instance is created and published fully built across threads.
     */
    private static volatile VolumeManager sVolumeManager;

    private final Context mContext;
    protected AudioManager mAudioManager;
    protected int mMaxVolume = 0;
    protected int mCurVolume = 0;

    private VolumeManager(Context context) {
        // Keeping the application context means the singleton does not hold on to whichever
        // Activity created it.
        mContext = context.getApplicationContext();
    }

    public static VolumeManager getInstance(Context context) {
        if (sVolumeManager == null) {
            synchronized (VolumeManager.class) {
                if (sVolumeManager == null) {
                    sVolumeManager = new VolumeManager(context);
                }
            }
        }

        return sVolumeManager;
    }

    /**
     * volume is a fraction of the maximum stream level. For example, with a maximum of 15, a
     * volume of 0.5 gives (int)7.5 = 7, which is truncated rather than rounded. The maximum is
     * read once and cached.
     */
    public void setVolume(float volume) {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
        }

        if (mMaxVolume == 0) {
            mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }

        // 静音前记下当前音量，传入负值时恢复
        if (volume == 0) {
            mCurVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }

        int realVolume = (int)(mMaxVolume * volume);
        if (volume < 0) {
            // A negative value restores the level saved by the last call with 0. If no such call
            // has happened, it restores 0.
            realVolume = mCurVolume;
        }

        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, realVolume, 0);

        // The logged value is the unrounded product, which can differ from the level actually set.
        Log.d(TAG, "setVolume: volume:" + volume + ",real:" + mMaxVolume * volume);
    }

    public float getVolume() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
        }

        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // The result is a fraction of the maximum; for example, a level of 7 out of 15 gives about
        // 0.467.
        float ret = (float)currentVolume / (float)maxVolume;

        Log.d(TAG, "getVolume: current:" + currentVolume + ",max:" + maxVolume + ",ret:" + ret);

        return ret;
    }
}
