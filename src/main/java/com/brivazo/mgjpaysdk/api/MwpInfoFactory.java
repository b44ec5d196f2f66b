/*
 * Wraps an API name in an MWPInfo; getVersion returns 1 for every name.
 */
package com.brivazo.mgjpaysdk.api;

import com.brivazo.mgjpfcommon.api.MWPInfo;

public class MwpInfoFactory {

    public static MWPInfo mwpInfoForApi(String api) {
        return new MWPInfo(api, getVersion(api));
    }

    private static int getVersion(String api) {
        return 1;
    }
}
