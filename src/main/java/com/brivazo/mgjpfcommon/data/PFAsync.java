package com.brivazo.mgjpfcommon.data;

import java.util.Map;

import proguard.annotation.KeepClassMembers;

/**
 * The "pf_async" part of a reply: the API to poll until the work it started is done.
 */
@KeepClassMembers
public class PFAsync {
    public String apiName;
    public String apiVersion;
    public AsyncParams asyncParams;

    @KeepClassMembers
    public static class AsyncParams {
        public Map<String, String> params;
        /** Milliseconds between two polls. */
        public long queryDelay;
        /** Milliseconds after which polling gives up. */
        public long maxQueryDelay;
        public String timeoutTips;
    }
}
