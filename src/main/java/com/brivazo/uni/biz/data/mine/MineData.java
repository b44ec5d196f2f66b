/*
 * Holds a response whose Result bundles a BaseUser, a list of Twitter items, an mbook string and
 * an isEnd flag. The object getters create an empty default on first null access and store it.
 * Later calls then return that same instance, and changes made to it are kept.
 */
package com.brivazo.uni.biz.data.mine;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.user.data.profile.Twitter;
import com.brivazo.uni.user.data.user.BaseUser;

import java.util.ArrayList;

public class MineData extends MGBaseData {

    public static class Result {

        private BaseUser baseUser;
        private ArrayList<Twitter> twitters;
        private String mbook;
        private boolean isEnd;

        public BaseUser getBaseUser() {
            if (baseUser == null) {
                baseUser = new BaseUser();
            }
            return baseUser;
        }

        public void setBaseUser(BaseUser baseUser) {
            this.baseUser = baseUser;
        }

        /**
         * Because the created list is stored, items a caller adds stay in the Result. After
         * setTwitters(null), the next call builds a new empty list.
         */
        public ArrayList<Twitter> getTwitters() {
            if (twitters == null) {
                twitters = new ArrayList<Twitter>();
            }
            return twitters;
        }

        public void setTwitters(ArrayList<Twitter> twitters) {
            this.twitters = twitters;
        }

        public String getMbook() {
            return StringUtil.getNonNullString(mbook);
        }

        public void setMbook(String mbook) {
            this.mbook = mbook;
        }

        public boolean isEnd() {
            return isEnd;
        }

        public void setIsEnd(boolean isEnd) {
            this.isEnd = isEnd;
        }
    }

    private Result result;

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }
}
