// Stand-in for the Tencent live/VOD player SDK's version query (com.tencent.rtmp, served by no
// registry). There is no SDK build here, so there is no version to give.
package com.tencent.rtmp;

public final class TXRtmpApi {
    private TXRtmpApi() {
    }

    public static int[] getSDKVersion() {
        return null;
    }
}
