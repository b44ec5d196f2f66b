/*
 * Message subtype that adds raw audio bytes, a play time and a save path to the shared message
 * fields, and loads the bytes lazily on first read.
 */
package com.brivazo.im.entity;

import com.brivazo.im.biz.MessageBizHelper;

public class AudioMessage extends BaseMessage {
    private byte[] audioContent;
    private int playTime = 0;
    private String savePath = null;

    public AudioMessage() {
        super();
    }

    /**
     * Copies fields through the source's getters, so the source's getSession and getMsgDetailInfo
     * run their own lookups during the copy.
     */
    public AudioMessage(BaseMessage baseInfo) {
        setSession(baseInfo.getSession());
        setMsgFromId(baseInfo.getMsgFromId());
        setMsgType(baseInfo.getMsgType());
        setMsgContent(baseInfo.getMsgContent());
        setMsgLoadState(baseInfo.getMsgLoadState());
        setMsgId(baseInfo.getMsgId());
        setMsgTargetId(baseInfo.getMsgTargetId());
        setDisplayType(baseInfo.getDisplayType());
        setMsgDetailInfo(baseInfo.getMsgDetailInfo());
        setCreatedTime(baseInfo.getCreatedTime());
    }

    public byte[] getAudioContent() {
        // Caches the helper's result; if it comes back null, the next call asks again.
        if (audioContent == null) {
            audioContent = MessageBizHelper.getInstance().getMsgAudioContent(
                    this);
        }
        return audioContent;
    }

    public void setAudioContent(byte[] audioContent) {
        this.audioContent = audioContent;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }
}
