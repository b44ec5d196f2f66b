/*
 * Keeps the order form's last-entered delivery details in a process-wide singleton, with a
 * hasCache flag telling whether any were entered since the last destroy.
 */
package com.brivazo.uni.biz.manager;

import com.brivazo.uni.base.gis.GISInfo;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.widget.switchbutton.SwitchButton;

/**
 * 下单页面 数据的缓存管理
 */
public class OrderPlaceCacheManager {

    private String addressConsignee;        //收货人姓名
    private String addressContact;          //收货人联系电话
    private String addressDetail;           //收货人详细地址
    private GISInfo gisInfo;                //收货人详细地址的地理位置信息
    private SwitchButton.STATUS isSendCloth;              //是否需要免费邮寄
    private boolean isRetrieveCloth;        //是否需要逢纪认领
    private boolean hasCache;               //是否有缓存数据
    private long deliverTime;               //发货时间
    public static long NO_DELIVER_TIME = -111;  //不允许发货时间，但是有限制的发货时间模式

    /**
     * Volatile together with the double-checked locking in getInstance, so other threads see a
     * fully built instance.
     */
    private static volatile OrderPlaceCacheManager instance;

    public static OrderPlaceCacheManager getInstance() {
        if (instance == null) {
            synchronized (OrderPlaceCacheManager.class) {
                if (instance == null) {
                    instance = new OrderPlaceCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Starts with no cache and deliverTime 0; the other fields start null or false.
     */
    private OrderPlaceCacheManager() {
        hasCache = false;
        deliverTime = 0;
    }

    public boolean isHasCache() {
        return hasCache;
    }

    public void setHasCache(boolean hasCache) {
        this.hasCache = hasCache;
    }

    public long getDeliverTime() {
        return deliverTime;
    }

    /**
     * Does not set hasCache, unlike the other setters.
     */
    public void setDeliverTime(long deliverTime) {
        this.deliverTime = deliverTime;
    }

    /**
     * Null until setIsSendCloth is called.
     */
    public SwitchButton.STATUS isSendCloth() {
        return isSendCloth;
    }

    public boolean isRetrieveCloth() {
        return isRetrieveCloth;
    }

    /**
     * The address getters return a non-null string via StringUtil even before any value is set.
     */
    public String getAddressConsignee() {
        return StringUtil.getNonNullString(addressConsignee);
    }

    public void setAddressConsignee(String addressConsignee) {
        // Each of the following setters marks hasCache, even when the value passed is null or
        // empty.
        hasCache = true;
        this.addressConsignee = addressConsignee;
    }

    public String getAddressContact() {
        return StringUtil.getNonNullString(addressContact);
    }

    public void setAddressContact(String addressContact) {
        hasCache = true;
        this.addressContact = addressContact;
    }

    public String getAddressDetail() {
        return StringUtil.getNonNullString(addressDetail);
    }

    public void setAddressDetail(String addressDetail) {
        hasCache = true;
        this.addressDetail = addressDetail;
    }

    public GISInfo getGisInfo() {
        return gisInfo;
    }

    public void setGisInfo(GISInfo gisInfo) {
        hasCache = true;
        this.gisInfo = gisInfo;
    }

    public void setIsSendCloth(SwitchButton.STATUS isSendCloth) {
        hasCache = true;
        this.isSendCloth = isSendCloth;
    }

    public void setIsRetrieveCloth(boolean isRetrieveCloth) {
        hasCache = true;
        this.isRetrieveCloth = isRetrieveCloth;
    }

    /**
     * 下单提交后，需要手动销毁缓存
     */
    public void destroy() {
        // Resets only the flag: the stored fields keep their values. Any later setter call sets
        // hasCache again while those old values are still in place.
        hasCache = false;
    }
}
