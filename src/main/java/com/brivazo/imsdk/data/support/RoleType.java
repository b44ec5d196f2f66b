/*
 * Maps integer role codes to role constants for users, shop staff and system accounts, with
 * valueOfInt as the reverse lookup.
 */
package com.brivazo.imsdk.data.support;

import com.brivazo.hotpatch.BreakPreverified;

/**
 * 角色类型
 *
 */
public enum RoleType {
    USER_COMMON(0),
    /**
     * Integer.MIN_VALUE has only bit 31 set and 1 << 30 equals 1073741824; like 1, 2 and 4 below,
     * each nonzero code is a single bit.
     */
    USER_MG_GIRL(Integer.MIN_VALUE),
    USER_MG_BOY(1 << 30),

    SHOP_OWNER(1),   ///< 商铺管理员
    SHOP_CUSTOMER_SERVICE(2), ///< 商铺客服

    SYSTEM_ACCOUNT(4);    ///< 系统账号

    private int value;

    RoleType(int v) {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        value = v;
    }

    public int getValue() {
        return value;
    }

    /**
     * Matches whole values only, so valueOfInt(1 << 30) gives USER_MG_BOY while a combined value
     * such as 3 reaches the default and throws a RuntimeException; it never returns null.
     */
    public static RoleType valueOfInt(int roleType) {
        RoleType matchedType = null;
        switch (roleType) {
            case 0:
                matchedType = USER_COMMON;
                break;
            case Integer.MIN_VALUE:
                matchedType = USER_MG_GIRL;
                break;
            case 1 << 30:
                matchedType = USER_MG_BOY;
                break;

            case 1:
                matchedType = SHOP_OWNER;
                break;
            case 2:
                matchedType = SHOP_CUSTOMER_SERVICE;
                break;
            case 4:
                matchedType = SYSTEM_ACCOUNT;
                break;
            default:
                throw new RuntimeException("unSupport msgType" + roleType);
        }
        return matchedType;
    }
}
