/*
 * Stores the profile fields shared by HotUser and MerchantUser and exposes them through getters
 * that do not return the raw reference fields directly. String getters pass each field through
 * StringUtil.getNonNullString. getGisInfo and getCustomService create and store a default object
 * the first time they find their field null, so a read can change the object's state. The fields
 * are protected, so subclasses can read and write them directly, skipping those getters.
 */
package com.brivazo.uni.user.data.user;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.gis.GISInfo;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.user.data.profile.BrokerInfoData;

import java.io.Serializable;

/**
 * Because this is Serializable, writing an instance also writes gisInfo and customServiceInfo
 * whenever they are set. Their classes must be serializable too, or ObjectOutputStream throws
 * NotSerializableException.
 */
public class BaseUser implements Serializable {
    protected String userId;
    protected String uname;
    protected String avatar;
    protected GISInfo gisInfo;
    protected String link;
    protected String imLink;
    protected int cCirculars;// 粉丝数量
    protected boolean isPushNotification; // 是否打开新粉丝提醒
    protected String brivazo; // 蘑菇街ID
    /**
     * Kept as a plain int with no range check. getIdentity returns whatever was last set, or 0 if
     * nothing was.
     */
    protected int identity; // 客户会员关系
    protected int cOrders;// 已发布订单条数
    protected BrokerInfoData customServiceInfo;
    protected String homeIntroduceLink; // 新用户主页确认框引导连接地址
    protected String walletLink; // 获取钱包地址链接地址
    protected String profileDescLink;   // 新动态说明文案地址
    /**
     * setVerifyStatus stores any int without checking it against the 0 to 3 codes listed here, and
     * getVerifyStatus returns it unchanged.
     */
    protected int verifyStatus; // 0未完善资料，1审核中，2审核失败，3已通过
    protected String uniVerify; // 认证的文案
    protected String buildRelationNotice;
    protected String backgroudImg; // 个人主页背景图
    protected String levelStr;

    public BaseUser() {
        // Boolean.FALSE unboxes to false, so this try block never runs at runtime. Its only effect
        // is that the constructor body keeps a reference to the BreakPreverified class.
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    /**
     * 布罗克信息，为空时返回新建的默认对象
     */
    public BrokerInfoData getCustomService() {
        // On the first call with no value set, a new BrokerInfoData is created and kept in the
        // field. Later calls, including getCustomServiceInfo in the subclasses, return that same
        // instance, so changes made through it persist.
        if (customServiceInfo == null) {
            customServiceInfo = new BrokerInfoData();
        }
        return customServiceInfo;
    }

    public String getWalletLink() {
        return StringUtil.getNonNullString(walletLink);
    }

    public String getUserId() {
        return StringUtil.getNonNullString(userId);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUname() {
        return StringUtil.getNonNullString(uname);
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getAvatar() {
        return StringUtil.getNonNullString(avatar);
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public GISInfo getGisInfo() {
        // Follows the same lazy rule as getCustomService: a null field is replaced by a stored new
        // GISInfo. Calling setGisInfo(null) afterwards makes the next read create another fresh
        // instance.
        if (gisInfo == null) {
            gisInfo = new GISInfo();
        }
        return gisInfo;
    }

    public void setGisInfo(GISInfo gisInfo) {
        this.gisInfo = gisInfo;
    }

    public String getLink() {
        return StringUtil.getNonNullString(link);
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImLink() {
        return StringUtil.getNonNullString(imLink);
    }

    public void setImLink(String imLink) {
        this.imLink = imLink;
    }

    public int getcCirculars() {
        return cCirculars;
    }

    public void setcCirculars(int cCirculars) {
        this.cCirculars = cCirculars;
    }

    public boolean isPushNotification() {
        return isPushNotification;
    }

    /**
     * The setter carries the "Is" prefix while the getter is isPushNotification. Both read and
     * write the same boolean field, which defaults to false.
     */
    public void setIsPushNotification(boolean isPushNotification) {
        this.isPushNotification = isPushNotification;
    }

    public String getBrivazo() {
        return StringUtil.getNonNullString(brivazo);
    }

    public void setBrivazo(String brivazo) {
        this.brivazo = brivazo;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public int getcOrders() {
        return cOrders;
    }

    public void setcOrders(int cOrders) {
        this.cOrders = cOrders;
    }

    public String getHomeIntroduceLink() {
        return StringUtil.getNonNullString(homeIntroduceLink);
    }

    /**
     * This setter sits apart from getWalletLink but writes the field that getWalletLink reads.
     */
    public void setWalletLink(String walletLink) {
        this.walletLink = walletLink;
    }

    public String getProfileDescLink() {
        return StringUtil.getNonNullString(profileDescLink);
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public String getUniVerify() {
        return StringUtil.getNonNullString(uniVerify);
    }

    public String getBuildRelationNotice() {
        return StringUtil.getNonNullString(buildRelationNotice);
    }

    public String getBackgroudImg() {
        return StringUtil.getNonNullString(backgroudImg);
    }

    public String getLevelStr() {
        return StringUtil.getNonNullString(levelStr);
    }

}
