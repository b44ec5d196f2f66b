/*
 * Response model for adding a bank card. getResult creates an empty Result when none is present.
 * Each Result getter turns a null field into "" and stores it, so callers always receive non-null
 * strings.
 */
package com.brivazo.mgjpfbasesdk.bindcard.data.model;

import com.bellano.model.MGBaseData;

public class AddBankCardNewData extends MGBaseData {
    private Result result;

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public static class Result {
        private String bankId;
        private String bankName;
        private String bankNum;
        private String bankLogo;
        private String outPayId;

        /**
         * Public and not normalised, so it stays 0 when it is absent from the data.
         */
        public int cardType;

        public String getBankId() {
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

        /**
         * Returns the bankNum field under the name getCardNo.
         */
        public String getCardNo() {
            if (bankNum == null) {
                bankNum = "";
            }
            return bankNum;
        }

        public String getBankLogo() {
            if (bankLogo == null) {
                bankLogo = "";
            }
            return bankLogo;
        }

        public String getOutPayId() {
            if (outPayId == null) {
                outPayId = "";
            }
            return outPayId;
        }

    }
}
