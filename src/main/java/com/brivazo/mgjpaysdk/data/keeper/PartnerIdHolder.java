/*
 * Keeps one partner id in a static field shared across the process. setPartnerId replaces it and
 * partnerId reads it back; it is null until first set.
 */
package com.brivazo.mgjpaysdk.data.keeper;

import com.brivazo.hotpatch.BreakPreverified;

public class PartnerIdHolder {

    private static String sPartnerId;

    public PartnerIdHolder() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public static void setPartnerId(String partnerId) {
        PartnerIdHolder.sPartnerId = partnerId;
    }

    public static String partnerId() {
        return sPartnerId;
    }

}
