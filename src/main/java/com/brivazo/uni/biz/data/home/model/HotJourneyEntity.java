/*
 * Holds one journey entry: the poster's avatar, name and level image, a destination with its icon,
 * a description, a link and a progress value. Nothing in this class assigns the fields; the String
 * getters route through StringUtil.getNonNullString, while getCurProgress returns the raw float.
 */
package com.brivazo.uni.biz.data.home.model;

import com.brivazo.uni.base.utils.StringUtil;

import java.io.Serializable;

public class HotJourneyEntity implements Serializable{

    private String avatar;
    private String uname;
    private String levelImg;

    private String destination;
    /**
     * Being a primitive float, curProgress reads as 0.0 when never set, so its getter has no null
     * case to handle.
     */
    private float curProgress;

    private String destinationIconUrl;
    private String desc;
    private String link;

    public String getAvatar() {
        return StringUtil.getNonNullString(avatar);
    }

    public String getUname() {
        return StringUtil.getNonNullString(uname);
    }

    public String getLink() {
        return StringUtil.getNonNullString(link);
    }

    public String getLevelImg() {
        return StringUtil.getNonNullString(levelImg);
    }

    public String getDestination() {
        return StringUtil.getNonNullString(destination);
    }


    public float getCurProgress() {
        return curProgress;
    }

    public String getDestinationIconUrl() {
        return StringUtil.getNonNullString(destinationIconUrl);
    }

    public String getDesc() {
        return StringUtil.getNonNullString(desc);
    }
}
