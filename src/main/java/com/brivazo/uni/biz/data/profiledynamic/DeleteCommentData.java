package com.brivazo.uni.biz.data.profiledynamic;

import com.bellano.model.MGBaseData;

/**
 * Carries a delete-comment outcome, a boolean that starts false and has no setter.
 */
public class DeleteCommentData extends MGBaseData {

    private boolean result = false;

    public boolean isResult() {
        return result;
    }

}
