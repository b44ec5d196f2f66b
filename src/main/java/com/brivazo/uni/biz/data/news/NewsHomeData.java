/*
 * Holds the home-page response: subject images, a list of news cells and an allNews string.
 * Getters create and store empty lists on first call when a field is null, so every later call
 * returns the same list.
 */
package com.brivazo.uni.biz.data.news;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.biz.data.home.model.ImageEntity;

import java.util.ArrayList;

/**
 * Function:uni主页model
 */
public class NewsHomeData extends MGBaseData {

    private ResultEntity result;

    public ResultEntity getResult() {
        if (result == null)
            result = new ResultEntity();
        return result;
    }

    /**
     * Non-static inner class, tied to the NewsHomeData that created it through getResult.
     */
    public class ResultEntity {
        ArrayList<ImageEntity> subject;
        ArrayList<NewsAbstractCellData> news;
        /**
         * Returned through StringUtil.getNonNullString. No setter exists, so only the field itself
         * is ever assigned.
         */
        String allNews;

        public ArrayList<ImageEntity> getSubject() {
            if (subject == null) {
                subject = new ArrayList<>();
            }

            return subject;
        }

        public ArrayList<NewsAbstractCellData> getNews() {

            if (news == null) {
                news = new ArrayList<>();
            }
            return news;
        }

        public String getAllNews() {
            return StringUtil.getNonNullString(allNews);
        }
    }
}
