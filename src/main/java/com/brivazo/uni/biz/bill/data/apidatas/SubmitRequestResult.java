package com.brivazo.uni.biz.bill.data.apidatas;

import com.bellano.model.MGBaseData;

/**
 * Answer of an order submit or order action: the new order's id, and a message to show.
 */
public class SubmitRequestResult extends MGBaseData {

    private Result result;

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public static class Result {
        private String orderId;
        private String message;

        public String getOrderId() {
            return orderId;
        }

        public String getMessage() {
            return message;
        }
    }
}
