/*
 * Response model whose getters never hand back null: a missing result gives a new empty Result,
 * and a missing desc gives an empty string.
 */
package com.brivazo.mgjpaysdk.data.model;

import com.bellano.model.MGBaseData;

public class OveragePayInfo extends MGBaseData {
    Result result;

    public Result getResult() {
        return result == null ? new Result() : result;
    }


    public static class Result {

        public boolean hasPay;
        private String desc;

        public String getDesc() {
            return desc == null ? "" : desc;
        }
    }
}
