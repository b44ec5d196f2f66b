/*
 * Wraps the avatar value returned after saving, in a Result that getResult creates and stores the
 * first time it is asked for. The avatar can be set and read: reads go through
 * StringUtil.getNonNullString, while setAvatar stores its argument unchanged.
 */
package com.brivazo.uni.login.data;

import com.bellano.model.MGBaseData;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;

public class SaveAvatarData extends MGBaseData {

    private Result result;

    public SaveAvatarData() {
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

    public static class Result {
        /**
         * Package-private, so other classes in com.brivazo.uni.login.data can read and write it
         * directly, bypassing both accessors.
         */
        String avatar;

        public Result() {
            // never runs; keeps a reference to BreakPreverified for hot patching
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }

        public String getAvatar() {
            return StringUtil.getNonNullString(avatar);
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

    }
}
