/*
 * Holds the profile data for this screen: one Result with the user's identity, counters and many
 * page links, plus small link tiles. Getters never return null. getResult creates an empty Result
 * on first call, string getters turn null or empty into "", and list getters create and keep an
 * empty list. An empty Result has identify 0 and all counts 0, so MineDataCreater then builds the
 * shorter lists with no badges.
 */
package com.brivazo.uni.biz.mine;

import android.text.TextUtils;

import com.bellano.model.MGBaseData;
import com.brivazo.uni.biz.bill.data.OrderListData;

import java.util.ArrayList;
import java.util.List;

public class MineUserData extends MGBaseData {
    /**
     * Null until setResult or the first getResult call. setResult(null) clears it, and the next
     * getResult then creates a fresh empty one.
     */
    private Result result;

    public Result getResult() {
        // The created Result is stored, so callers such as MineDataCreater can chain getResult()
        // calls without null checks, and setters called on it are kept.
        if (result == null) {
            result = new Result();
        }
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Fields hold plain values with no validation; int counts default to 0 and strings to null
     * until set.
     */
    public static class Result {
        private String link;
        private String userId;
        /**
         * MineDataCreater compares this with 1: 1 selects the longer order and menu lists, and any
         * other value, including the default 0, selects the shorter ones.
         */
        private int identify;

        private String imLink;
        private String backImg;
        private String levelImg;
        private String avatar;
        private String uname;
        private String userDetialLink;
        private String moreCircularLink;
        private String levelDeclareLink;
        private String levelStr;
        private String settingLink;
        private int verifyStatus;

        /**
         * followCount is an int, while fanceCount, favourCount and fansCount are strings, so their
         * getters return "" rather than 0 when unset.
         */
        private int followCount;
        private String fanceCount;
        private String favourCount;
        private String likeLink;
        private String followLink;
        private String fansLink;
        private String fansCount;

        /**
         * Order-status counters; MineDataCreater shows 0 as a hidden badge.
         */
        private int applyCount;
        private int waitPayCount;
        /**
         * waitOrderCount and waitOrder are separate fields with their own accessors;
         * MineDataCreater reads waitOrder for its third order tile.
         */
        private int waitOrderCount;
        private int waitComplete;
        private int waiteEvaluate;

        private int waitOrder;

        /**
         * Holds tiles of the nested Item type at the end of this class, not MineDataCreater.Item.
         */
        private List<Item> itemList;

        private String backgroundImg;
        /**
         * Separate from userDetialLink, as backgroundImg is from backImg; each field has its own
         * accessors, and neither falls back to the other when empty.
         */
        private String userDetailLink;
        private String publishCircular;
        private String publishDynamic;

        private ArrayList<OrderListData.TableStatus> tabList;

        private String orderLink;
        /**
         * moderCardLink and moderLink are separate; the second menu tile for identify 1 uses
         * moderLink.
         */
        private String moderCardLink;
        private String moderLink;

        private String myInfoLink;

        private String walletLink;
        private String photoLink;
        private String guideLink;

        /**
         * Becomes the link of the sixth menu tile, which exists only for identify 1.
         */
        private String servicePrice;

        private String myCircularLink;

        public String getLink() {
            return TextUtils.isEmpty(link) ? "" : link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getImLink() {
            return TextUtils.isEmpty(imLink) ? "" : imLink;
        }

        public void setImLink(String imLink) {
            this.imLink = imLink;
        }

        public String getLevelDeclareLink() {
            return TextUtils.isEmpty(levelDeclareLink) ? "" : levelDeclareLink;
        }

        public void setLevelDeclareLink(String levelDeclareLink) {
            this.levelDeclareLink = levelDeclareLink;
        }

        /**
         * Creates and stores an empty list on first call, so items added to the returned list stay
         * in this Result; after setItemList(null) the next call creates a new one.
         */
        public List<Item> getItemList() {
            if (itemList == null) {
                itemList = new ArrayList<Item>();
            }
            return itemList;
        }

        public void setItemList(List<Item> itemList) {
            this.itemList = itemList;
        }

        public String getModerCardLink() {
            return TextUtils.isEmpty(moderCardLink) ? "" : moderCardLink;
        }

        public void setModerCardLink(String moderCardLink) {
            this.moderCardLink = moderCardLink;
        }

        /**
         * Reads fansCount. Its setter comes later, next to getFanceCount, which reads the
         * different fanceCount field.
         */
        public String getFansCount() {
            return TextUtils.isEmpty(fansCount) ? "" : fansCount;
        }

        public String getUserDetailLink() {
            return TextUtils.isEmpty(userDetailLink) ? "" : userDetailLink;
        }

        public void setUserDetailLink(String userDetailLink) {
            this.userDetailLink = userDetailLink;
        }

        public int getVerifyStatus() {
            return verifyStatus;
        }

        public void setVerifyStatus(int verifyStatus) {
            this.verifyStatus = verifyStatus;
        }

        public String getFollowLink() {
            return TextUtils.isEmpty(followLink) ? "" : followLink;
        }

        public void setFollowLink(String followLink) {
            this.followLink = followLink;
        }

        public String getFansLink() {
            return TextUtils.isEmpty(fansLink) ? "" : fansLink;
        }

        public void setFansLink(String fansLink) {
            this.fansLink = fansLink;
        }

        /**
         * Returns "" when unset; MineDataCreater appends "&type=1" to this value for the first
         * menu tile of identify 1.
         */
        public String getLikeLink() {
            return TextUtils.isEmpty(likeLink) ? "" : likeLink;
        }

        public void setLikeLink(String likeLink) {
            this.likeLink = likeLink;
        }

        /**
         * MineDataCreater reads this for the third order tile.
         */
        public int getWaitOrder() {
            return waitOrder;
        }

        public void setWaitOrder(int waitOrder) {
            this.waitOrder = waitOrder;
        }

        public String getPublishCircular() {
            return TextUtils.isEmpty(publishCircular) ? "" : publishCircular;
        }

        public void setPublishCircular(String publishCircular) {
            this.publishCircular = publishCircular;
        }

        public String getPublishDynamic() {
            return TextUtils.isEmpty(publishDynamic) ? "" : publishDynamic;
        }

        public void setPublishDynamic(String publishDynamic) {
            this.publishDynamic = publishDynamic;
        }

        /**
         * Follows the same lazy pattern as getItemList: the created empty list is stored and
         * returned on later calls.
         */
        public ArrayList<OrderListData.TableStatus> getTabList() {
            if (tabList == null) {
                tabList = new ArrayList<OrderListData.TableStatus>();
            }
            return tabList;
        }

        public void setTabList(ArrayList<OrderListData.TableStatus> tabList) {
            this.tabList = tabList;
        }

        public String getBackgroundImg() {
            return TextUtils.isEmpty(backgroundImg) ? "" : backgroundImg;
        }

        public void setBackgroundImg(String backgroundImg) {
            this.backgroundImg = backgroundImg;
        }

        /**
         * Every order tile built in MineDataCreater shares this one link.
         */
        public String getOrderLink() {
            return TextUtils.isEmpty(orderLink) ? "" : orderLink;
        }

        public void setOrderLink(String orderLink) {
            this.orderLink = orderLink;
        }

        public String getModerLink() {
            return TextUtils.isEmpty(moderLink) ? "" : moderLink;
        }

        public void setModerLink(String moderLink) {
            this.moderLink = moderLink;
        }

        /**
         * Used by the third menu tile for both identify values.
         */
        public String getMyInfoLink() {
            return TextUtils.isEmpty(myInfoLink) ? "" : myInfoLink;
        }

        public void setMyInfoLink(String myInfoLink) {
            this.myInfoLink = myInfoLink;
        }

        public String getWalletLink() {
            return TextUtils.isEmpty(walletLink) ? "" : walletLink;
        }

        public void setWalletLink(String walletLink) {
            this.walletLink = walletLink;
        }

        /**
         * Becomes the last menu tile in both lists: position 4 when identify is not 1, and
         * position 6 when it is 1.
         */
        public String getGuideLink() {
            return TextUtils.isEmpty(guideLink) ? "" : guideLink;
        }

        public void setGuideLink(String guideLink) {
            this.guideLink = guideLink;
        }

        public String getServicePrice() {
            return TextUtils.isEmpty(servicePrice) ? "" : servicePrice;
        }

        public void setServicePrice(String servicePrice) {
            this.servicePrice = servicePrice;
        }

        public String getMyCircularLink() {
            return TextUtils.isEmpty(myCircularLink) ? "" : myCircularLink;
        }

        public void setMyCircularLink(String myCircularLink) {
            this.myCircularLink = myCircularLink;
        }

        public String getPhotoLink() {
            return TextUtils.isEmpty(photoLink) ? "" : photoLink;
        }

        public void setPhotoLink(String photoLink) {
            this.photoLink = photoLink;
        }

        public String getUserId() {
            return TextUtils.isEmpty(userId) ? "" : userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * A raw int with no range check; in the shown code only the value 1 is treated specially.
         */
        public int getIdentify() {
            return identify;
        }

        public void setIdentify(int identify) {
            this.identify = identify;
        }

        public String getAvatar() {
            return TextUtils.isEmpty(avatar) ? "" : avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUname() {
            return TextUtils.isEmpty(uname) ? "" : uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public String getBackImg() {
            return TextUtils.isEmpty(backImg) ? "" : backImg;
        }

        public void setBackImg(String backImg) {
            this.backImg = backImg;
        }

        public String getLevelImg() {
            return TextUtils.isEmpty(levelImg) ? "" : levelImg;
        }

        public void setLevelImg(String levelImg) {
            this.levelImg = levelImg;
        }

        public String getLevelStr() {
            return TextUtils.isEmpty(levelStr) ? "" : levelStr;
        }

        public void setLevelStr(String levelStr) {
            this.levelStr = levelStr;
        }

        public String getSettingLink() {
            return TextUtils.isEmpty(settingLink) ? "" : settingLink;
        }

        public void setSettingLink(String settingLink) {
            this.settingLink = settingLink;
        }

        /**
         * Returns 0 when unset, unlike the string counters below, which return "".
         */
        public int getFollowCount() {
            return followCount;
        }

        public void setFollowCount(int followCount) {
            this.followCount = followCount;
        }

        public String getFanceCount() {
            return TextUtils.isEmpty(fanceCount) ? "" : fanceCount;
        }

        public void setFanceCount(String fanceCount) {
            this.fanceCount = fanceCount;
        }

        public String getFavourCount() {
            return TextUtils.isEmpty(favourCount) ? "" : favourCount;
        }

        public void setFavourCount(String favourCount) {
            this.favourCount = favourCount;
        }

        public void setFansCount(String fansCount) {
            this.fansCount = fansCount;
        }

        public String getUserDetialLink() {
            return TextUtils.isEmpty(userDetialLink) ? "" : userDetialLink;
        }

        public void setUserDetialLink(String userDetialLink) {
            this.userDetialLink = userDetialLink;
        }

        public String getMoreCircularLink() {
            return TextUtils.isEmpty(moreCircularLink) ? "" : moreCircularLink;
        }

        public void setMoreCircularLink(String moreCircularLink) {
            this.moreCircularLink = moreCircularLink;
        }

        /**
         * Shown only on the first order tile, which exists only for identify 1.
         */
        public int getApplyCount() {
            return applyCount;
        }

        public void setApplyCount(int applyCount) {
            this.applyCount = applyCount;
        }

        public int getWaitPayCount() {
            return waitPayCount;
        }

        public void setWaitPayCount(int waitPayCount) {
            this.waitPayCount = waitPayCount;
        }

        public int getWaitOrderCount() {
            return waitOrderCount;
        }

        public void setWaitOrderCount(int waitOrderCount) {
            this.waitOrderCount = waitOrderCount;
        }

        public int getWaitComplete() {
            return waitComplete;
        }

        public void setWaitComplete(int waitComplete) {
            this.waitComplete = waitComplete;
        }

        /**
         * Feeds the last order tile in both order lists.
         */
        public int getWaiteEvaluate() {
            return waiteEvaluate;
        }

        public void setWaiteEvaluate(int waiteEvaluate) {
            this.waiteEvaluate = waiteEvaluate;
        }

    }

    /**
     * A link tile held in Result's itemList. Its icon is a string, unlike the drawable resource id
     * in MineDataCreater.Item.
     */
    public static class Item {
        private String title;

        private String icon;

        private String link;

        /**
         * Like the other string getters here, maps both null and "" to "", so callers cannot tell
         * an unset icon from an empty one.
         */
        public String getIcon() {
            return TextUtils.isEmpty(icon) ? "" : icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return TextUtils.isEmpty(title) ? "" : title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLink() {
            return TextUtils.isEmpty(link) ? "" : link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

}
