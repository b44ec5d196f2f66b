/*
 * Checks an MWPInfo and returns the first problem as an exception object instead of throwing it.
 * It returns null when the object is non-null, apiName is non-empty and apiVersion is non-zero.
 */
package com.brivazo.mgjpaysdk.data.validators;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.mgjpaysdk.util.StringUtils;
import com.brivazo.mgjpfcommon.api.MWPInfo;

public class MWPInfoValidator implements Validator<MWPInfo> {

    public MWPInfoValidator() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public RuntimeException validate(MWPInfo target) {
        // The null check must come first because the later checks read target's fields.
        if (null == target) return new NullPointerException("MWPInfo cannot be null!");
        if (StringUtils.isEmpty(target.apiName)) return new NullPointerException("MWPInfo.apiName cannot be null!");
        if (target.apiVersion == 0) return new IllegalArgumentException("MWPInfo.apiVersion cannot be 0!");
        return null;
    }

}
