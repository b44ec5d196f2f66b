/*
 * Response model with an order description, pay amount, rules notice and bound card list, each
 * getter storing an empty value in place of null.
 */
package com.brivazo.mgjpaysdk.data.model;

import com.bellano.model.MGBaseData;

import java.util.ArrayList;

public class UpIndexData extends MGBaseData {
    private Result result;

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }
    /**
     * Result is an inner class, not static, so each instance needs an enclosing UpIndexData, which
     * getResult supplies through new Result().
     */
    public class Result {
        private String orderDesc;//订单描述
        private String finalPrice;//支付金额
        private String notice;//支付规则
        private ArrayList<BankCardItem> bindList;
        public String getOrderDesc() {
            if (orderDesc == null) {
                orderDesc = "";
            }
            return orderDesc;
        }

        public String getFinalPrice() {
            if (finalPrice == null) {
                finalPrice = "";
            }
            return finalPrice;
        }

        public String getNotice() {
            if (notice == null) {
                notice = "";
            }
            return notice;
        }
        public ArrayList<BankCardItem> getBindList() {
            // The new list is stored, so cards added through the returned list stay in the Result.
            if (bindList == null) {
                bindList = new ArrayList<BankCardItem>();
            }
            return bindList;
        }
    }
}
