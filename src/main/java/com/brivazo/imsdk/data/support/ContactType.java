package com.brivazo.imsdk.data.support;

import com.brivazo.hotpatch.BreakPreverified;

/**
 * Plain int codes rather than an enum, so any int compiles where a contact type is expected.
 */
public class ContactType {
    /**
     * contact type
     */
    public static final int USER = 10; ///< user type
    public static final int SHOP = 20; ///< shop type
    public static final int GROUP = 30; ///< group type
    public static final int SYSTEM = 40;    ///< system type
    /**
     * 404 lies outside the tens-spaced range of the real types.
     */
    public static final int UNKNOW = 404; ///< unknow type

    public ContactType() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }
}
