/*
 * Carries a follow outcome as one boolean that defaults to false and can be read or set.
 */
package com.brivazo.uni.biz.data.profiledynamic;

import com.bellano.model.MGBaseData;

/**
 * Function:关注结果
 */
public class FollowResult extends MGBaseData {

    private boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
