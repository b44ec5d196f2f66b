/*
 * Shows and hides a loading indicator in response to player events. It appears when preparing,
 * buffering or seeking starts, if the component is enabled. It disappears when those finish, on
 * error, on destroy, or when the video data changes. The indicator comes from the inflated layout
 * unless setProgressBar replaces it.
 */
package com.brivazo.videoplayer.component;

import android.view.View;
import android.widget.RelativeLayout;

import com.brivazo.uikit.progressbar.IMGProgressBar;
import com.brivazo.uikit.progressbar.MGProgressbar;
import com.brivazo.videoplayer.IContext;
import com.brivazo.videoplayer.IVideo;
import com.brivazo.videoplayer.MessageFilter;
import com.brivazo.videoplayer.R;
import com.brivazo.videoplayer.component.base.Component;

@MessageFilter({ "MGVideoView_videoDataChange",
        "MGVideoView_enableAllComponent" })
public class ProgressComponent extends Component {

    private IMGProgressBar mProgressBar;

    @Override
    public void onAttach(IContext videoContext) {
        super.onAttach(videoContext);
        setView(R.layout.subview_progress);
        findView();
    }

    public void setProgressBar(IMGProgressBar progressBar) {
        this.mProgressBar = progressBar;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, so the replacement bar is centered in its parent.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        setView((View) mProgressBar, params);
    }

    @Override
    protected void performEvent(IVideo.Event event, Object... params) {
        // Events are ignored until a bar exists.
        if (mProgressBar != null) {
            switch (event) {
                case onPrepareStart:
                case onBufferStart:
                case onSeekStart:
                    // A disabled component never shows the bar, but it still hides the bar on
                    // every ending event.
                    if (mEnable) {
                        mProgressBar.showProgress();
                    }
                    break;
                case onPrepareComplete:
                case onSeekComplete:
                case onBufferEnd:
                case onDestroy:
                case onError:
                    mProgressBar.hideProgress();
                    break;
                case onPauseSeekComplete:
                    mProgressBar.hideProgress();
                    break;
            }
        }
    }

    @Override
    protected void commonHandle(String action, Object[] params) {
        super.commonHandle(action, params);
        // After the base handling, a disabled state hides the bar.
        if (!mEnable) {
            mProgressBar.hideProgress();
        }
    }

    @Override
    protected void performNotify(String action, Object... params) {
        super.performNotify(action, params);
        if (mProgressBar != null) {
            switch (action) {
                case "MGVideoView_videoDataChange":
                    mProgressBar.hideProgress();
                    break;
            }
        }
    }

    private void findView() {
        // The progressBar view in the layout must be an MGProgressbar, otherwise this cast fails.
        mProgressBar = (MGProgressbar) mView.findViewById(R.id.progressBar);
    }

}
