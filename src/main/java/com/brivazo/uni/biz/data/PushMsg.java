package com.brivazo.uni.biz.data;

import com.brivazo.uni.base.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A batch of messages pushed to the home tabs: shown one at a time until endTime. Each message has
 * a key, so one already shown is not shown again.
 */
public class PushMsg {
    private String endTime;
    private List<ListEntity> list;

    public String getEndTime() {
        return StringUtil.getNonNullString(endTime);
    }

    public List<ListEntity> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public static class ListEntity {
        private String key;
        private String message;

        public String getKey() {
            return StringUtil.getNonNullString(key);
        }

        public String getMessage() {
            return StringUtil.getNonNullString(message);
        }
    }
}
