/*
 * A shop contact: it adds owner id, owner name, shop type and an ext string to the ContactEntity
 * fields and reports ContactType.SHOP. Instances come from an empty or id-only constructor, from a
 * full constructor that passes the shared fields to ContactEntity, or from a copy constructor.
 */
package com.brivazo.imsdk.data.entity;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.imsdk.data.support.ContactType;

public class ShopContact extends ContactEntity {

    protected String shopOwnerId;

    protected String shopOwnerName;

    protected int shopType;

    protected String ext;

    public String getShopOwnerId() {
        return shopOwnerId;
    }

    public void setShopOwnerId(String shopOwnerId) {
        this.shopOwnerId = shopOwnerId;
    }

    public String getShopOwnerName() {
        return shopOwnerName;
    }

    public void setShopOwnerName(String shopOwnerName) {
        this.shopOwnerName = shopOwnerName;
    }

    public int getShopType() {
        return shopType;
    }

    public void setShopType(int shopType) {
        this.shopType = shopType;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public ShopContact() {
        // Skipped at run time because Boolean.FALSE unboxes to false, so every shop field stays
        // null or 0.
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public ShopContact(Long id) {
        super(id);
    }

    public ShopContact(Long id, String contactId, int version, String name, String avatar, String shopOwnerId, String shopOwnerName, int shopType, String ext) {
        super(id, contactId, version, name, avatar);
        this.shopOwnerId = shopOwnerId;
        this.shopOwnerName = shopOwnerName;
        this.shopType = shopType;
        this.ext = ext;
    }

    public ShopContact(ShopContact shopContact) {
        // Reads the superclass's protected fields directly, passing targetId where the full
        // constructor takes contactId; string fields are shared, not duplicated.
        super(shopContact.id, shopContact.targetId, shopContact.version, shopContact.name, shopContact.avatar);
        this.shopOwnerId = shopContact.shopOwnerId;
        this.shopOwnerName = shopContact.shopOwnerName;
        this.shopType = shopContact.shopType;
        this.ext = shopContact.ext;
    }

    @Override
    public int getContactType() {
        return ContactType.SHOP;
    }
}
