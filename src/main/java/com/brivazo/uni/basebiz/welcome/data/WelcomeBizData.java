/*
 * A serializable configuration model whose Result carries an edit-draft link and flag, a coupon
 * guide URL, share options, launch image and link, major and goods category lists, tag categories
 * and two version numbers. Object and list getters create and store an empty instance when their
 * field is null, and most string getters pass through StringUtil.getNonNullString. ShareInfo is
 * the exception, because three of its string getters return the raw field. Category and tag lists
 * come back as the stored instances, so caller edits, such as MajorType selection, stay in this
 * object.
 */
package com.brivazo.uni.basebiz.welcome.data;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.base.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class WelcomeBizData extends MGBaseData implements Serializable {

    private Result result;

    /**
     * A missing result still yields a usable Result, so callers can chain getters without null
     * checks.
     */
    public Result getResult() {
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public static class Result implements Serializable {
        private EditDraft editDraft;
        private String couponGuideUrl;
        private ShareInfo share;
        private LaunchInfo launchInfo;
        private ArrayList<MajorType> majorCategorys;
        private ArrayList<GoodsType> goodsCategorys;
        /**
         * Each element carries its own name and item list, and the getters of those items also
         * avoid null.
         */
        private ArrayList<TwitterTagsData> twitterTags;
        /**
         * The explicit 0 is the same as Java's int default, so both getRouterVer and
         * getSensitiveVer return 0 when no value was set.
         */
        private int routerVer = 0;
        private int sensitiveVer = 0;

        public ArrayList<TwitterTagsData> getTwitterTags() {
            if (twitterTags == null) {
                twitterTags = new ArrayList<>();
            }
            return twitterTags;
        }

        public LaunchInfo getLaunchInfo() {
            if (launchInfo == null) {
                launchInfo = new LaunchInfo();
            }
            return launchInfo;
        }

        public ArrayList<MajorType> getMajorCategorys() {
            if (majorCategorys == null) {
                majorCategorys = new ArrayList<>();
            }
            return majorCategorys;
        }

        public ArrayList<GoodsType> getGoodsCategorys() {
            if (goodsCategorys == null) {
                goodsCategorys = new ArrayList<>();
            }
            return goodsCategorys;
        }

        public ShareInfo getShare() {
            if (share == null) {
                share = new ShareInfo();
            }
            return share;
        }

        public String getCouponGuideUrl() {
            return StringUtil.getNonNullString(couponGuideUrl);
        }

        public int getSensitiveVer() {
            return sensitiveVer;
        }

        public int getRouterVer() {
            return routerVer;
        }

        public EditDraft getEditDraft() {
            // Same lazy default as the other object getters, written on one line.
            if (editDraft == null) editDraft = new EditDraft();
            return editDraft;
        }

    }

    public static class EditDraft implements Serializable {
        private String url;
        private boolean isShow;

        public String getUrl() {
            // Writes the empty string into the field itself rather than only returning it, so
            // later reads and serialization see the replaced value.
            if (url == null) url = "";
            return url;
        }

        public boolean isShow() {
            return isShow;
        }
    }

    /**
     * isSelected is the only mutable state here; setIsSelected changes the instance held in the
     * Result list, so every holder of that list sees it.
     */
    public static class MajorType implements Serializable {
        String majorId;
        String majorName;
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
         * getGoodsId and getGoodsName read cateId and cateName, so the getter names differ from
         * the field names.
         */
        public String getGoodsId() {
            return StringUtil.getNonNullString(cateId);
        }

        public String getGoodsName() {
            return StringUtil.getNonNullString(cateName);
        }
    }

    /**
     * Implements Serializable, like the other nested types here, so it can be passed
     * alone where Serializable is required.
     */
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

    /**
     * Per-channel share switches with their URLs and icons; the booleans read false when unset.
     */
    public static class ShareInfo implements Serializable {
        String coopCircularIcon;
        boolean isCoopCircularEnable;
        String coopCircularUrl;
        boolean isJourneyShootingEnable;
        String journeyShootingUrl;
        String journeyShootingIconUrl;
        boolean isQqEnable;
        boolean isQzoneEnable;
        boolean isSinaWBEnable;
        boolean isWechatEnable;
        boolean isMomentsEnable;
        boolean isUserEnable;
        boolean isDetailEnable;
        boolean isTopicEnable;
        boolean isAppEnable;
        String hotUserUrl;
        String merchantUserUrl;
        String detailUrl;
        String topicUrl;
        String appIcon;
        String appUrl;

        /**
         * Unlike most string getters in this file, getCoopCircularIcon, getCoopCircularUrl and
         * getDetailUrl return the raw field, which can be null.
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
         * Exposes the appIcon field under the name getAppIconUrl.
         */
        public String getAppIconUrl() {
            return StringUtil.getNonNullString(appIcon);
        }
    }

}
