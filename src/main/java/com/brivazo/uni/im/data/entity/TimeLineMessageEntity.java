package com.brivazo.uni.im.data.entity;

import com.brivazo.imsdk.data.entity.IMMessageEntity;

import java.util.Date;

/**
 * A time line shown between messages of a conversation (display type 101).
 */
public class TimeLineMessageEntity extends IMMessageEntity {

    private Date time;

    public void setTime(Date time) {
        this.time = time;
    }

    public Date getTime() {
        return time;
    }

    @Override
    public int getDisplayType() {
        return 101;
    }
}
