/*
 * Response model for a bound bank card: card type, bank id and name, card number, reserved mobile,
 * debit account id and protocol url.
 */
package com.brivazo.mgjpaysdk.data.model;

import com.bellano.model.MGBaseData;

public class UpInfoData extends MGBaseData {
    private Result result;

    public Result getResult() {
        // The empty Result is kept, so repeated calls return one shared object.
        if (result == null) {
            result = new Result();
        }
        return result;
    }


    /**
     * A static nested class, so it can be created without an UpInfoData instance.
     */
    public static class Result {
        /** 卡的类型 1 借记卡 2 信用卡 */
        public int cardType;

        private String bankId;//银行编号
        private String bankName;//银行名称
        private String cardNo;//卡号
        private String mobile;//卡预留的手机号
        private String outPayId;//扣款账号标识
        private String protocolUrl;//协议地址
        public String getBankId() {
            // Each getter here swaps a null string for an empty one and stores it, so callers
            // never need to test for null.
            if (bankId == null) {
                bankId = "";
            }
            return bankId;
        }
        public String getBankName() {
            if (bankName == null) {
                bankName = "";
            }
            return bankName;
        }
        public String getCardNo() {
            if (cardNo == null) {
                cardNo = "";
            }
            return cardNo;
        }
        public String getMobile() {
            if (mobile == null) {
                mobile = "";
            }
            return mobile;
        }
        public String getOutPayId() {
            if (outPayId == null) {
                outPayId = "";
            }
            return outPayId;
        }
        public String getProtocolUrl() {
            if (protocolUrl == null) {
                protocolUrl = "";
            }
            return protocolUrl;
        }
    }
}
