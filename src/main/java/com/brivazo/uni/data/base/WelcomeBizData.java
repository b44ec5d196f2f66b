/*
 * Model for a startup business payload: a Result carrying goods and major category lists,
 * launch-screen info, share settings and a coupon guide URL. getResult and Result's object and
 * list getters create and store an empty value when the field is null, so callers may chain calls
 * without null checks. Most string getters pass through StringUtil.getNonNullString, but three
 * ShareInfo getters return their field directly. MajorType carries the only mutable flag,
 * isSelected, which callers can flip on the shared instances inside the stored list.
 */
package com.brivazo.uni.data.base;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class WelcomeBizData extends MGBaseData implements Serializable {
    private Result result;

    /**
     * Built lazily and kept, so two calls return the same Result even when none was set.
     */
    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    /**
     * Every field is private with no setter; only the stored lists and objects handed out by the
     * getters can be changed.
     */
    public static class Result implements Serializable {
        private ArrayList<GoodsType> goodsCategorys;
        private ArrayList<MajorType> majorCategorys;
        private LaunchInfo launchInfo;
        private ShareInfo share;
        private String couponGuideUrl;

        public LaunchInfo getLaunchInfo() {
            if (launchInfo == null) {
                launchInfo = new LaunchInfo();
            }
            return launchInfo;
        }

        /**
         * Hands out the stored list, so sorting or filtering it in place changes what later
         * callers see.
         */
        public ArrayList<MajorType> getMajorCategorys() {
            if (majorCategorys == null) {
                majorCategorys = new ArrayList<MajorType>();
            }
            return majorCategorys;
        }

        public ArrayList<GoodsType> getGoodsCategorys() {
            if (goodsCategorys == null) {
                goodsCategorys = new ArrayList<GoodsType>();
            }
            return goodsCategorys;
        }

        public ShareInfo getShare() {
            if (share == null) {
                share = new ShareInfo();
            }
            return share;
        }

        /**
         * Unlike the list and object getters, this stores nothing back; it returns
         * getNonNullString's result on each call.
         */
        public String getCouponGuideUrl() {
            return StringUtil.getNonNullString(couponGuideUrl);
        }
    }

    public static class MajorType implements Serializable {
        String majorId;
        String majorName;
        /**
         * Defaults to false. setIsSelected is the only setter in these classes, so selection state
         * lives on each MajorType instance inside majorCategorys.
         */
        boolean isSelected;

        public String getMajorId() {
            return StringUtil.getNonNullString(majorId);
        }

        public String getMajorName() {
            return StringUtil.getNonNullString(majorName);
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setIsSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }
    }

    public static class GoodsType implements Serializable {
        String cateId;
        String cateName;

        /**
         * Reads cateId, since no goodsId field exists; getGoodsName likewise reads cateName.
         */
        public String getGoodsId() {
            return StringUtil.getNonNullString(cateId);
        }

        public String getGoodsName() {
            return StringUtil.getNonNullString(cateName);
        }
    }

    public static class LaunchInfo implements Serializable {
        String imageUrl;
        String jumpLink;

        public String getImageUrl() {
            return StringUtil.getNonNullString(imageUrl);
        }

        public String getJumpLink() {
            return StringUtil.getNonNullString(jumpLink);
        }
    }

    public static class ShareInfo implements Serializable {
        /**
         * Eleven independent booleans. No getter checks a flag against its matching URL field, so
         * an enabled entry can still carry an empty or null URL.
         */
        boolean isCoopCircularEnable;
        boolean isSinaWBEnable;
        boolean isQzoneEnable;
        boolean isQqEnable;
        boolean isWechatEnable;
        boolean isMomentsEnable;
        boolean isUserEnable;
        boolean isDetailEnable;
        boolean isAppEnable;
        boolean isTopicEnable;
        boolean isJourneyShootingEnable;
        String journeyShootingUrl;
        String journeyShootingIconUrl;
        String coopCircularUrl;
        String coopCircularIcon;
        String hotUserUrl;
        String merchantUserUrl;
        String detailUrl;
        String topicUrl;
        String appUrl;
        String appIcon;

        /**
         * Returns the raw field, so unlike most getters here it can return null; the same holds
         * for getCoopCircularUrl and getDetailUrl.
         */
        public String getCoopCircularIcon() {
            return coopCircularIcon;
        }

        public boolean isCoopCircularEnable() {
            return isCoopCircularEnable;
        }

        public String getCoopCircularUrl() {
            return coopCircularUrl;
        }

        public boolean isJourneyShootingEnable() {
            return isJourneyShootingEnable;
        }

        public String getJourneyShootingUrl() {
            return StringUtil.getNonNullString(journeyShootingUrl);
        }

        public String getJourneyShootingIconUrl() {
            return StringUtil.getNonNullString(journeyShootingIconUrl);
        }

        public boolean isQqEnable() {
            return isQqEnable;
        }

        public boolean isQzoneEnable() {
            return isQzoneEnable;
        }

        public boolean isSinaWBEnable() {
            return isSinaWBEnable;
        }

        public boolean isWechatEnable() {
            return isWechatEnable;
        }

        public boolean isMomentsEnable() {
            return isMomentsEnable;
        }

        public boolean isUserEnable() {
            return isUserEnable;
        }

        public boolean isDetailEnable() {
            return isDetailEnable;
        }

        public boolean isTopicEnable() {
            return isTopicEnable;
        }

        public boolean isAppEnable() {
            return isAppEnable;
        }

        public String getHotUserUrl() {
            return StringUtil.getNonNullString(hotUserUrl);
        }

        public String getMerchantUserUrl() {
            return StringUtil.getNonNullString(merchantUserUrl);
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public String getTopicUrl() {
            return StringUtil.getNonNullString(topicUrl);
        }

        public String getAppUrl() {
            return StringUtil.getNonNullString(appUrl);
        }

        /**
         * Named getAppIconUrl but reads the appIcon field.
         */
        public String getAppIconUrl() {
            return StringUtil.getNonNullString(appIcon);
        }
    }
}
