/*
 * Response model for a trade mark and an SMS channel that can be built from a Result with status
 * code 1001 preset.
 */
package com.brivazo.mgjpaysdk.data.model;

import com.bellano.model.MGBaseData;

public class TradeMarkData extends MGBaseData {
    private Result result;

    public TradeMarkData(Result result) {
        this.result = result;
        status = new Status();
        status.code = 1001;
        status.msg = "正常";
    }

    public Result getResult() {
        // The empty Result is stored, so repeated calls share it.
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public static class Result {
        private String tradeMark;
        private String smsChannel;

        public String getTradeMark() {
            if (tradeMark == null) {
                tradeMark = "";
            }
            return tradeMark;
        }

        /**
         * Returns the smsChannel field, storing an empty string first if it is null.
         */
        public String getChannelDes() {
            if (smsChannel == null) {
                smsChannel = "";
            }
            return smsChannel;
        }


    }
}
