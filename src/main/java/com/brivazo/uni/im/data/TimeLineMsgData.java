/*
 * Time divider item whose text is a time-difference description that DateUtil builds from the
 * entity's time.
 */
package com.brivazo.uni.im.data;

import com.brivazo.uni.im.data.entity.TimeLineMessageEntity;
import com.brivazo.uni.im.util.DateUtil;

public class TimeLineMsgData extends MsgData {
    private String mMsgText;

    public TimeLineMsgData(TimeLineMessageEntity msg) {
        super(msg);
        mMsgText = DateUtil.getTimeDiffDesc(msg.getTime());
    }

    public String getTime() {
        return mMsgText;
    }

    /**
     * Returns MSG_TYPE_TIME (10), a value that setMsgType would refuse.
     */
    @Override
    public int getMsgType() {
        return MSG_TYPE.MSG_TYPE_TIME;
    }
}
