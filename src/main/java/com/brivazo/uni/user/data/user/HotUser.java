/*
 * Extends the shared profile with body measurements, quotes, ratings, counters held as text, links
 * and nested feed and SKU objects. Reads follow the parent's pattern. String getters go through
 * StringUtil.getNonNullString or turn empty text into "". List and object getters build and store
 * an empty instance when the field is null; getSku is the exception and can return null.
 * fansCountDec and fansCountInc are the only methods doing arithmetic: they parse fansCount,
 * change it by one and store it back as text.
 */
package com.brivazo.uni.user.data.user;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.user.data.feeds.DynamicData;
import com.brivazo.uni.user.data.feeds.FeedActivity;
import com.brivazo.uni.user.data.feeds.Personinfo;
import com.brivazo.uni.user.data.profile.BrokerInfoData;
import com.brivazo.uni.user.data.sku.SKUData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Every object-typed field set here, such as activity, dynamic, personinfo, sku and the lists, is
 * written along with the user. Its class must therefore be serializable, or writing the user
 * fails.
 */
public class HotUser extends BaseUser implements Serializable{

    /**
     * Filled lazily by getFocusIds. The stored list itself is handed out, so callers that add to
     * it change this user's data.
     */
    private ArrayList<String> focusIds;
    private int contactBtnStatus;
    private boolean isDaren;
    /**
     * 我是否关注 TA
     */
    private boolean isFavourited;
    private boolean hasPrivilege;// 是否有接单特权(模特专用)
    private boolean isInDiscount; // 是否折扣中
    private String shareAvatar;
    /**
     * 用户全部关注数
     */
    private String followCount;
    /**
     * 用户全部粉丝数
     */
    private String fansCount;
    /**
     * 用户自己的心愿关注数
     */
    private String favourCount;
    private String unfinishedWorks;
    private FeedActivity activity; // 当前发起的活动
    private ArrayList<String> categoryIcons;
    private String darenLevel; // 模特等级
    private String friendsCount; // 好友总数
    private String earnings;
    private String receiveOrderCount;
    private String btnUrl; // 私信按钮的连接地址
    /**
     * Schedule count kept as an int, while most other counters in this class are strings. No
     * bounds are applied on set or get.
     */
    private int cSchedules; // 档期数量
    private boolean isJourney; // 是否有旅行
    private String sex;
    private String height; // 身高(模特专用)
    private String weight; // 体重(模特专用)
    private String shoesSize; // 鞋码(模特专用)
    private String bust; // 胸围(模特专用)
    private String waist; // 腰围(模特专用)
    private String hip; // 臀围(模特专用)
    private String workExperience; // 工作经验(模特专用)
    private String style; // 风格(模特专用)，以后放各个角色自己的字段
    private String orderQuantity; // 这个warehouse的订单数量
    private String weiboFans; // 微博粉丝数(模特专用) TODO 删
    private String brivazoFans; // 蘑菇街粉丝数(模特专用) TODO 删
    private String scheduleLink; // 档期相关的接口
    private String sina; // 新浪微博(模特专用) TODO 删
    private String minimumQuote; // 模特起报价(模特专用)
    private String goodRate; // 好评率(模特专用)
    private String mobile; // 手机
    private boolean hasMooka;
    private String modelCardLink;		// 模特卡
    private String notifyLink; // 黑马请求关注通知提醒
    private int cTwitters;
    private String profileDesc; // 个人描述
    private List<String> classify;
    private DynamicData dynamic;
    private Personinfo personinfo;
    private SKUData sku;
    /**
     * Set independently of sku, and no code here ties the two together. Callers reading getSku
     * still need its null check.
     */
    private boolean hasSku;
    private String stature; // 达人很多的描述字段
    private String friendsRequestLink;
    private String profileInfoUrl; // 个人描述连接资费说明
    private String levelImg; // 身份等级图标
    private String levelDeclareLink; // 身份等级说明链接

/*======Public function======*/

    public HotUser() {
        // Boolean.FALSE unboxes to false, so the block never executes. Only the class reference
        // inside it remains.
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        // A boolean field already starts false. This line states the starting value explicitly,
        // before any setter runs.
        hasMooka = false;
    }

    public boolean isHasMooka() {
        return hasMooka;
    }

    public void setHasMooka(boolean hasMooka) {
        this.hasMooka = hasMooka;
    }

    public String getModelCardLink() {
        // TextUtils.isEmpty is true for both null and zero-length text, so either case yields "".
        // A value made only of spaces passes through unchanged.
        return TextUtils.isEmpty(modelCardLink) ? "" : modelCardLink;
    }

    public String getStature() {
        // Applies the same empty-to-"" rule as getModelCardLink.
        return TextUtils.isEmpty(stature) ? "" : stature;
    }

    public String getReceiveOrderCount() {
        return StringUtil.getNonNullString(receiveOrderCount);
    }

    public boolean isHasPrivilege() {
        return hasPrivilege;
    }

    public String getEarnings() {
        return StringUtil.getNonNullString(earnings);
    }

    public String getSex() {
        return StringUtil.getNonNullString(sex);
    }


    public void setSex(String sex) {
        this.sex = sex;
    }


    public String getHeight() {
        return StringUtil.getNonNullString(height);
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return StringUtil.getNonNullString(weight);
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getShoesSize() {
        return StringUtil.getNonNullString(shoesSize);
    }

    public void setShoesSize(String shoesSize) {
        this.shoesSize = shoesSize;
    }

    public String getBust() {
        return StringUtil.getNonNullString(bust);
    }

    public void setBust(String bust) {
        this.bust = bust;
    }

    public String getWaist() {
        return StringUtil.getNonNullString(waist);
    }

    public void setWaist(String waist) {
        this.waist = waist;
    }

    public String getHip() {
        return StringUtil.getNonNullString(hip);
    }

    public void setHip(String hip) {
        this.hip = hip;
    }

    public String getWorkExperience() {
        return StringUtil.getNonNullString(workExperience);
    }

    public void setWorkExperience(String workExperience) {
        this.workExperience = workExperience;
    }

    public String getDarenLevel() {
        return StringUtil.getNonNullString(darenLevel);
    }

    public void setDarenLevel(String darenLevel) {
        this.darenLevel = darenLevel;
    }

    public boolean isHasSku() {
        return hasSku;
    }

    /**
     * Unlike the lazily filled getters in this class, this returns the raw field. It is null until
     * something assigns sku, and the annotation signals that to callers.
     */
    @Nullable
    public SKUData getSku() {
        return sku;
    }

    public String getMinimumQuote() {
        return StringUtil.getNonNullString(minimumQuote);
    }





    public ArrayList<String> getCategoryIcons() {
        // Returns the stored list, creating an empty one on the first null read. Callers'
        // additions and removals therefore change this object, and setCategoryIcons(null) makes
        // the next read start a fresh empty list.
        if (categoryIcons == null) {
            categoryIcons = new ArrayList<String>();
        }
        return categoryIcons;
    }

    public void setCategoryIcons(ArrayList<String> categoryIcons) {
        this.categoryIcons = categoryIcons;
    }

    public boolean isInDiscount() {
        return isInDiscount;
    }


    public boolean isDaren() {
        return isDaren;
    }

    /**
     * setDaren and setIsDaren both write the same isDaren field, so either one can be used.
     */
    public void setDaren(boolean isDaren) {
        this.isDaren = isDaren;
    }

    public String getScheduleLink() {
        return StringUtil.getNonNullString(scheduleLink);
    }


    public void setScheduleLink(String scheduleLink) {

        this.scheduleLink = scheduleLink;
    }


    public String getGoodRate() {
        return StringUtil.getNonNullString(goodRate);
    }

    public void setGoodRate(String goodRate) {
        this.goodRate = goodRate;
    }


    public ArrayList<String> getFocusIds() {
        // Uses the same lazy-list rule as getCategoryIcons.
        if (focusIds == null) {
            focusIds = new ArrayList<String>();
        }
        return focusIds;
    }


    public void setFocusIds(ArrayList<String> focusIds) {
        this.focusIds = focusIds;
    }

    public String getLevelImg() {
        return StringUtil.getNonNullString(levelImg);
    }

    public void setLevelImg(String levelImg) {
        this.levelImg = levelImg;
    }

    public String getLevelDeclareLink() {
        return StringUtil.getNonNullString(levelDeclareLink);
    }

    /**
     * The name differs from its getter, but this writes levelDeclareLink, the field
     * getLevelDeclareLink reads. No setter here carries the matching name.
     */
    public void setLevelDescUrl(String levelDescUrl) {
        this.levelDeclareLink = levelDescUrl;
    }

    public String getWeiboFans() {
        return StringUtil.getNonNullString(weiboFans);
    }

    public void setWeiboFans(String weiboFans) {
        this.weiboFans = weiboFans;
    }

    public String getBrivazoFans() {
        return StringUtil.getNonNullString(brivazoFans);
    }

    public void setBrivazoFans(String brivazoFans) {
        this.brivazoFans = brivazoFans;
    }

    public String getSina() {
        return StringUtil.getNonNullString(sina);
    }

    public void setSina(String sina) {
        this.sina = sina;
    }

    public void setIsDaren(boolean isDaren) {
        this.isDaren = isDaren;
    }

    public String getOrderQuantity() {
        return StringUtil.getNonNullString(orderQuantity);
    }

    public void setOrderQuantity(String orderQuantity) {
        this.orderQuantity = orderQuantity;
    }

    public int getcSchedules() {
        return cSchedules;
    }

    public void setcSchedules(int cSchedules) {
        this.cSchedules = cSchedules;
    }

    public boolean isFavourited() {
        return isFavourited;
    }

    /**
     * setFavourited and setIsFavourited are interchangeable; both assign isFavourited.
     */
    public void setFavourited(boolean isFavourited) {
        this.isFavourited = isFavourited;
    }

    public void setIsFavourited(boolean isFavourited) {
        this.isFavourited = isFavourited;
    }

    public String getStyle() {
        return StringUtil.getNonNullString(style);
    }

    public String getBtnUrl() {
        return StringUtil.getNonNullString(btnUrl);
    }

    public String getProfileInfoUrl() {
        return StringUtil.getNonNullString(profileInfoUrl);
    }

    public boolean isJourney() {
        return isJourney;
    }

    public int getcTwitters() {
        return cTwitters;
    }

    public void setcTwitters(int cTwitters) {
        this.cTwitters = cTwitters;
    }

    public String getMobile() {
        return StringUtil.getNonNullString(mobile);
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public BrokerInfoData getCustomServiceInfo() {
       // Delegates to BaseUser.getCustomService, so both names share one lazily created
       // BrokerInfoData. Whichever is called first creates it.
       return super.getCustomService();
    }

    public String getShareAvatar() {
        return StringUtil.getNonNullString(shareAvatar);
    }


    public FeedActivity getActivity() {
        // Creates and keeps an empty FeedActivity when none is set. The method never returns null,
        // and later edits to the returned object stick.
        if (activity == null) {
            activity = new FeedActivity();
        }
        return activity;
    }

    public Personinfo getPersoninfo() {
        // Personinfo is created on demand and kept in the same way as activity.
        if (personinfo == null) {
            personinfo = new Personinfo();
        }
        return personinfo;
    }

    public List<String> getClassify() {
        // The field is typed as List, and a null field becomes a new ArrayList. If setClassify
        // stores an unmodifiable list, adding through the returned reference throws
        // UnsupportedOperationException.
        if (classify == null) {
            classify = new ArrayList<String>();
        }
        return classify;
    }

    public String getFriendsCount() {
        return StringUtil.getNonNullString(friendsCount);
    }

    public void setFriendsCount(String friendsCount) {
        this.friendsCount = friendsCount;
    }

    public int getContactBtnStatus() {
        return contactBtnStatus;
    }

    public void setContactBtnStatus(int status) {
        contactBtnStatus = status;
    }


    public String getProfileDesc() {
        return StringUtil.getNonNullString(profileDesc);
    }

    public String getFollowCount() {
        return StringUtil.getNonNullString(followCount);
    }

    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }

    public String getFansCount() {
        return StringUtil.getNonNullString(fansCount);
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public void fansCountDec() {
        // Parses the raw field, not getFansCount, so fansCount must already hold an integer in
        // decimal text. A null, "" or "1.5" makes Integer.valueOf throw NumberFormatException. The
        // result is floored at zero: "3" becomes "2", and "0" goes to -1 but is stored as "0".
        int fans = Integer.valueOf(fansCount);
        fans--;
        fansCount = fans >= 0 ? String.valueOf(fans) : String.valueOf(0);
    }

    public void fansCountInc() {
        // Uses the same parsing rule as fansCountDec but has no floor or ceiling. "2" becomes "3",
        // while "2147483647" wraps to Integer.MIN_VALUE and is stored as "-2147483648".
        int fans = Integer.valueOf(fansCount);
        fans++;
        fansCount = String.valueOf(fans);
    }

    public String getUnfinishedWorks() {
        return StringUtil.getNonNullString(unfinishedWorks);
    }

    public void setUnfinishedWorks(String unfinishedWorks) {
        this.unfinishedWorks = unfinishedWorks;
    }

    public DynamicData getDynamic() {
        // A null dynamic is replaced by a stored empty DynamicData. setDynamic(null) lets the next
        // read create a new one.
        if (dynamic == null) {
            dynamic = new DynamicData();
        }
        return dynamic;
    }


    public String getNotifyLink() {
        return StringUtil.getNonNullString(notifyLink);
    }

    public String getFriendsRequestLink() {
        return StringUtil.getNonNullString(friendsRequestLink);
    }

    public void setStature(String stature) {
        this.stature = stature;
    }

    public void setClassify(List<String> classify) {
        this.classify = classify;
    }

    public void setProfileDesc(String profileDesc) {
        this.profileDesc = profileDesc;
    }

    public void setFavourCount(String favourCount) {
        this.favourCount = favourCount;
    }

    public void setDynamic(DynamicData dynamic) {
        this.dynamic = dynamic;
    }

    public void setPersoninfo(Personinfo personinfo) {
        this.personinfo = personinfo;
    }

    public String getFavourCount() {
        return StringUtil.getNonNullString(favourCount);
    }


}
