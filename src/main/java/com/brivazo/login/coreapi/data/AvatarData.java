package com.brivazo.login.coreapi.data;

import com.bellano.model.MGBaseData;

/**
 * The answer of an avatar upload: the url of the stored image.
 */
public class AvatarData extends MGBaseData {
    private Result result;

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public static class Result {
        public String avatar;
    }
}
