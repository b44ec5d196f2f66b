/*
 * Extends MGBaseData around a Result holding one journeyShootingId; getResult creates and stores
 * an empty Result when the field is null, so getResult().getJourneyShootingId() needs no null
 * check.
 */
package com.brivazo.uni.biz.data.journey;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.base.utils.StringUtil;

public class JourneyAddData extends MGBaseData {
    private Result result;

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public static class Result {
        private String journeyShootingId;

        public String getJourneyShootingId() {
            return StringUtil.getNonNullString(journeyShootingId);
        }
    }
}
