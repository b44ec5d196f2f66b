/*
 * Shows a time tip during horizontal seek gestures. It appears on seek start and, while the slide
 * moves, shows a forward or backward icon with "current / total". On seek end it seeks the player
 * to the final time and hides.
 */
package com.brivazo.videoplayer.component;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivazo.videoplayer.IContext;
import com.brivazo.videoplayer.MessageFilter;
import com.brivazo.videoplayer.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@MessageFilter({ PlayGestureComponent.ACTION_GESTURE_SEEK_START,
        PlayGestureComponent.ACTION_GESTURE_SEEK_FORWARD,
        PlayGestureComponent.ACTION_GESTURE_SEEK_BACKWARD,
        PlayGestureComponent.ACTION_GESTURE_SEEK_END })
public class PlayGestureTimeTipComponent extends PlayGestureTipComponent {

    private static final String TAG = "PlayGestureTimeTipCompo";

    private static final String TIME_FORMAT = "mm:ss";

    // One Date and one formatter are reused for every update. The formatter's pattern is switched
    // before each format, so the current and total strings each get their own width.
    private final Date mDate = new Date();

    // Counted from zero in GMT; an hour or more adds the hours, so 3725000 ms shows "01:02:05".
    private final SimpleDateFormat mFormat = new SimpleDateFormat(TIME_FORMAT,
            Locale.getDefault());

    private ImageView mIvPlayTime;
    private TextView mTvPlayTime;

    @Override
    public void onAttach(IContext videoContext) {
        super.onAttach(videoContext);
        // GMT keeps a time value of 0 at 00:00 whatever the device zone, so millisecond offsets
        // format as durations.
        mFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        setView(R.layout.subview_gesture_playtime);
        findView();
    }

    private void findView() {
        mIvPlayTime = (ImageView) mView.findViewById(R.id.iv_playtime);
        mTvPlayTime = (TextView) mView.findViewById(R.id.tv_playtime);
    }

    @Override
    protected void performNotify(String action, Object... params) {
        super.performNotify(action, params);
        switch (action) {
            case PlayGestureComponent.ACTION_GESTURE_SEEK_FORWARD:
            case PlayGestureComponent.ACTION_GESTURE_SEEK_BACKWARD:
                Log.d(TAG, "performNotify: "+action);
                if(action.equals(PlayGestureComponent.ACTION_GESTURE_SEEK_FORWARD)) {
                    mIvPlayTime
                            .setBackgroundResource(R.drawable.videoplayer_gesture_ic_forward);
                }else {
                    mIvPlayTime
                            .setBackgroundResource(R.drawable.videoplayer_gesture_ic_backward);
                }
                // The parameter must be a Long; the gesture component posts the long target time
                // from getTargetPlayTime.
                final long currentTime = (Long) params[0];
                mDate.setTime(currentTime);
                // 3600000 ms is one hour: 125000 shows "02:05", while 4000000 shows "01:06:40".
                mFormat.applyPattern(currentTime >= 3600000L ? "HH:mm:ss" : TIME_FORMAT);
                final String currentStrTime = mFormat.format(mDate);

                mDate.setTime(mVideo.getTotalTime());
                mFormat.applyPattern(mVideo.getTotalTime() >= 3600000L ? "HH:mm:ss" : TIME_FORMAT);
                final String totalStrTime = mFormat.format(mDate);

                mTvPlayTime.setText(currentStrTime + " / " + totalStrTime);
                break;
            case PlayGestureComponent.ACTION_GESTURE_SEEK_START:
                mView.setVisibility(View.VISIBLE);
                break;
            case PlayGestureComponent.ACTION_GESTURE_SEEK_END:
                // The end action carries the final target time, which is applied here before the
                // tip hides.
                final long targetTime = (Long) params[0];
                mVideo.seekTo(targetTime);
                mView.setVisibility(View.GONE);
                break;
        }
    }
}
