package com.brivazo.mgjpaysdk.data.model;

import com.bellano.model.MGBaseData;
import com.brivazo.mgjpaysdk.pay.third.ali.AliPayToken;
import com.brivazo.mgjpaysdk.pay.third.wechat.WeChatToken;

/**
 * The REST cashier's answer to a third-party pay: the token the third party's SDK is handed.
 */
public class CheckOutData extends MGBaseData {
    private Result result;

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public static class Result {
        public WeChatToken weChatToken;
        public AliPayToken aliPayToken;
    }
}
