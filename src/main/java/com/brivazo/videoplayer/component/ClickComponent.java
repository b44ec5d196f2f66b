/*
 * Covers the video area with a clickable view that broadcasts ACTION_CLICK on each tap. Its
 * visibility follows the enable flag and the full-screen switches: it is hidden in full screen and
 * shown again in normal screen.
 */
package com.brivazo.videoplayer.component;

import android.view.View;

import com.brivazo.videoplayer.IContext;
import com.brivazo.videoplayer.IVideo;
import com.brivazo.videoplayer.MessageFilter;
import com.brivazo.videoplayer.R;
import com.brivazo.videoplayer.component.base.Component;

@MessageFilter({"MGVideoView_enableAllComponent",
        "FullScreenComponent_switchFullScreen",
        "FullScreenComponent_switchNormalScreen"})
public class ClickComponent extends Component {

    /**
     * 当视频播放区域点击后, 会全局广播此消息
     */
    public static final String ACTION_CLICK = "ClickComponent_click";

    @Override
    public void onAttach(IContext videoContext) {
        super.onAttach(videoContext);
        setView(R.layout.subview_gesture);
        mView.setFocusable(true);
        mView.setClickable(true);

        mView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                postAction(ACTION_CLICK);
            }
        });
    }

    @Override
    protected void commonHandle(String action, Object[] params) {
        super.commonHandle(action, params);
        // Visibility follows mEnable as it stands after the parent's commonHandle has run: true
        // shows the tap layer and false removes it with GONE.
        if (mEnable) {
            VISIBLE();
        } else {
            GONE();
        }
    }

    @Override
    protected void performEvent(IVideo.Event event, Object... params) {
    }

    @Override
    protected void performNotify(String action, Object... params) {
        super.performNotify(action, params);
        // Only the two screen-mode actions change visibility here; every other action falls
        // through to the empty default.
        switch (action) {
            case "FullScreenComponent_switchFullScreen":
                GONE();
                break;
            case "FullScreenComponent_switchNormalScreen":
                VISIBLE();
                break;
            default:
                break;
        }
    }
}
