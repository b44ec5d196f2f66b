package com.brivazo.uni.biz.data.profiledynamic;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.user.data.sku.QuoteCellData;

import java.util.List;

/**
 * 报价管理页的报价列表
 */
public class QuoteData extends MGBaseData {

    private Result result;

    /**
     * Creates and keeps an empty Result when the answer had none.
     */
    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public static class Result {
        private List<QuoteCellData> list;

        /**
         * Null when the answer had no list.
         */
        public List<QuoteCellData> getList() {
            return list;
        }
    }
}
