/*
 * Drives the bottom progress bar and its elapsed and total time labels from the video's progress
 * events, and turns user drags into seeks. The bar works on a 0..100 scale while mMaxProgress
 * holds the total in milliseconds, so each conversion scales by mMaxProgress / 100. Two flags,
 * isTracking for a finger on the bar and isSliding for a gesture seek, stop progress events from
 * moving the bar while either is set. Drag positions are also announced to other components
 * through postAction.
 */
package com.brivazo.videoplayer.component.bottom;

import android.widget.SeekBar;
import android.widget.TextView;

import com.brivazo.videoplayer.IContext;
import com.brivazo.videoplayer.IVideo;
import com.brivazo.videoplayer.MessageFilter;
import com.brivazo.videoplayer.R;
import com.brivazo.videoplayer.component.base.Component;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * desc: 底部进度控制器
 */
// 过滤一些手势留下的action, 免得复杂化.
@MessageFilter({
        "GestureSubView_slide",
        "GestureSubView_slideStart",
        "GestureSubView_slideEnd",
        "action_gesture_seek_start",
        "action_gesture_seek_forward",
        "action_gesture_seek_backward",
        "action_gesture_seek_end"
})
public class SeekBarComponent extends Component {

    // Posted while dragging, with the target position and the total, both in milliseconds.
    public static final String ACTION_TRACK = "SeekBarSubView_track";
    public static final String ACTION_TRACK_START = "SeekBarSubView_track_start";
    public static final String ACTION_TRACK_STOP = "SeekBarSubView_track_stop";

    private static final String TIME_FORMAT = "mm:ss";

    private SeekBar mSeekBar;
    private TextView mProgressText, mTotalText;
    // Total duration in milliseconds. It stays 0 until a progress event reports a positive total.
    private long mMaxProgress;
    private boolean isTracking = false;
    private boolean isSliding = false;
    // Reused for every label, so formatting a time needs no new Date.
    private final Date mDate = new Date();
    private final SimpleDateFormat mFormat
            = new SimpleDateFormat(TIME_FORMAT, Locale.getDefault());

    @Override
    public void onAttach(IContext videoContext) {
        super.onAttach(videoContext);
        // GMT keeps the local offset out of the output, so a millisecond count prints as elapsed
        // time: 65000 becomes 01:05.
        mFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        setView(R.layout.subview_bottom_seekbar);
        findView();
        initListener();
    }

    public void setSeekBarDrawable(int id) {
        if (mSeekBar != null) {
            mSeekBar.setProgressDrawable(mSeekBar.getResources().getDrawable(id));
        }
    }

    private void initListener() {
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser) {
                if (fromUser) {
                    // Maps the 0..100 bar position back to milliseconds. Progress 40 with a 200000
                    // ms total gives 80000, shown as 01:20.
                    int current = (int) (progress * mMaxProgress / 100);
                    setCurrentTime(current);
                    postAction(ACTION_TRACK, (long) current, mMaxProgress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTracking = true;
                postAction(ACTION_TRACK_START);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Cleared before the state check, so progress updates resume even when no seek
                // follows.
                isTracking = false;
                // 视频已销毁或已播放完成时不再 seek
                if(mCurrentVideoState != IVideo.Event.onDestroy 
                        && mCurrentVideoState != IVideo.Event.onComplete){ 
                    postAction(ACTION_TRACK_STOP);
                    // Uses the same scale as during the drag, read from the bar's final position.
                    long position = (int) (seekBar.getProgress() * mMaxProgress / 100);
                    mVideo.seekTo(position);
                }
            }
        });
    }

    @Override
    protected void performEvent(IVideo.Event event, Object... params) {
        if (mView == null) {
            return;
        }

        // Initial and ending states reset the bar and the elapsed label to zero.
        switch (event) {
            case onInit:
            case onDestroy:
            case onError:
            case onComplete:
                setCurrentTime(0);
                break;
            case onProgress:
                // params hold the current position, the total and the buffered position in
                // milliseconds, in that order. The total is set first so the position is checked
                // against the new range.
                if (!isTracking && ! isSliding) {
                    setTotalTime((Long) params[1]);
                    setCurrentTime((Long) params[0]);
                }
                // Buffering keeps updating even while the user drags or slides.
                setBuffer((Long) params[2]);
                break;
            default:
                break;
        }
    }

    private void setBuffer(long buffer) {
        if (mSeekBar != null && buffer >= 0 && buffer <= mMaxProgress) {
            // Buffered position as a share of the total: 50000 of 200000 gives a secondary
            // progress of 25.
            float rate = buffer / (float) mMaxProgress;
            mSeekBar.setSecondaryProgress((int) (100 * rate));
        }
    }

    // 事件截流
    @Override
    protected void performNotify(String action, Object... params) {
        super.performNotify(action, params);
        // 若开始快捷滑动，便不刷新进度条
        if ("GestureSubView_slideStart".equals(action)
                || "action_gesture_seek_start".equals(action)) {
            isSliding = true;
        } else if ("GestureSubView_slideEnd".equals(action)
                || "action_gesture_seek_end".equals(action)) {
            isSliding = false;
            // When a gesture ends, its final position in params[0], in milliseconds, becomes the
            // seek target.
            mVideo.seekTo((Long) params[0]);
        } else if ("GestureSubView_slide".equals(action)
                || "action_gesture_seek_forward".equals(action)
                || "action_gesture_seek_backward".equals(action)) {
            // During a gesture, the bar and the label follow the gesture position instead of
            // playback.
            setCurrentTime((Long) params[0]);
        }
    }

    // Values outside 0..mMaxProgress leave the bar and both texts untouched. An hour or more adds
    // the hours, so 3725000 ms shows 01:02:05.
    private void setCurrentTime(long current) {
        if (current >= 0 && current <= mMaxProgress) {
            if (mSeekBar != null) {
                float rate = current / (float) mMaxProgress;
                mSeekBar.setProgress((int) (100 * rate));
            }
            if (mProgressText != null) {
                mDate.setTime(current);
                mFormat.applyPattern(current >= 3600000L ? "HH:mm:ss" : TIME_FORMAT);
                mProgressText.setText(mFormat.format(mDate));
            }
            if (mTotalText != null){
                // The total label is refreshed only together with the elapsed one, so it changes
                // only when a valid position arrives.
                mDate.setTime(mMaxProgress);
                mFormat.applyPattern(mMaxProgress >= 3600000L ? "HH:mm:ss" : TIME_FORMAT);
                mTotalText.setText(mFormat.format(mDate));
            }
        }
    }

    private void setTotalTime(long total) {
        // Only a changed, positive total is kept. The bar maximum stays 100 because positions are
        // shown as percentages.
        if (mMaxProgress != total && total > 0) {
            mMaxProgress = total;
            if (mSeekBar != null) {
                mSeekBar.setMax(100);
            }
        }
    }

    private void findView() {
        mProgressText = (TextView) mView.findViewById(R.id.player_progress_text);
        mTotalText = (TextView) mView.findViewById(R.id.player_total_progress_text);
        mSeekBar = (SeekBar) mView.findViewById(R.id.player_progressbar);
    }
}
