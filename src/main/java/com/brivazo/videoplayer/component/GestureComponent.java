/*
 * Turns touches on the video area into broadcast actions. A tap posts ACTION_CLICK; a drag posts a
 * start action, then repeated slide actions carrying a target time, then an end action with the
 * final target. Touch events are passed to a GestureHandler, which calls the listener methods
 * here. The target is the current position moved by a share of the total length, scaled by how far
 * x runs across the screen width.
 */
package com.brivazo.videoplayer.component;

import android.view.MotionEvent;
import android.view.View;

import com.brivazo.videoplayer.IContext;
import com.brivazo.videoplayer.IVideo;
import com.brivazo.videoplayer.MessageFilter;
import com.brivazo.videoplayer.R;
import com.brivazo.videoplayer.component.base.Component;
import com.brivazo.videoplayer.util.GestureHandler;

@MessageFilter({"MGVideoView_enableAllComponent"})
@Deprecated
public class GestureComponent extends Component implements GestureHandler.OnGestureListener {

    /**
     * 当视频播放区域点击后, 会全局广播此消息
     */
    public static final String ACTION_CLICK = "GestureSubView_click";

    /**
     * 当视频播放区域被滑动时, 会全局布此消息
     * 参数列表:
     * 1. long 滑动到的具体时间
     */
    public static final String ACTION_SLIDE = "GestureSubView_slide";
    public static final String ACTION_SLIDE_END = "GestureSubView_slideEnd";
    public static final String ACTION_SLIDE_START = "GestureSubView_slideStart";

    private static final float RATE = 0.5F;
    private GestureHandler mGestureHandler;
    private int mScreenWidth;

    public GestureComponent() {
        sendAction = false;
    }

    @Override
    public void onClick() {
        postAction(ACTION_CLICK);
    }

    boolean sendAction;

    @Override
    public void onSlide(float x, float y, float deltax, float deltay) {
        // Slide actions begin only once |x| exceeds 10, then continue for the rest of the drag
        // even if x falls back; onSlideStart clears the flag for the next drag.
        if (!sendAction && Math.abs(x) > 10) {
            sendAction = true;
        }
        if (sendAction) {
            postAction(ACTION_SLIDE, getTargetTime(x));
        }
    }

    @Override
    public void onSlideStart() {
        sendAction = false;
        postAction(ACTION_SLIDE_START);
    }

    @Override
    public void onSlideEnd(float x, float y) {
        // The end action is posted even when no slide action was, so a short drag still reports a
        // target.
        postAction(ACTION_SLIDE_END, getTargetTime(x));
    }

    @Override
    public void onAttach(IContext videoContext) {
        super.onAttach(videoContext);
        setView(R.layout.subview_gesture);
        mView.setFocusable(true);
        mView.setClickable(true);
        // The width is read once at attach; getTargetTime divides by it.
        mScreenWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
        initListener();
    }

    private void playOrPause() {
        if (mVideo.isPlaying()) {
            mVideo.pause();
        } else {
            mVideo.play();
        }
    }

    private void initListener() {
        mGestureHandler = new GestureHandler(this);

        mView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureHandler.proxyTouchEvent(event);
            }
        });
    }

    @Override
    protected void performEvent(IVideo.Event event, Object... params) {
    }

    protected long getTargetTime(float lastX) {
        float rate = (lastX) / mScreenWidth;
        long cur = mVideo.getCurTime();
        long total = mVideo.getTotalTime();
        // Example: x of 540 on a 1080-pixel screen gives a rate of 0.5; at 60,000 ms into a
        // 200,000 ms video the target is 60,000 + 200,000 × 0.5 × 0.5 = 110,000 ms. Results are
        // then clamped to 0 and to the total length.
        long target = (long) (cur + total * rate * RATE);
        if (target < 0) {
            target = 0;
        }

        if (target > total) {
            target = total;
        }

        return target;
    }
}
