/*
 * Pay result model that can be built directly from a Result, with a null result and a null url
 * replaced by stored empty values.
 */
package com.brivazo.mgjpaysdk.data.model;

import com.bellano.model.MGBaseData;

public class PayResultData extends MGBaseData {

    private Result result;

    public PayResultData(Result result) {
        this.result = result;
        // A new Status is set with code 1001 and a message, so the inherited status field is not
        // left unset.
        status = new Status();
        status.code = 1001;
        status.msg = "正常";
    }

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public static class Result {
        public boolean needDynamicLoad;
        private String url;

        public String getUrl() {
            if (url == null) {
                url = "";
            }
            return url;
        }


    }
}
