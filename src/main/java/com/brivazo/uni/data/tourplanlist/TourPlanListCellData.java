/*
 * Describes one travel-plan entry for a list: the user, links, destination, start and end points,
 * a description and a progress value. It exposes only getters. Every String getter passes its
 * field through StringUtil.getNonNullString, while the float progress is returned as stored.
 */
package com.brivazo.uni.data.tourplanlist;

import com.brivazo.uni.util.StringUtil;

/**
 * 旅游计划
 */
public class TourPlanListCellData {

    private String uname;
    private String avatar;
    private String levelImg;//认证信息
    private String link;//地址
    private String destination;//目的地
    private String destinationIconUrl;//地址入口图标
    private String start;//起点
    private String end;//终点
    private String desc;//描述
    /**
     * Returned unchanged; it has no range check here and defaults to 0.
     */
    private float curProgress;
    private String journeyLink;

    /**
     * Like each String getter below, passes the field through StringUtil.getNonNullString.
     */
    public String getUname() {
        return StringUtil.getNonNullString(uname);
    }

    public String getAvatar() {
        return StringUtil.getNonNullString(avatar);
    }

    public String getLevelImg() {
        return StringUtil.getNonNullString(levelImg);
    }

    public String getLink() {
        return StringUtil.getNonNullString(link);
    }

    public String getDestination() {
        return StringUtil.getNonNullString(destination);
    }

    public String getDestinationIconUrl() {
        return StringUtil.getNonNullString(destinationIconUrl);
    }

    public String getStart() {
        return StringUtil.getNonNullString(start);
    }

    public String getEnd() {
        return StringUtil.getNonNullString(end);
    }

    public String getDesc() {
        return StringUtil.getNonNullString(desc);
    }

    public float getCurProgress() {
        return curProgress;
    }

    public String getJourneyLink() {
        return StringUtil.getNonNullString(journeyLink);
    }
}
