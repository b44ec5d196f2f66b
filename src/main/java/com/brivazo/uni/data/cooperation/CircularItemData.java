/*
 * List-row model for one circular: display strings, a content list, tag ids, progress values, and
 * a start tick that is written only once. String getters go through StringUtil.getNonNullString,
 * and list getters lazily create and keep an empty list. Only curProgress and startTicks have
 * setters, so those are the only mutable scalar state.
 */
package com.brivazo.uni.data.cooperation;

import com.brivazo.uni.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class CircularItemData implements Serializable {

    private String priceTitle;
    private String statusTitle;
    private String headerTitle;
    private String topicTitle;
    private String desc;
    private String circularImg;
    private String uname;
    private String avatar;
    private String extraInfo;
    private String taLink;
    private String price;
    private String progressingTitle;
    private String progressEndTitle;
    private String link;
    /**
     * Stored as a long, but setCurTime accepts only an int and widens it.
     */
    private long   curProgress;    //进度增长阶段
    private long   totalProgress;
    private boolean needArrow;
    /**
     * A value of -1 marks that no start tick has been recorded yet, and setStartTicks tests for
     * any negative value.
     */
    private int startTicks = -1;

    private ArrayList<CircularListContentData> contentList;
    private ArrayList<Integer> tagIds;


    public String getUname() {
        return StringUtil.getNonNullString(uname);
    }

    public String getPriceTitle() {
        return StringUtil.getNonNullString(priceTitle);
    }

    public String getAvatar() {
        return StringUtil.getNonNullString(avatar);
    }

    public String getTaLink() {
        return StringUtil.getNonNullString(taLink);
    }

    public String getCircularImg() {
        return StringUtil.getNonNullString(circularImg);
    }

    public String getDesc() {
        return StringUtil.getNonNullString(desc);
    }

    public String getPrice() {
        return StringUtil.getNonNullString(price);
    }

    public ArrayList<CircularListContentData> getContentList() {
        if(contentList == null) {
            contentList = new ArrayList<CircularListContentData>();
        }
        return contentList;
    }

    public String getHeaderTitle() {
        return StringUtil.getNonNullString(headerTitle);
    }

    /**
     * getTitle returns topicTitle, because this class has no title field.
     */
    public String getTitle() {
        return StringUtil.getNonNullString(topicTitle);
    }

    public String getStatusTitle() {
        return StringUtil.getNonNullString(statusTitle);
    }

    public String getProgressingTitle() {
        return StringUtil.getNonNullString(progressingTitle);
    }

    public String getProgressEndTitle() {
        return StringUtil.getNonNullString(progressEndTitle);
    }

    public String getExtraInfo() {
        return StringUtil.getNonNullString(extraInfo);
    }

    public boolean isNeedArrow() {
        return this.needArrow;
    }

    /**
     * Only the first non-negative value sticks: setStartTicks(500) followed by setStartTicks(900)
     * leaves 500. A negative argument keeps the field negative, so a later call can still set it.
     */
    public void setStartTicks(int startTicks) {
        if (this.startTicks < 0) {
            this.startTicks = startTicks;
        }
    }

    public int getStartTicks() {
        return this.startTicks;
    }

    /**
     *  跳转链接
     */
    public String getLink(){
        return StringUtil.getNonNullString(this.link);
    }

    /**
     * getCurTimes and getTotalTimes return the progress fields; no time conversion happens here.
     */
    public long getCurTimes(){
        return this.curProgress;
    }

    public void setCurTime(int curTime){
        this.curProgress = (long)curTime;
    }

    public long getTotalTimes(){
        return this.totalProgress;
    }

    public  ArrayList<Integer> getTagIds(){
        if (tagIds == null){
            tagIds = new ArrayList<Integer>();
        }
        return tagIds;
    }
}
