package com.brivazo.uni.im.data.entity;

import com.brivazo.imsdk.data.entity.IMMessageEntity;
import com.brivazo.uni.im.config.SysConstant;

import java.util.Date;

/**
 * A time line shown between messages of a conversation (display type 101, msgType 10).
 */
public class TimeLineMessageEntity extends IMMessageEntity {

    private Date time;

    public TimeLineMessageEntity() {
        super();
        // Time lines carry msgType 10, as the tips carry 9: paging skips both.
        msgType = 10;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public Date getTime() {
        return time;
    }

    @Override
    public int getDisplayType() {
        return SysConstant.MessageType.CUSTOM_MSG_TYPE_TIME_LINE;
    }
}
