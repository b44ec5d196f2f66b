/*
 * Holds the display fields of one circular entry, including its content rows, tag ids, progress
 * counters, times and location. String getters route their fields through
 * StringUtil.getNonNullString, or through TextUtils.isEmpty for the icon URL. The list and GISInfo
 * getters create an empty object on first read and store it, so they always return the same
 * instance. startTicks is working data: it starts at -1, and setStartTicks fills it only while it
 * is still negative.
 */
package com.brivazo.uni.user.data.profile.coop;

import android.text.TextUtils;

import com.brivazo.uni.base.gis.GISInfo;
import com.brivazo.uni.base.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class CircularItemData implements Serializable {

    private String uname;

    private String avatar;

    private String taLink;

    private String circularImg;

    private String desc;

    private String price;

    private String unit;

    private ArrayList<CircularListContentData> contentList;

    private int circularType;

    private String headerTitle;

    private String topicTitle;

    private String priceTitle;

    private String statusTitle;

    private String link;

    private long curProgress;

    private long totalProgress;

    private String progressingTitle;

    private String progressEndTitle;

    private String extraInfo;

    private boolean needArrow;

    private ArrayList<Integer> tagIds;

    private String endTime;

    private String startTime;

    private String circularTypeIconUrl;
    private String circularId;
    private String initiatorId;
    private GISInfo gisInfo;

    //临时数据
    private int startTicks = -1;

    /**
     * TextUtils.isEmpty is true for both null and "", so either case returns "".
     */
    public String getCircularTypeIconUrl() {
        return TextUtils.isEmpty(circularTypeIconUrl) ? "" : circularTypeIconUrl;
    }

    public void setCircularTypeIconUrl(String circularTypeIconUrl) {
        this.circularTypeIconUrl = circularTypeIconUrl;
    }

    public String getUnit() {
        return StringUtil.getNonNullString(unit);
    }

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

    /**
     * The new list is stored in the field, so later calls return the same list and items added to
     * it stay on this object.
     */
    public ArrayList<CircularListContentData> getContentList() {
        if (contentList == null) {
            contentList = new ArrayList<>();
        }
        return contentList;
    }

    public int getCircularType() {
        return circularType;
    }


    public String getHeaderTitle() {
        return StringUtil.getNonNullString(headerTitle);
    }

    /**
     * Reads topicTitle, not headerTitle.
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
        return needArrow;
    }

    /**
     * Returns -1 until setStartTicks has stored a non-negative value.
     */
    public int getStartTicks() {
        return startTicks;
    }

    /**
     * The first non-negative value wins: setStartTicks(30) and then setStartTicks(50) leaves 30. A
     * negative argument keeps the field unset, so a later call can still fill it.
     */
    public void setStartTicks(int lastTicks) {
        if (startTicks < 0) {
            this.startTicks = lastTicks;
        }
    }

    public String getLink() {
        return StringUtil.getNonNullString(link);
    }

    /**
     * Returns curProgress, which setCurTime writes.
     */
    public long getCurTimes() {
        return curProgress;
    }

    /**
     * The argument is an int that widens into the long field, so values outside the int range
     * cannot be set through this method.
     */
    public void setCurTime(int curTimes) {
        this.curProgress = curTimes;
    }

    /**
     * Returns totalProgress; no method shown here writes it.
     */
    public long getTotalTimes() {
        return totalProgress;
    }


    /**
     * Created lazily and kept, like getContentList, so callers may add ids to the returned list.
     */
    public ArrayList<Integer> getTagIds() {
        if (tagIds == null) {
            tagIds = new ArrayList<>();
        }
        return tagIds;
    }

    public String getEndTime() {
        return StringUtil.getNonNullString(endTime);
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return StringUtil.getNonNullString(startTime);
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * A default GISInfo is created and stored when none is present, so edits made to the returned
     * object stay on this item.
     */
    public GISInfo getGisInfo() {
        if (gisInfo == null) {
            gisInfo = new GISInfo();
        }
        return gisInfo;
    }

    public String getCircularId() {
        return StringUtil.getNonNullString(circularId);
    }

    public String getInitiatorId() {
        return StringUtil.getNonNullString(initiatorId);
    }
}
