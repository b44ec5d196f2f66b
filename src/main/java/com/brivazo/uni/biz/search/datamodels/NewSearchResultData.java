/*
 * Holds one search response as a Result with posts, users, their two totals, a link for more
 * users, the mbook paging cursor and an end flag. Getters for the result and its lists never
 * return null: they create and keep an empty object or list on first read. The two string getters
 * return "" for null or empty text. Callers can therefore chain calls such as
 * getData().getResult().getUserList() without null checks.
 */
package com.brivazo.uni.biz.search.datamodels;

import android.text.TextUtils;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.biz.search.viewmodel.SearchUserEntity;
import com.brivazo.uni.user.data.profile.NewTwitter;

import java.util.ArrayList;

public class NewSearchResultData extends MGBaseData {

    private Result result;

    /**
     * The created Result is stored in the field, so later calls return the same object and edits
     * to it persist.
     */
    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public static class Result {

        private ArrayList<NewTwitter> twitterList;

        private ArrayList<SearchUserEntity> userList;

        private int userCount;

        private int twitterCount;

        private String moreUsersLink;

        /**
         * Paging cursor that SearchPresenter saves and sends back to fetch the next page.
         */
        private String mbook;

        /**
         * Copied by SearchPresenter into its own isEnd and passed to the view with each later
         * page.
         */
        private boolean isEnd;

        /**
         * The new list is kept in the field, so items added to the returned list stay in the
         * result.
         */
        public ArrayList<NewTwitter> getTwitterList() {
            if (twitterList == null) {
                twitterList = new ArrayList<NewTwitter>();
            }
            return twitterList;
        }

        public ArrayList<SearchUserEntity> getUserList() {
            if (userList == null) {
                userList = new ArrayList<SearchUserEntity>();
            }
            return userList;
        }

        public int getUserCount() {
            return userCount;
        }

        public int getTwitterCount() {
            return twitterCount;
        }

        public String getMoreUsersLink() {
            // A null and an empty link both come back as "".
            return TextUtils.isEmpty(moreUsersLink) ? "" : moreUsersLink;
        }

        public String getMbook() {
            return TextUtils.isEmpty(mbook) ? "" : mbook;
        }

        public boolean isEnd() {
            return isEnd;
        }

        public void setTwitterList(ArrayList<NewTwitter> twitterList) {
            this.twitterList = twitterList;
        }

        public void setUserList(ArrayList<SearchUserEntity> userList) {
            this.userList = userList;
        }

        public void setUserCount(int userCount) {
            this.userCount = userCount;
        }

        public void setTwitterCount(int twitterCount) {
            this.twitterCount = twitterCount;
        }

        public void setMoreUsersLink(String moreUsersLink) {
            this.moreUsersLink = moreUsersLink;
        }

        public void setMbook(String mbook) {
            this.mbook = mbook;
        }

        public void setEnd(boolean end) {
            isEnd = end;
        }
    }
}
