/*
 * Holds the values for one tour plan list entry: user name, avatar, level image, destination with
 * its icon, start and end, a description, a progress figure and two links. Each string getter
 * passes its field through StringUtil.getNonNullString, and the class exposes getters only, with
 * no setters or constructor of its own.
 */
package com.brivazo.uni.biz.data.tourplanlist;

import com.brivazo.uni.base.utils.StringUtil;

public class TourPlanListCellData{
    private String uname;
    private String avatar;
    private String levelImg;
    private String destination;
    private String link;
    private String destinationIconUrl;
    private String start;
    private String end;
    private String desc;
    /**
     * Progress is returned as stored, with no conversion; when nothing has been assigned it reads
     * 0.0f.
     */
    private float curProgress;
    private String journeyLink;//行程地址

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
