/*
 * Shows the video title at the top when the player switches to full screen, reading it from the
 * current video data each time; other filtered actions go only to the base class handling.
 */
package com.brivazo.videoplayer.component;

import android.widget.TextView;

import com.brivazo.videoplayer.IContext;
import com.brivazo.videoplayer.IVideo;
import com.brivazo.videoplayer.MessageFilter;
import com.brivazo.videoplayer.R;
import com.brivazo.videoplayer.component.base.Component;

@MessageFilter({ "BottomLayoutComponent_visible",
        "BottomLayoutComponent_gone", "FullScreenComponent_switchFullScreen",
        "FullScreenComponent_switchNormalScreen", "MGVideoView_videoDataChange",
        "MGVideoView_enableAllComponent" })
public class TopTitleComponent extends Component {

    private TextView mTitle;

    @Override
    public void onAttach(IContext videoContext) {
        super.onAttach(videoContext);
        setView(R.layout.subview_title);
        findView();
    }

    @Override
    protected void performNotify(String action, Object... params) {
        super.performNotify(action, params);
        if ("FullScreenComponent_switchFullScreen".equals(action)) {
            showTitle();
        }
    }

    @Override
    protected void performEvent(IVideo.Event event, Object... params) {

    }

    private void findView() {
        mTitle = (TextView) mView.findViewById(R.id.subview_title);
    }

    private void showTitle() {
        // Without a video the text is left as it was, but the title view is still made visible.
        if (mVideo != null) {
            final String title = mVideo.getVideoData().title;
            mTitle.setText(title);
        }
        VISIBLE(mTitle);
    }
}
