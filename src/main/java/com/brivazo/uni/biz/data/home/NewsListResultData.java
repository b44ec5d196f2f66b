/*
 * Wraps one page of NewsCellData in a static nested Result, together with mbook and isEnd.
 * getResult and getNews create empty objects on first call, so callers always get a usable Result
 * and list. mbook and isEnd have the same form as in HomeData.Result, where mbook is commented as
 * the server's next-page marker.
 */
package com.brivazo.uni.biz.data.home;

import com.bellano.model.MGBaseData;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.biz.data.news.NewsCellData;

import java.util.ArrayList;

public class NewsListResultData extends MGBaseData {

    private Result result;

    public NewsListResultData() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public static class Result {
        private String mbook;

        private boolean isEnd;
        private ArrayList<NewsCellData> news;

        public Result() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }

        public ArrayList<NewsCellData> getNews() {
            if (news == null) {
                news = new ArrayList<NewsCellData>();
            }
            return news;
        }

        public String getMbook() {
            return StringUtil.getNonNullString(mbook);
        }

        /**
         * Primitive flag: false until set and never null.
         */
        public boolean isEnd() {
            return isEnd;
        }
    }
}
