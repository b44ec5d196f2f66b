/*
 * Response model for the pay password state plus real-name details, whose getters replace null
 * fields with an empty Result or an empty string.
 */
package com.brivazo.mgjpaysdk.data.model;

import com.bellano.model.MGBaseData;

public class PayPasswordSetData extends MGBaseData {
    private Result result;

    public Result getResult() {
        // The empty Result is stored, so later calls return the same object and writes to it
        // persist.
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public static class Result {

        public boolean isSet;

        /** 实名认证相关信息 **/
        /** 是否已实名认证 **/
        public boolean realNameInfoOk;
        /** 真实姓名 **/
        private String realName;
        /** 证件号 **/
        private String certNo;
        /** 提示信息 **/
        private String realNameInfoMsg;

        public String getRealName() {
            // Null is swapped for an empty string and kept; certNo and realNameInfoMsg follow the
            // same pattern.
            if (realName == null) {
                realName = "";
            }
            return realName;
        }

        public String getCertNo() {
            if (certNo == null) {
                certNo = "";
            }
            return certNo;
        }

        public String getRealNameInfoMsg() {
            if (realNameInfoMsg == null) {
                realNameInfoMsg = "";
            }
            return realNameInfoMsg;
        }


    }
}
