/*
 * Checks an MWPInfo and returns, rather than throws, the first problem found: an empty name is
 * reported before a non-positive version, and null means valid.
 */
package com.brivazo.mgjpfcommon.api;

import com.brivazo.mgjpfcommon.utils.StringUtils;

public class MWPInfoValidator implements Validator<MWPInfo> {

    @Override
    public RuntimeException validate(MWPInfo mwpInfo) {
        return StringUtils.isEmpty(mwpInfo.apiName) ? new IllegalArgumentException("MWP api name cannot be null") :
                        mwpInfo.apiVersion <= 0 ? new IllegalArgumentException("MWP api version must be larger than 0"): null;
    }

    private static boolean mwpInfoValid(MWPInfo mwpInfo) {
        return !StringUtils.isEmpty(mwpInfo.apiName) && mwpInfo.apiVersion > 0;
    }
}
