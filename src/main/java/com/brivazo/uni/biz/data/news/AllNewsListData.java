/*
 * Holds a news-list response: one result carrying category entries, news cells, a paging string
 * and an end flag. Each getter that returns an object or list creates and stores it when the field
 * is null. Repeated calls therefore return the same instance, so items a caller adds stay in this
 * response.
 */
package com.brivazo.uni.biz.data.news;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.base.utils.StringUtil;

import java.util.ArrayList;

/**
 * Function:新消息列表
 */
public class AllNewsListData extends MGBaseData {

    private ResultEntity result;

    public ResultEntity getResult() {
        if (result == null)
            result = new ResultEntity();
        return result;
    }

    /**
     * Non-static inner class, so every ResultEntity keeps a reference to its enclosing
     * AllNewsListData, and getResult builds it through that instance.
     */
    public class ResultEntity {
        ArrayList<NewsCateEntity> newsCate;
        ArrayList<NewsAbstractCellData> news;
        boolean isEnd;
        String mbook;

        public ArrayList<NewsCateEntity> getNewsCate() {
            if (newsCate == null) {
                newsCate = new ArrayList<>();
            }
            return newsCate;
        }

        public ArrayList<NewsAbstractCellData> getNews() {
            if (news == null) {
                news = new ArrayList<>();
            }
            return news;
        }

        public String getMbook() {
            return StringUtil.getNonNullString(mbook);
        }

        public boolean isEnd() {
            return isEnd;
        }
    }
}
