/*
 * Decodes a shop contact; its entity type is always the shop type.
 */
package com.brivazo.improtocol.entity;

import com.brivazo.improtocol.codec.IMByteRecStream;
import com.brivazo.improtocol.entity.support.EntityType;

public class PEShop extends PEContact {
    public String shopOwnerId;
    public String shopOwnerName;
    public int shopType;
    public String ext;

    @Override
    public int getEntityType() {
        return EntityType.SESSION_TYPE_SHOP;
    }

    /**
     * Order: id, version, owner id, shop name, owner name, shop type, avatar, ext. Here the name
     * follows the owner id, unlike the group records, so this order is not shared with them.
     */
    public static PEShop decode(IMByteRecStream recStream) {
        PEShop shop = new PEShop();
        shop.entityId = recStream.readString();
        shop.version = recStream.readInt();
        shop.shopOwnerId = recStream.readString();
        shop.name = recStream.readString();
        shop.shopOwnerName = recStream.readString();
        shop.shopType = recStream.readInt();
        shop.avatar = recStream.readString();
        shop.ext = recStream.readString();
        return shop;
    }

}
