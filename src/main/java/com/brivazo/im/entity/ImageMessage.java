/*
 * Image message subtype that adds a local save path and a remote url, both null until set, to the
 * shared message fields.
 */
package com.brivazo.im.entity;

public class ImageMessage extends BaseMessage {
    private String savePath = null; // 发送端的存储的路径
    private String url = null; // 接收端获取图片的url

    public ImageMessage() {
        super();
    }

    /**
     * Copies the same ten fields as the base copy constructor. Session and detail are read through
     * the source's getters, which recompute the session and may query the database.
     */
    public ImageMessage(BaseMessage baseInfo) {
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

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
