/*
 * Holds shared audio state for one recorder and for voice-message playback. startRecordAudio
 * builds an AudioRecordHandler for a path derived from the logged-in user and runs it on a new
 * thread. stopRecordAudio, getRecordAudioLen and setMaxRecordTime all act on that same handler.
 * Playback is tracked by audioPlayingPath plus a map from each audio path to its animation, which
 * stopVoicePlayAnim stops and removes.
 */
package com.brivazo.im.biz;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;

import com.brivazo.im.audio.biz.AudioRecordHandler;
import com.brivazo.im.data.DataModel;
import com.brivazo.im.log.Logger;
import com.brivazo.im.sdk.callback.IMBaseCallback;
import com.brivazo.im.utils.CommonUtil;

import java.util.HashMap;

public class AudioBizHelper {
    private static final String TAG = "AudioBizHelper";
    private static AudioBizHelper instance = new AudioBizHelper();

    public static AudioBizHelper getInstance() {
        return instance;
    }

    //@formatter:off
    //audio信息---必须清理

    private String audioSavePath                                    = null;                                         // 录音存储路径
    /**
     * Keyed by audio file path. Entries are added by addAudioAnim and removed by stopVoicePlayAnim
     * only when their animation was running.
     */
    private volatile HashMap<String, AnimationDrawable> audioPathAnimMap = new HashMap<String, AnimationDrawable>();     // 音频路径和动画对象映射表
    private volatile String audioPlayingPath                        = null;                                         // 当前正在播放语音的路径
    private AudioRecordHandler audioRecorderInstance                = null;                                         // 录音机实体
    private Thread audioRecorderThread                              = null;                                         // 录音线程
    /**
     * Reset to false each time recording starts; only setAudioReday sets it true.
     */
    private boolean    audioReday                                   = false;                                        // 是否准备好播放的flag

    //@formatter:on
    /**
     * 开始录音
     */
    public void startRecordAudio(IMBaseCallback baseCallback) {
        // 开启录音模式
        audioSavePath = CommonUtil.getAudioSavePath(DataModel.getInstance()
                .getLoginUser().getUserId());
        // Needs DataModel to hold a login user, because that user's id chooses the save path.
        audioRecorderInstance = new AudioRecordHandler(audioSavePath, baseCallback);
        audioRecorderThread = new Thread(audioRecorderInstance);
        audioReday = false;
        // The recording flag is set before the thread starts, so it is already true when the
        // thread begins.
        audioRecorderInstance.setRecording(true);
        audioRecorderThread.start();
    }

    /**
     * 停止录音
     */
    public void stopRecordAudio() {
        // 停止录制声音
        if (audioRecorderInstance != null && audioRecorderInstance.isRecording()) {
            // Stopping only clears the flag; the recording thread is not joined here.
            audioRecorderInstance.setRecording(false);
        }
    }

    public float getRecordAudioLen() {
        if (audioRecorderInstance != null) {
            // Returns the handler's time even after recording has stopped. It is 0 only when
            // recording was never started.
            return audioRecorderInstance.getRecordTime();
        } else {
            return 0;
        }
    }

    public void stopVoicePlayAnim(final String audioPath) {
        try {
            if (!TextUtils.isEmpty(audioPath)) {
                if (audioPathAnimMap.containsKey(audioPath)) {
                    // 停止抖动
                    AnimationDrawable voiceAnim = audioPathAnimMap.get(audioPath);
                    if (voiceAnim != null && voiceAnim.isRunning()) {
                        voiceAnim.stop();
                        // Selecting frame 0 resets the drawable to its first image. An entry whose
                        // animation is not running stays in the map.
                        voiceAnim.selectDrawable(0);
                        audioPathAnimMap.remove(audioPath);
                    }

                }

                // Clears the playing path only when it matches, so stopping another path's
                // animation leaves the current playback marked. An empty string marks that nothing
                // is playing, and isAudioPlaying treats empty and null alike.
                if (TextUtils.isEmpty(audioPlayingPath) ==
                        false && audioPlayingPath.equals(audioPath)) {
                    audioPlayingPath = "";//当前没有播放的语音了
                }
            }

        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    public HashMap<String, AnimationDrawable> getAudioPathAnimMap() {
        return audioPathAnimMap;
    }

    public void addAudioAnim(String path, AnimationDrawable anim) {
        audioPathAnimMap.put(path, anim);
    }

    public String getAudioPlayingPath() {
        return audioPlayingPath;
    }

    public void setAudioPlayingPath(String audioPlayingPath) {
        this.audioPlayingPath = audioPlayingPath;
    }

    public boolean isAudioPlaying() {
        if (TextUtils.isEmpty(audioPlayingPath) == false) {
            return true;
        } else {
            return false;
        }
    }

    public String getAudioSavePath() {
        return audioSavePath;
    }

    public void setAudioSavePath(String audioSavePath) {
        this.audioSavePath = audioSavePath;
    }

    public boolean isAudioReday() {
        return audioReday;
    }

    public void setAudioReday(boolean audioReday) {
        this.audioReday = audioReday;
    }

    public void setMaxRecordTime() {
        if (audioRecorderInstance != null) {
            // Forces the handler's time to 60 whatever has elapsed, so getRecordAudioLen then
            // returns 60.
            audioRecorderInstance.setRecordTime(60);
        }
    }

}
