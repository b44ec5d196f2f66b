/*
 * Shows a time tip while the user drags the seek bar or slides across the video. Start actions
 * show it and stop or end actions hide it. Seek-bar tracking shows the tracked time; a slide shows
 * target and total time, with a back or forward icon chosen by comparing the target with the
 * current time. One Date and one SimpleDateFormat are reused for every format.
 */
package com.brivazo.videoplayer.component;

import android.widget.ImageView;
import android.widget.TextView;

import com.brivazo.videoplayer.IContext;
import com.brivazo.videoplayer.IVideo;
import com.brivazo.videoplayer.MessageFilter;
import com.brivazo.videoplayer.R;
import com.brivazo.videoplayer.component.base.Component;
import com.brivazo.videoplayer.util.VideoLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@MessageFilter({
        "SeekBarSubView_track",
        "SeekBarSubView_track_start",
        "SeekBarSubView_track_stop",
        GestureComponent.ACTION_SLIDE,
        GestureComponent.ACTION_SLIDE_START,
        GestureComponent.ACTION_SLIDE_END,
        "MGVideoView_enableAllComponent"
})
public class MessageComponent extends Component {

    private TextView mMessage;
    private ImageView mIcon;
    private Date mDate;
    private SimpleDateFormat mFormat;

    @Override
    public void onAttach(IContext videoContext) {
        super.onAttach(videoContext);
        mDate = new Date();
        // Counted from zero in GMT; an hour or more adds the hours, so 3,725,000 ms shows "01:02:05".
        mFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
        mFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        setView(R.layout.subview_message);
        findView();
    }

    private void setMessage(String format, Object... params) {
        if (null != mMessage) {
            mMessage.setText(String.format(format, params));
        }
    }

    @Override
    protected void performNotify(String action, Object... params) {
        super.performNotify(action, params);
        if ("SeekBarSubView_track".equals(action)) {
            // The first parameter must be a boxed Long; any other type makes the cast throw.
            long cur = (long) params[0];
            setMessage(formatTime(cur));
        } else if ("SeekBarSubView_track_start".equals(action)
                || GestureComponent.ACTION_SLIDE_START.equals(action)) {
            VISIBLE();
        } else if ("SeekBarSubView_track_stop".equals(action)
                || GestureComponent.ACTION_SLIDE_END.equals(action)) {
            GONE();
        } else if (GestureComponent.ACTION_SLIDE.equals(action)) {
            long target = (long) params[0];
            // Example: sliding to 30,000 ms while at 45,000 ms picks the back icon; a target equal
            // to the current time counts as forward.
            if (target < mVideo.getCurTime()) {
                mIcon.setImageResource(R.drawable.videoplayer_back);
            } else {
                mIcon.setImageResource(R.drawable.videoplayer_forward);
            }

            long total = mVideo.getTotalTime();
            // With a 110,000 ms target and a 200,000 ms total the text reads "01:50 / 03:20".
            setMessage("%s / %s", formatTime(target), formatTime(total));
        }

        VideoLog.i("Notify Message: %s", action);
    }

    private String formatTime(long time) {
        mDate.setTime(time);
        // The pattern is reapplied on every call because the shared formatter may still hold the
        // other pattern from the previous call.
        mFormat.applyPattern(time >= 3600000L ? "HH:mm:ss" : "mm:ss");
        return mFormat.format(mDate);
    }

    @Override
    protected void performEvent(IVideo.Event event, Object... params) {
    }


    private void findView() {
        mIcon = (ImageView) mView.findViewById(R.id.icon);
        mMessage = (TextView) mView.findViewById(R.id.message);
    }
}
