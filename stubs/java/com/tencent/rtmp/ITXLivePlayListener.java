// Stand-in for the Tencent live/VOD player SDK's listener (com.tencent.rtmp, served by no
// registry).
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
