/*
 * Requests the notice count from a fixed absolute URL and parses the reply into CountResult, whose
 * nested Result holds a single noticeCount value.
 */
package com.brivazo.uni.basebiz.api;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.network.UniApi;

public class CInfoApi {

    public static final String CInfoUrl = "http://www.app-service.example/app/cinfo/v2/cinfo/count";

    public static int getCount(IUniRequestCallback<CountResult> callback) {
        return UniApi.getInstance().get(CInfoUrl, null, CountResult.class, false, callback);

    }

    public static class CountResult extends MGBaseData {
        private Result result;

        /**
         * Creates an empty Result when the response had none, so a caller reading
         * getResult().getNoticeCount() gets 0 rather than a null dereference.
         */
        public Result getResult() {
            if (result == null)
                result = new Result();
            return result;
        }

        public void setResult(Result result) {
            this.result = result;
        }

        public static class Result {
            int noticeCount;

            public int getNoticeCount() {
                return noticeCount;
            }

            public void setNoticeCount(int noticeCount) {
                this.noticeCount = noticeCount;
            }

        }
    }
}
