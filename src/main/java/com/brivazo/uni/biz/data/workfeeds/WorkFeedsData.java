/*
 * Carries a page of feed items with paging state (mbook and isEnd), a verification status, a
 * contact button status, an IM link and a list of dynamic types. getResult creates and keeps an
 * empty Result when the field is null, and each list getter on Result does the same for its own
 * list.
 */
package com.brivazo.uni.biz.data.workfeeds;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.user.data.feeds.FeedsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 干货数据
 *
 */
public class WorkFeedsData extends MGBaseData {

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
        private List<FeedsItem> feedsList;
        /**
         * verifyStatus and contactBtnStatus are plain ints that read 0 until they are set.
         */
        private int verifyStatus;

        private String imLink;

        private List<DynamicType> dynamicType;
        private int contactBtnStatus;

        public Result() {

        }

        public int getVerifyStatus() {
            return verifyStatus;
        }

        public List<FeedsItem> getFeedsList() {
            if (feedsList == null) {
                feedsList = new ArrayList<>();
            }
            return feedsList;
        }

        public String getMbook() {
            return StringUtil.getNonNullString(mbook);
        }

        /**
         * Paired with setEnd below, which writes the same isEnd field.
         */
        public boolean isEnd() {
            return isEnd;
        }

        public int getContactBtnStatus() {
            return contactBtnStatus;
        }

        public void setContactBtnStatus(int contactBtnStatus) {
            this.contactBtnStatus = contactBtnStatus;
        }

        public String getImLink() {
            return StringUtil.getNonNullString(imLink);
        }

        public List<DynamicType> getDynamicType() {
            if (dynamicType == null) {
                dynamicType = new ArrayList<>();
            }
            return dynamicType;
        }

        /**
         * Accepts null, in which case the next getDynamicType call replaces it with a new empty
         * list.
         */
        public void setDynamicType(List<DynamicType> dynamicType) {
            this.dynamicType = dynamicType;
        }

        public void setVerifyStatus(int verifyStatus) {
            this.verifyStatus = verifyStatus;
        }

        public void setImLink(String imLink) {
            this.imLink = imLink;
        }

        public void setMbook(String mbook) {
            this.mbook = mbook;
        }

        public void setEnd(boolean end) {
            isEnd = end;
        }

        /**
         * Stores the given list reference itself, so changes the caller later makes to that list
         * show through getFeedsList; passing null yields a fresh empty list on the next get.
         */
        public void setFeedsList(List<FeedsItem> feedsList) {
            this.feedsList = feedsList;
        }
    }
}
