/*
 * Extends the shared user profile with merchant data: an introduction, a favourite count, major
 * categories, chat info and a nested group of shop and contact fields. Each nested object or list
 * is created on its first read and kept. Because of this, chains such as
 * getNonpublic().getAddressGisInfo() always return an object. The top-level fields here only have
 * getters. The nested Nonpublic group has setters, so edits go through getNonpublic() and then its
 * setters.
 */
package com.brivazo.uni.data.user;

import com.brivazo.uni.data.gis.GISInfo;
import com.brivazo.uni.data.mine.ChatInfo;
import com.brivazo.uni.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class MerchantUser extends BaseUser implements Serializable {
    private String introduce;
    private int cFavourites;
    private ArrayList<String> majorCategory;
    private String majorCategoryName;
    private Nonpublic nonpublic;
    private ChatInfo chatInfo;

    public ArrayList<String> getMajorCategory() {
        // The new list is stored before it is returned, so additions made by a caller stay on this
        // object.
        if (null == majorCategory) {
            majorCategory = new ArrayList<>();
        }
        return majorCategory;
    }

    public ChatInfo getChatInfo() {
        // Created on first read and kept, so changes made to the returned ChatInfo persist.
        if (null == chatInfo) {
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

    public int getcFavourites() {
        return cFavourites;
    }

    public Nonpublic getNonpublic() {
        // Storing the new instance before returning it means getNonpublic().setEmail(...) on a
        // fresh user updates a Nonpublic that this object keeps.
        if (null == nonpublic) {
            nonpublic = new Nonpublic();
        }
        return nonpublic;
    }

    /**
     * A non-static inner class, so each instance holds a hidden reference to its enclosing
     * MerchantUser. It is created through an outer instance, as getNonpublic does. Serializing a
     * Nonpublic also writes that outer object, which works because MerchantUser is Serializable.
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

        public String getAddressContact() {
            return StringUtil.getNonNullString(addressContact);
        }


        public String getAddressConsignee() {
            return StringUtil.getNonNullString(addressConsignee);
        }


        public String getShopkeeper() {
            return StringUtil.getNonNullString(shopkeeper);
        }


        public String getFashionStyle() {
            return StringUtil.getNonNullString(fashionStyle);
        }


        public String getEmail() {
            return StringUtil.getNonNullString(email);
        }

        public String getShopName() {
            return StringUtil.getNonNullString(shopName);
        }

        public String getShopLink() {
            return StringUtil.getNonNullString(shopLink);
        }


        public GISInfo getAddressGisInfo() {
            // Same lazy pattern as BaseUser.getGisInfo: the new GISInfo is kept, so edits to it
            // stick, and setAddressGisInfo(null) brings back the lazy creation.
            if (null == addressGisInfo) {
                addressGisInfo = new GISInfo();
            }

            return addressGisInfo;
        }


        public String getAddressDetail() {
            return StringUtil.getNonNullString(addressDetail);
        }


        public String getContact() {
            return StringUtil.getNonNullString(contact);
        }


        public String getQq() {
            return StringUtil.getNonNullString(qq);
        }

        public void setAddressContact(String addressContact) {
            this.addressContact = addressContact;
        }

        public void setAddressConsignee(String addressConsignee) {
            this.addressConsignee = addressConsignee;
        }

        public void setShopkeeper(String shopkeeper) {
            this.shopkeeper = shopkeeper;
        }

        public void setFashionStyle(String fashionStyle) {
            this.fashionStyle = fashionStyle;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setShopLink(String shopLink) {
            this.shopLink = shopLink;
        }

        public void setAddressDetail(String addressDetail) {
            this.addressDetail = addressDetail;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public void setAddressGisInfo(GISInfo addressGisInfo) {
            this.addressGisInfo = addressGisInfo;
        }
    }
}
