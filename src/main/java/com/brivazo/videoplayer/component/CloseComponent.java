/*
 * Shows a close icon whose click broadcasts ACTION_CLOSE for other parts of the player to act on.
 * Attaching inflates the layout, looks up the icon, then sets its listener, in that order because
 * each step needs the one before it.
 */
package com.brivazo.videoplayer.component;

import android.view.View;
import android.widget.ImageView;

import com.brivazo.videoplayer.IContext;
import com.brivazo.videoplayer.IVideo;
import com.brivazo.videoplayer.MessageFilter;
import com.brivazo.videoplayer.R;
import com.brivazo.videoplayer.component.base.Component;

@MessageFilter({
        "BottomLayoutComponent_visible",
        "BottomLayoutComponent_gone",
        "FullScreenComponent_switchFullScreen",
        "FullScreenComponent_switchNormalScreen",
        "MGVideoView_videoDataChange",
        "MGVideoView_enableAllComponent"})
public class CloseComponent extends Component {

    public static final String ACTION_CLOSE = "CloseSubView_close";
    private ImageView mClose;
    private boolean isFullScreen;

    @Override
    public void onAttach(IContext videoContext) {
        super.onAttach(videoContext);
        setView(R.layout.subview_close);
        // findView must run after setView because it searches mView, and before initListener
        // because that dereferences mClose.
        findView();
        initListener();
    }

    private void initListener() {
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postAction(ACTION_CLOSE);
            }
        });
    }


    @Override
    protected void performNotify(String action, Object... params) {
        // Only the parent's handling runs; none of the listed actions get extra behaviour in this
        // class.
        super.performNotify(action, params);
    }

    @Override
    protected void performEvent(IVideo.Event event, Object... params) {
    }


    private void findView() {
        mClose = (ImageView) mView.findViewById(R.id.close);
    }
}
