// Stand-in for the Tencent player's video view (com.tencent.rtmp, served by no registry): an
// empty frame, as nothing is ever drawn into it here.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    /** The stand-in draws no frames, so it has no surface view. */
    public View getBeautySurfaceView() {
        return null;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
