/*
 * Response model for the model upload request, holding a nested result with a mooka id and share
 * link. Getters never return null: a missing result is replaced by a stored empty one, and null or
 * empty strings read as "".
 */
package com.brivazo.uni.biz.mine.modelcard;

import android.text.TextUtils;

import com.bellano.model.MGBaseData;

public class UpModelResult extends MGBaseData {

    private Result result;

    public Result getResult() {
        if(result == null) {
            // The new object is kept, so later calls return the same instance.
            result = new Result();
        }
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {
        private String shareLink;

        private String mookaId;

        public String getMookaId() {
            return  TextUtils.isEmpty(mookaId)?"":mookaId;
        }

        public void setMookaId(String mookaId) {
            this.mookaId = mookaId;
        }

        public String getShareLink() {
            return TextUtils.isEmpty(shareLink)?"":shareLink;
        }

        public void setShareLink(String shareLink) {
            this.shareLink = shareLink;
        }
    }


}
