package com.brivazo.uni.biz.data.collection;

import android.text.TextUtils;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.user.data.user.BaseUser;

import java.util.ArrayList;

/**
 * A page of a people list (following, fans, contacts, organisation members): the users, the
 * mbook that asks for the next page, and whether this page is the last.
 */
public class CollectionData extends MGBaseData {

    private Result result;

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public static class Result {
        private String mbook;
        private boolean isEnd;
        private ArrayList<BaseUser> list;

        public String getMbook() {
            return TextUtils.isEmpty(mbook) ? "" : mbook;
        }

        public boolean isEnd() {
            return isEnd;
        }

        public ArrayList<BaseUser> getList() {
            if (list == null) {
                list = new ArrayList<BaseUser>();
            }
            return list;
        }
    }
}
