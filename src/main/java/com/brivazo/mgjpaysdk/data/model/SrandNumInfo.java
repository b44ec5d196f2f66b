/*
 * Response model carrying a random number string; both getResult and getRandNum may return null.
 */
package com.brivazo.mgjpaysdk.data.model;

import com.bellano.model.MGBaseData;

public class SrandNumInfo extends MGBaseData {
    Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        String randNum;

        public String getRandNum() {
            return randNum;
        }

    }


}
