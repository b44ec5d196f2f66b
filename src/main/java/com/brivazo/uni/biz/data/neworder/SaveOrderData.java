/*
 * Wraps the response to saving an order, exposing the new order id and a server message. getResult
 * lazily creates an empty Result, and its getters pass through StringUtil.getNonNullString, so
 * callers never handle a null.
 */
package com.brivazo.uni.biz.data.neworder;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.base.utils.StringUtil;

public class SaveOrderData extends MGBaseData {
    private Result result;

    public Result getResult(){
        if(result==null){
            result = new Result();
        }
        return result;
    }

    public static class Result{
        /**
         * These fields are package-private, so other classes in this package can read or write
         * them directly, bypassing the getters.
         */
        String orderId;
        String message;

        public String getOrderId(){
            return StringUtil.getNonNullString(orderId);
        }

        public String getMessage(){
            return StringUtil.getNonNullString(message);
        }
    }
}
