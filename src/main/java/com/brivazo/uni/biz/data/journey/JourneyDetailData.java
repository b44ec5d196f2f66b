/*
 * Describes one journey in detail: id, status, destination, time span, path, price, merchant
 * count, cutoff, remaining places, links, flags, enrolled persons and a nested Poster. getResult,
 * getEnrolledPersons and getPoster each create and store an empty object when their field is null,
 * so a chain such as getResult().getPoster().getUname() does not hit a null reference. Most String
 * getters route through StringUtil.getNonNullString, but getMbook and getPersons return their
 * fields as stored.
 */
package com.brivazo.uni.biz.data.journey;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.biz.data.home.StarData;

import java.util.ArrayList;

public class JourneyDetailData extends MGBaseData {

    private Result result;

    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public static class Result {

        // 旅行id
        private String journeyShootingId;

        public String getJourneyShootingId() {
            return StringUtil.getNonNullString(journeyShootingId);
        }

        // 旅行状态
        private String journeyShootingStatus;

        public String getJourneyShootingStatus() {
            return StringUtil.getNonNullString(journeyShootingStatus);
        }

        // 是否报名标识
        private boolean isEnrolled;

        /**
         * isEnrolled is a primitive, so an unset value reads as false rather than null.
         */
        public boolean isEnrolled() {
            return isEnrolled;
        }

        // 旅行目的地
        private String destination;

        public String getDestination() {
            return StringUtil.getNonNullString(destination);
        }

        // 何时到何时
        private String journeyTime;

        public String getJourneyTime() {
            return StringUtil.getNonNullString(journeyTime);
        }

        // 经过地
        private String journeyPath;

        public String getJourneyPath() {
            return StringUtil.getNonNullString(journeyPath);
        }

        // 总费用
        private String price;

        /**
         * price, merchantCount and remainCount are strings, so callers doing arithmetic must parse
         * them first.
         */
        public String getPrice() {
            return StringUtil.getNonNullString(price);
        }

        // "已有xx个商家接待"
        private String merchantCount;

        public String getMerchantCount() {
            return StringUtil.getNonNullString(merchantCount);
        }

        // 报名截止时间
        private String cutoffTime;

        public String getCutoffTime() {
            return StringUtil.getNonNullString(cutoffTime);
        }

        // 剩余名额
        private String remainCount;

        public String getRemainCount() {
            return StringUtil.getNonNullString(remainCount);
        }

        // 入选时间
        private String approvalTime;

        public String getApprovalTime() {
            return StringUtil.getNonNullString(approvalTime);
        }

        // 按钮跳转链接
        private String btnLink;

        public String getBtnLink() {
            return StringUtil.getNonNullString(btnLink);
        }

        // 分享链接
        private String mbook;

        /**
         * Returns mbook without the StringUtil.getNonNullString step the other String getters use,
         * so it is null when unset.
         */
        public String getMbook() {
            return mbook;
        }

        /**
         * The field is cPersons but the getter is getPersons; it returns the raw value, null when
         * unset.
         */
        private String cPersons;

        public String getPersons() {
            return cPersons;
        }

        // 是否结束
        private boolean isEnd;

        public boolean isEnd() {
            return isEnd;
        }

        // 报名人头像
        private ArrayList<StarData> enrolledPersons;

        /**
         * The list is created once and then kept, so entries a caller adds are seen by later calls
         * on the same Result.
         */
        public ArrayList<StarData> getEnrolledPersons() {
            if (enrolledPersons == null) {
                enrolledPersons = new ArrayList<StarData>();
            }
            return enrolledPersons;
        }

        // 发布者信息
        private Poster poster;

        public Poster getPoster() {
            if (poster == null) {
                poster = new Poster();
            }
            return poster;
        }

        /**
         * A static nested class, so a Poster can exist without a Result; getPoster builds an empty
         * one when poster is null.
         */
        public static class Poster {
            /**
             * Each Poster getter routes its field through StringUtil.getNonNullString, so none of
             * them returns the raw field.
             */
            private String userId;

            public String getUserId() {
                return StringUtil.getNonNullString(userId);
            }

            // 发布者头像
            private String avatar;

            public String getAvatar() {
                return StringUtil.getNonNullString(avatar);
            }

            // 发布者名字
            private String uname;

            public String getUname() {
                return StringUtil.getNonNullString(uname);
            }

            // 发布者个人主页地址
            private String link;

            public String getLink() {
                return StringUtil.getNonNullString(link);
            }

            // 等级标识图片
            private String levelImg;

            public String getLevelImg() {
                return StringUtil.getNonNullString(levelImg);
            }
        }
    }
}
