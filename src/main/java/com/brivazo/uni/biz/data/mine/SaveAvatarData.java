/*
 * Response whose Result carries one avatar string. getResult builds an empty Result on first null
 * access, and setAvatar overwrites the value on that stored instance.
 */
package com.brivazo.uni.biz.data.mine;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.base.utils.StringUtil;

public class SaveAvatarData extends MGBaseData {


    public static class Result {
        String avatar;

        public String getAvatar() {
            return StringUtil.getNonNullString(avatar);
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    private Result result;

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }
}
