/*
 * Holds a hot-list page outside the home modules: a Result with a paging string, an end flag and
 * HotPageData.UserInfo entries, whose getters stand in empty values for missing ones.
 */
package com.brivazo.uni.biz.hotpage.domain;

import android.text.TextUtils;

import com.bellano.model.MGBaseData;

import java.util.ArrayList;
import java.util.List;

/**
 * 返回热门列表（除了 热门首页的普通模块列表外）
 */
public class CommHotListData extends MGBaseData {

    private Result result;

    /**
     * Creates and stores an empty Result on the first call when none is set, so getResult never
     * returns null and later calls return that same object.
     */
    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {
        private String mbook;
        private boolean isEnd;
        private List<HotPageData.UserInfo> list;

        public String getMbook() {
            return !TextUtils.isEmpty(mbook) ? mbook : "";
        }

        public void setMbook(String mbook) {
            this.mbook = mbook;
        }

        public boolean isEnd() {
            return isEnd;
        }

        public void setEnd(boolean end) {
            isEnd = end;
        }

        public List<HotPageData.UserInfo> getList() {
            if (list == null) {
                list = new ArrayList<>();
            }
            return list;
        }

        public void setList(List<HotPageData.UserInfo> list) {
            this.list = list;
        }

    }
}
