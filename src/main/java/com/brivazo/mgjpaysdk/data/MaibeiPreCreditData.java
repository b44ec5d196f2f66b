/*
 * Plain holder of three public strings, headUrl, idNum and name, which stay null until assigned.
 */
package com.brivazo.mgjpaysdk.data;

import com.brivazo.hotpatch.BreakPreverified;

public class MaibeiPreCreditData {
    public String headUrl;
    public String idNum;
    public String name;

    public MaibeiPreCreditData() {
        try {
            Class<BreakPreverified> c = BreakPreverified.class;
        } catch (Throwable e) {}
    }
}
