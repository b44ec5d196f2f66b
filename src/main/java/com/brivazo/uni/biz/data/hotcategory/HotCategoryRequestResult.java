/*
 * Extends MGBaseData around one HotCategoryListData; getResult returns the field as stored, so
 * unlike HotPageData.getResult it gives null when the field was never set.
 */
package com.brivazo.uni.biz.data.hotcategory;

import com.bellano.model.MGBaseData;

public class HotCategoryRequestResult extends MGBaseData {

    private HotCategoryListData result;

    public HotCategoryListData getResult() {
        return result;
    }

    /**
     * Status is a non-static inner class, so creating one needs an enclosing
     * HotCategoryRequestResult instance.
     */
    public class Status{
        private int code;
        private String msg;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
}
