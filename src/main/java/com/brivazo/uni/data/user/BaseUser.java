/*
 * Holds the profile fields shared by user records and is Serializable, so a whole object can be
 * passed or stored with Java serialization. Every String getter returns its field through
 * StringUtil.getNonNullString rather than returning the raw field. Setters store whatever they are
 * given, including null. getGisInfo creates and keeps a GISInfo on its first read when the field
 * is null.
 */
package com.brivazo.uni.data.user;

import com.brivazo.uni.data.gis.GISInfo;
import com.brivazo.uni.util.StringUtil;

import java.io.Serializable;

/**
 * Java serialization writes every non-transient field, including the GISInfo reference, so that
 * type must also be serializable for writing to succeed.
 */
public class BaseUser implements Serializable {

    private String userId;
    private String uname;
    private String avatar;
    private GISInfo gisInfo;
    private String link;
    private String imLink;
    private int cCirculars;
    private boolean isPushNotification;
    private String brivazo;

    private int identity;

    private int cOrders;//订单数
    private String walletLink;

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
        // The new empty GISInfo is stored before it is returned, so later calls return the same
        // instance and edits made through it persist. Calling setGisInfo(null) makes the next read
        // create a fresh one.
        if (null == gisInfo) {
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
}
