/*
 * Keeps the bottom-left control in step with playback. A tap toggles between play and pause, and
 * each video event swaps between an icon and a loading spinner. onAttach finds both views before
 * performEvent uses them.
 */
package com.brivazo.videoplayer.component.bottom;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.brivazo.videoplayer.IContext;
import com.brivazo.videoplayer.IVideo;
import com.brivazo.videoplayer.R;
import com.brivazo.videoplayer.component.base.Component;

/**
 * desc: 左下角暂停/播放控制器，播放状态显示暂停按钮，暂停状态显示播放按钮，非常简单
 */
public class LeftBottomIconComponent extends Component {

    private ImageView mIcon;
    private ProgressBar mProgressBar;

    /**
     * The order matters: setView must come before findView, which reads mView, and findView must
     * come before initListener, which uses mIcon.
     */
    @Override
    public void onAttach(IContext videoContext) {
        super.onAttach(videoContext);
        setView(R.layout.subview_bottom_leftbottomicon);
        findView();
        initListener();
    }

    private void initListener() {
        mIcon.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The video is asked for its state on each tap, so no local flag can drift out of
                // step with it.
                if (mVideo.isPlaying()) {
                    mVideo.pause();
                } else {
                    mVideo.play();
                }
            }
        });
    }

    @Override
    protected void performEvent(IVideo.Event event, Object... params) {

        // The icon shows what a tap would do: the play image while paused and the pause image
        // otherwise. Events not listed leave both views as they are.
        switch (event) {
            case onPauseSeekComplete:
                GONE(mProgressBar);
                mIcon.setImageResource(R.drawable.videoplayer_icon_play);
                VISIBLE(mIcon);
                break;
            case onSeekComplete:
            case onResume:
                GONE(mProgressBar);
                mIcon.setImageResource(R.drawable.videoplayer_icon_pause);
                VISIBLE(mIcon);
                break;
            // Unlike the other cases, this one leaves the spinner as it is.
            case onPause:
                mIcon.setImageResource(R.drawable.videoplayer_icon_play);
                VISIBLE(mIcon);
                break;
            case onSeekStart:
            case onPrepareStart:
            case onBufferStart:
                GONE(mIcon);
                VISIBLE(mProgressBar);
                break;
            case onPrepareComplete:
            case onDestroy:
            case onBufferEnd:
            case onError:
                GONE(mProgressBar);
                mIcon.setImageResource(R.drawable.videoplayer_icon_pause);
                VISIBLE(mIcon);
                break;
        }
    }

    private void findView() {
        mIcon = (ImageView) mView.findViewById(R.id.icon);
        mProgressBar = (ProgressBar) mView.findViewById(R.id.progressBar);
    }
}
