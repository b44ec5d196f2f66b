// Stand-in for the Tencent live/VOD player SDK's global settings (com.tencent.rtmp, served by no
// registry).
package com.tencent.rtmp;

public final class TXLiveBase {
    private TXLiveBase() {
    }

    public static void setLogLevel(int level) {
    }
}
