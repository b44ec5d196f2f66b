/*
 * Lists the standings a member can hold in a group, plus an ERROR constant outside those three.
 */
package com.brivazo.imsdk.data.support;

import com.brivazo.hotpatch.BreakPreverified;

public enum GroupUserType {
    NORMAL_MEMBER,
    ADMIN,
    OWNER,
    ERROR;

    GroupUserType() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }
}
