/*
 * Extends the shared profile with merchant data: chat contact, categories, counters held as text,
 * level links, and a nested Nonpublic group of shop, address and contact fields. As in the parent,
 * object and list getters build and store an empty value when their field is null. String getters
 * use StringUtil.getNonNullString, or for getLevelImg turn empty text into "". Counters such as
 * fansCount and followCount are separate fields from the same-named ones in HotUser; the two
 * subclasses share only the state they inherit.
 */
package com.brivazo.uni.user.data.user;

import android.text.TextUtils;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.gis.GISInfo;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.user.data.login.ChatInfo;
import com.brivazo.uni.user.data.profile.BrokerInfoData;

import java.io.Serializable;
import java.util.ArrayList;

public class MerchantUser extends BaseUser implements Serializable {

    /**
     * A non-static inner class, so each instance holds a hidden reference to the MerchantUser that
     * created it. Serializing a Nonpublic on its own therefore also writes that whole
     * MerchantUser, and creating one requires an outer instance.
     */
    public class Nonpublic implements Serializable {
        private String addressContact;
        private String addressConsignee;
        private String shopkeeper;
        private String fashionStyle;
        private String email;
        private String shopName;
        private String shopLink;
        private GISInfo addressGisInfo;
        private String addressDetail;
        private String contact;
        private String qq;

        public Nonpublic() {
            // Boolean.FALSE unboxes to false, so this block is skipped every time the constructor
            // runs.
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }

        public String getAddressContact() {
            return StringUtil.getNonNullString(addressContact);
        }

        public void setAddressContact(String addressContact) {
            this.addressContact = addressContact;
        }

        public String getAddressConsignee() {
            return StringUtil.getNonNullString(addressConsignee);
        }

        public void setAddressConsignee(String addressConsignee) {
            this.addressConsignee = addressConsignee;
        }

        public String getShopkeeper() {
            return StringUtil.getNonNullString(shopkeeper);
        }

        public void setShopkeeper(String shopkeeper) {
            this.shopkeeper = shopkeeper;
        }

        public String getFashionStyle() {
            return StringUtil.getNonNullString(fashionStyle);
        }

        public void setFashionStyle(String fashionStyle) {
            this.fashionStyle = fashionStyle;
        }

        public String getEmail() {
            return StringUtil.getNonNullString(email);
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getShopName() {
            return StringUtil.getNonNullString(shopName);
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getShopLink() {
            return StringUtil.getNonNullString(shopLink);
        }

        public void setShopLink(String shopLink) {
            this.shopLink = shopLink;
        }

        public GISInfo getAddressGisInfo() {
            // The shop address location is created lazily here. It is a separate GISInfo from the
            // gisInfo field that MerchantUser inherits.
            if (addressGisInfo == null) {
                addressGisInfo = new GISInfo();
            }
            return addressGisInfo;
        }

        public void setAddressGisInfo(GISInfo addressGisInfo) {
            this.addressGisInfo = addressGisInfo;
        }

        public String getAddressDetail() {
            return StringUtil.getNonNullString(addressDetail);
        }

        public void setAddressDetail(String addressDetail) {
            this.addressDetail = addressDetail;
        }

        public String getContact() {
            return StringUtil.getNonNullString(contact);
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getQq() {
            return StringUtil.getNonNullString(qq);
        }

        public void setQq(String qq) {
            this.qq = qq;
        }
    }

    private ChatInfo chatInfo;
    /**
     * Typed as ArrayList here, unlike HotUser's List-typed classify. Only getClassify fills it,
     * and there is no setter in this class.
     */
    private ArrayList<String> classify;

    /**
     * 获取更多 merchant 隐私字段
     */
    private Nonpublic nonpublic;
    private int cFavourites;
    private String introduce;
    /**
     * Raw count as stored. The getter hides negative values, but the field itself keeps them.
     */
    private int noticeFollowedTimes;
    private String modifyProfile;
    private String followCount;
    private String unfinishedWorks; //未完成订单数量
    private String fansCount;
    private String favourCount;
    private boolean isFavourited;
    private int contactBtnStatus;
    private ArrayList<String> majorCategory;
    private String majorCategoryName;
    private String friendsCount;
    private String notifyLink; // 黑马请求关注通知提醒
    private String friendsRequestLink;
    private String levelImg; // 身份等级图标
    private String levelDeclareLink; // 身份等级说明链接
    private int orgType;

/*======Public function======*/

    public MerchantUser() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public int getContactBtnStatus() {
        return contactBtnStatus;
    }

    public void setContactBtnStatus(int contactBtnStatus) {
        this.contactBtnStatus = contactBtnStatus;
    }


    public String getFriendsCount() {
        return StringUtil.getNonNullString(friendsCount);
    }

    public void setFriendsCount(String friendsCount) {
        this.friendsCount = friendsCount;
    }

    public boolean isFavourited() {
        return isFavourited;
    }

    public ArrayList<String> getMajorCategory() {
        // Created empty on the first null read and then shared with callers. Nothing here keeps it
        // in step with majorCategoryName, which is a separate string.
        if (majorCategory == null) {
            majorCategory = new ArrayList<String>();
        }
        return majorCategory;
    }

    /**
     * 联系clerk的信息，为空时返回新建的默认对象
     */
    public ChatInfo getChatInfo() {
        // Creates and keeps an empty ChatInfo when none is set, so callers never get null from
        // this getter.
        if (chatInfo == null) {
            chatInfo = new ChatInfo();
        }
        return chatInfo;
    }

    public String getMajorCategoryName() {
        return StringUtil.getNonNullString(majorCategoryName);
    }


    public String getIntroduce() {
        return StringUtil.getNonNullString(introduce);
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }


    public int getcFavourites() {
        return cFavourites;
    }

    /**
     * 获取更多 merchant 隐私数据
     */
    public Nonpublic getNonpublic() {
        // The new Nonpublic is built with this MerchantUser as its outer instance and then stored.
        // Values set through its setters persist across later calls.
        if (nonpublic == null) {
            nonpublic = new Nonpublic();
        }
        return nonpublic;
    }

    /**
     * 布罗克信息
     */
    public BrokerInfoData getCustomServiceInfo() {
        // Delegates to BaseUser.getCustomService and shares its lazily created BrokerInfoData
        // instance.
        return super.getCustomService();
    }

    public String getModifyProfile() {
        return StringUtil.getNonNullString(modifyProfile);
    }

    public void setModifyProfile(String modifyProfile) {
        this.modifyProfile = modifyProfile;
    }

    public int getNoticeFollowedTimes() {
        // Clamps negative values to 0: -1 or -7 read as 0, while 0 and 3 pass through. The field
        // keeps the raw value, so after setNoticeFollowedTimes(-1) the field still holds -1 while
        // this returns 0.
        return noticeFollowedTimes > -1 ? noticeFollowedTimes : 0;
    }

    public void setNoticeFollowedTimes(int noticeFollowedTimes) {
        this.noticeFollowedTimes = noticeFollowedTimes;
    }

    public String getFollowCount() {
        return StringUtil.getNonNullString(followCount);
    }

    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }


    public String getUnfinishedWorks() {
        return StringUtil.getNonNullString(unfinishedWorks);
    }

    public void setUnfinishedWorks(String unfinishedWorks) {
        this.unfinishedWorks = unfinishedWorks;
    }

    public int getOrgType() {
        return orgType;
    }

    public void setOrgType(int orgType) {
        this.orgType = orgType;
    }

    public String getNotifyLink() {
        return StringUtil.getNonNullString(notifyLink);
    }

    public String getFriendsRequestLink() {
        return StringUtil.getNonNullString(friendsRequestLink);
    }

    public String getFansCount() {
        return StringUtil.getNonNullString(fansCount);
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public String getFavourCount() {
        return StringUtil.getNonNullString(favourCount);
    }

    public void setFavourCount(String favourCount) {
        this.favourCount = favourCount;
    }

    public ArrayList<String> getClassify() {
        // Same lazy rule as getMajorCategory. Because the stored list is returned, callers'
        // changes persist on this object.
        if (classify == null) {
            classify = new ArrayList<String>();
        }
        return classify;
    }

    public String getLevelImg() {
        // TextUtils.isEmpty maps both null and zero-length text to "". This differs from
        // getLevelDeclareLink, which routes through StringUtil.getNonNullString instead.
        return TextUtils.isEmpty(levelImg) ? "" : levelImg;
    }

    public String getLevelDeclareLink() {
        return StringUtil.getNonNullString(levelDeclareLink);
    }

}
