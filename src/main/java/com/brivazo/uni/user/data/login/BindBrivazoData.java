/*
 * Holds the result of a bind request: a top-level object whose Result carries a user name and a
 * ChatInfo. Both nested objects are created lazily on the first get and then kept, so
 * getResult().getChatInfo() can be chained without null checks, and repeated calls return the same
 * instances. The class declares no setters. BindBrivazoData, Result and ChatInfo all implement
 * Serializable.
 */
package com.brivazo.uni.user.data.login;

import com.bellano.model.MGBaseData;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;

import java.io.Serializable;

/**
 * BindBrivazoData的逻辑层接受数据
 *
 */
public class BindBrivazoData extends MGBaseData implements Serializable {

    private Result result;

    public BindBrivazoData() {
        // Boolean.FALSE unboxes to false, so this block never runs and only names the
        // BreakPreverified class; construction leaves result null until getResult is first called.
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public static class Result implements Serializable {

        /**
         * 用户名
         */
        private String uname;

        /**
         * 聊天信息
         */
        private ChatInfo chatInfo;

        public Result() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {
                }
            }
        }

        public String getUname() {
            return StringUtil.getNonNullString(uname);
        }

        public ChatInfo getChatInfo() {
            if (chatInfo == null) {
                chatInfo = new ChatInfo();
            }
            return chatInfo;
        }
    }
}
