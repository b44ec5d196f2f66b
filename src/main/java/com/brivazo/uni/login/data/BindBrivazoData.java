/*
 * Wraps the reply to a bind request: a Result carrying a user name and a ChatInfo. getResult and
 * Result.getChatInfo each build and store an empty object the first time they find their field
 * null. Callers can therefore chain getResult().getChatInfo() without null checks, and later calls
 * return the same instance.
 */
package com.brivazo.uni.login.data;

import com.bellano.model.MGBaseData;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;

import java.io.Serializable;

public class BindBrivazoData extends MGBaseData implements Serializable {
    private Result result;

    public BindBrivazoData() {
        // never runs; keeps a reference to BreakPreverified for hot patching
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public static class Result implements Serializable {
        private String uname;
        private ChatInfo chatInfo;

        public Result() {
            // never runs; keeps a reference to BreakPreverified for hot patching
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }

        public String getUname() {
            return StringUtil.getNonNullString(uname);
        }

        public ChatInfo getChatInfo() {
            // A ChatInfo created here has isCanChat false and its strings unset.
            if (chatInfo == null) {
                chatInfo = new ChatInfo();
            }
            return chatInfo;
        }
    }
}
