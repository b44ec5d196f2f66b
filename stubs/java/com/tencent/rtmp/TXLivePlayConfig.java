// Stand-in for the Tencent live/VOD player SDK's cache settings (com.tencent.rtmp, served by no
// registry): the stand-in player keeps no cache, so nothing reads them.
package com.tencent.rtmp;

public class TXLivePlayConfig {
    public void setAutoAdjustCacheTime(boolean autoAdjust) {
    }

    public void setCacheTime(float seconds) {
    }

    public void setMaxAutoAdjustCacheTime(float seconds) {
    }

    public void setMinAutoAdjustCacheTime(float seconds) {
    }
}
