/*
 * Holds the address and delivery options of an order being placed in one lazily created instance,
 * so they outlive any single screen. Every setter except setDeliverTime also sets hasCache to
 * true, and isHasCache tells callers whether anything was filled in. destroy only lowers that flag
 * and leaves the stored values in place.
 */
package com.brivazo.uni.manager;

import com.brivazo.uni.data.gis.GISInfo;
import com.brivazo.uni.util.StringUtil;
import com.brivazo.widget.switchbutton.SwitchButton;

/**
 * 下单地址缓存
 */
public class OrderPlaceCacheManager {
    private String addressConsignee; // 收货人
    private String addressContact; // 收货人电话
    private String addressDetail; // 用户自己输入的商品详细地址
    private GISInfo gisInfo; // 通过地图获取的地址信息

    private SwitchButton.STATUS isSendCloth; // 送衣项
    private long deliverTime = 0; // 交货时间, <=保证和 NO_DELIVER_TIME 不一样
    private boolean isRetrieveCloth; // 归还项

    public static long NO_DELIVER_TIME = -111; // 不希望交货时间

    private boolean hasCache = false; // 是否有缓存
    private static volatile OrderPlaceCacheManager instance;

    private OrderPlaceCacheManager() {

    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the lock ensures that only one instance is created.
     */
    public static OrderPlaceCacheManager getInstace() {
        if(instance == null) {
            synchronized(OrderPlaceCacheManager.class) {
                if(instance == null) {
                    instance = new OrderPlaceCacheManager();
                }
            }
        }

        return instance;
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
     * Unlike the other setters, this leaves hasCache untouched, so setting only a delivery time
     * does not make isHasCache return true.
     */
    public void setDeliverTime(long deliverTime) {
        this.deliverTime = deliverTime;
    }

    /**
     * Returns null until setIsSendCloth is called, because the field has no initial value.
     */
    public SwitchButton.STATUS isSendCloth() {
        return isSendCloth;
    }

    public boolean isRetrieveCloth() {
        return isRetrieveCloth;
    }

    public String getAddressConsignee() {
        return StringUtil.getNonNullString(addressConsignee);
    }

    public void setAddressConsignee(String addressConsignee) {
        this.hasCache = true;
        this.addressConsignee = addressConsignee;
    }

    public String getAddressContact() {
        return StringUtil.getNonNullString(addressContact);
    }

    public void setAddressContact(String addressContact) {
        this.hasCache = true;
        this.addressContact = addressContact;
    }

    public String getAddressDetail() {
        return StringUtil.getNonNullString(addressDetail);
    }

    public void setAddressDetail(String addressDetail) {
        this.hasCache = true;
        this.addressDetail = addressDetail;
    }

    public GISInfo getGisInfo() {
        return gisInfo;
    }

    public void setGisInfo(GISInfo gisInfo) {
        this.hasCache = true;
        this.gisInfo = gisInfo;
    }

    public void setIsSendCloth(SwitchButton.STATUS isSendCloth) {
        this.hasCache = true;
        this.isSendCloth = isSendCloth;
    }

    public void setIsRetrieveCloth(boolean isRetrieveCloth) {
        this.hasCache = true;
        this.isRetrieveCloth = isRetrieveCloth;
    }

    public void destroy(){
        // After this the getters still return the earlier values until each one is set again; only
        // isHasCache reports false.
        hasCache = false;
    }
}
