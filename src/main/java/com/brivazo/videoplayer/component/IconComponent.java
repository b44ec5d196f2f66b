/*
 * Shows the play/pause icon, which toggles playback when clicked. Playback events set its
 * visibility: it shows when paused, finished, destroyed, initialised or after a paused seek, and
 * hides while preparing, resuming or seeking, and on error. New video data shows it, and the end
 * of seek-bar tracking hides it unless the last state was destroy or complete.
 */
package com.brivazo.videoplayer.component;

import android.view.View;
import android.widget.ImageView;

import com.brivazo.videoplayer.IContext;
import com.brivazo.videoplayer.IVideo;
import com.brivazo.videoplayer.MessageFilter;
import com.brivazo.videoplayer.R;
import com.brivazo.videoplayer.component.base.Component;

@MessageFilter({"SeekBarSubView_track_stop", "MGVideoView_videoDataChange", "MGVideoView_enableAllComponent"})
public class IconComponent extends Component {

    private ImageView mIcon;

    @Override
    public void onAttach(IContext videoContext) {
        super.onAttach(videoContext);
        setView(R.layout.subview_icon);
        findView();
        initListener();
    }

    private void initListener() {
        mIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click checks isPlaying at that moment, so the same icon both pauses and
                // resumes.
                if (mVideo.isPlaying()) {
                    mVideo.pause();
                } else {
                    mVideo.play();
                }
            }
        });
    }

    @Override
    protected void performNotify(String action, Object... params) {
        super.performNotify(action, params);
        if ("SeekBarSubView_track_stop".equals(action)) {
            // When the user lets go of the seek bar the icon hides, except when the last recorded
            // state is onDestroy or onComplete; it is then left as it was.
            if (mCurrentVideoState != IVideo.Event.onDestroy && mCurrentVideoState != IVideo.Event.onComplete) {
                GONE();
            }
        } else if ("MGVideoView_videoDataChange".equals(action)) {
            VISIBLE();
        }
    }

    @Override
    protected void performEvent(IVideo.Event event, Object... params) {
        switch (event) {
            case onPauseSeekComplete:
            case onPause:
            case onComplete:
            case onDestroy:
            case onInit:
                VISIBLE();
                break;
            case onPrepareStart:
            case onError:
            case onResume:
            case onSeekStart:
            case onSeekComplete:
                GONE();
                break;
        }
    }

    private void findView() {
        mIcon = (ImageView) mView.findViewById(R.id.icon);
    }
}
