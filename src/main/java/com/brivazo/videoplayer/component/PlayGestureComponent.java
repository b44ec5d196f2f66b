/*
 * Turns touches on the player view into gestures. A tap posts a click action. A slide, once it
 * passes a distance threshold, is locked into one mode for its whole length: horizontal seek, or
 * vertical brightness or volume depending on which side of the view the slide is on.
 * GestureHandler receives the raw touches and calls back onSlideStart, onSlide, onSlideEnd and
 * onClick. Each mode posts a start action, value actions while the slide moves, and an end action
 * with the final value, and listening components show tips and may apply those values. Start time,
 * volume, brightness and position are captured when the mode is chosen, and every later value is
 * that start plus a share of the slide distance, clamped to its range.
 */
package com.brivazo.videoplayer.component;

import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ixronex.utils.ScreenTools;
import com.brivazo.videoplayer.IContext;
import com.brivazo.videoplayer.IVideo;
import com.brivazo.videoplayer.R;
import com.brivazo.videoplayer.component.base.Component;
import com.brivazo.videoplayer.util.BrightnessManager;
import com.brivazo.videoplayer.util.GestureHandler;
import com.brivazo.videoplayer.util.VolumeManager;

public class PlayGestureComponent extends Component implements
        GestureHandler.OnGestureListener {

    private static final String TAG = "PlaybackGestureComponen";
    public static final String ACTION_GESTURE_START = "action_gesture_start";
    public static final String ACTION_GESTURE_END = "action_gesture_end";
    public static final String ACTION_GESTURE_CLICK = "action_gesture_click";

    public static final String ACTION_GESTURE_SEEK_START = "action_gesture_seek_start";
    public static final String ACTION_GESTURE_SEEK_FORWARD = "action_gesture_seek_forward";
    public static final String ACTION_GESTURE_SEEK_BACKWARD = "action_gesture_seek_backward";
    public static final String ACTION_GESTURE_SEEK_END = "action_gesture_seek_end";

    public static final String ACTION_GESTURE_ADJUST_VOLUME_START = "action_gesture_adjust_volume_start";
    public static final String ACTION_GESTURE_ADJUST_VOLUME = "action_gesture_adjust_volume";
    public static final String ACTION_GESTURE_ADJUST_VOLUME_END = "action_gesture_adjust_volume_end";

    public static final String ACTION_GESTURE_ADJUST_BRIGHTNESS_START = "action_gesture_adjust_brightness_start";
    public static final String ACTION_GESTURE_ADJUST_BRIGHTNESS = "action_gesture_adjust_brightness";
    public static final String ACTION_GESTURE_ADJUST_BRIGHTNESS_END = "action_gesture_adjust_brightness_end";

    /**
     * Distance in dip a slide must exceed on either axis before a mode is chosen; it is converted
     * to pixels once, in decideGestureMoveThresholdIfNeeded.
     */
    private static final float GESTURE_MOVE_THRESHOLD = 40F;// dip
    /**
     * Each hit region spans 0.4 of the view width. On a 1000 px wide view, brightness takes x
     * 0–399 and volume takes x 600–999, so a vertical slide whose point lies in 400–599 when the
     * threshold is crossed picks no mode.
     */
    private static final float HIT_REGION_COEFFICIENT = 0.4F;// 相对与整个屏幕的宽度比列
    /**
     * Half the view height maps to the full 0–1 range of volume or brightness.
     */
    private static final float VOLUME_BRIGHTNESS_COEFFICIENT = 0.5F;// 相对于整个屏幕高度的比例

    /**
     * 是否开始分发事件
     */
    boolean sendAction = false;
    /**
     * 移动多少距离开始移动视频，每次至少移动时间比列的视频总时长
     */
    private float PLAY_TIME_FIXED_COEFFICIENT = 0.25F;
    /**
     * 快进快退的时间控制系数
     */
    private float PLAY_TIME_CONTROL_COEFFICIENT = 4;

    /**
     * MODE_NONE is chosen for a vertical slide outside both hit regions; the slide still counts as
     * started, but no mode actions or values are posted for it.
     */
    private enum GestureMode {
        MODE_NONE, MODE_SEEK, MODE_ADJUST_VOLUME, MODE_ADJUST_BRIGHTNESS
    }

    /**
     * Starts as MODE_SEEK but is overwritten on every slide that crosses the threshold; onSlideEnd
     * ignores it when no mode was chosen.
     */
    private GestureMode mGestureMode = GestureMode.MODE_SEEK;

    private GestureHandler mGestureHandler;

    // 开始移动的移动距离阈值
    private float mGestureMoveThreshold;

    // 开始手势时的时间点
    private long mGestureStartTime;

    // 开始手势时时间的亮度
    private float mGestureStartBrightness;

    // 开始手势时的音量
    private float mGestureStartVolume;

    // 开始手势时触摸点--x坐标
    private float mGestureStartX;

    // 开始手势时触摸点--y坐标
    private float mGestureStartY;

    // 亮度调节控制热区
    private Rect mRectHitTestBrightness;

    // 音量调节控制热区
    private Rect mRectHitTestVolume;

    /**
     * Time in ms that a slide across the full view width moves playback; reset to 0 at each seek
     * start and recomputed lazily from the total time.
     */
    private long mMaxAdjustedPlayTimeForEachGesture = 0;
    private float mPrevX;

    @Override
    public void onClick() {
        postAction(ACTION_GESTURE_CLICK);
    }

    @Override
    public void onSlide(float curX, float curY, float deltaX,
            float deltaY) {
         // Only the first move past the threshold on either axis picks the mode; later moves in
         // the same slide skip this block because sendAction stays true until onSlideEnd.
         if (!sendAction
                 && (Math.abs(deltaX) > mGestureMoveThreshold || Math
                 .abs(deltaY) > mGestureMoveThreshold)) {
             mGestureMode = decideGestureMode(curX, curY, deltaX, deltaY);
             switch (mGestureMode) {
                 case MODE_SEEK:
                     postAction(ACTION_GESTURE_SEEK_START);
                     // The start position is read from the player when the mode is chosen, so seek
                     // targets are offsets from where playback stood then.
                     mGestureStartTime = mVideo.getCurTime();
                     // Zero forces getTargetPlayTime to recompute the span from the current
                     // video's total time.
                     mMaxAdjustedPlayTimeForEachGesture = 0;
                     break;
                 case MODE_ADJUST_VOLUME:
                     postAction(ACTION_GESTURE_ADJUST_VOLUME_START);
                     mGestureStartVolume = VolumeManager.getInstance(
                             mVideoContext.getApplicationContext())
                             .getVolume();
                     break;
                 case MODE_ADJUST_BRIGHTNESS:
                     postAction(ACTION_GESTURE_ADJUST_BRIGHTNESS_START);
                     mGestureStartBrightness = BrightnessManager.getInstance(
                             mVideoContext.getApplicationContext())
                             .getBrightness();
                     break;
             }
             // ACTION_GESTURE_START follows the mode-specific start action and is posted for
             // MODE_NONE too.
             postAction(ACTION_GESTURE_START);
             // The start point is where the threshold was crossed, not where the finger first went
             // down; seek direction is judged against it.
             mGestureStartX = curX;
             mGestureStartY = curY;
             sendAction = true;
         }
        // Value actions are posted only while the video is playing; the start and end actions are
        // not gated this way.
        if (sendAction && mVideo != null && mVideo.isPlaying()) {
            postAppropriateAction(curX, curY, deltaX, deltaY);
        }
    }

    @Override
    public void onSlideStart() {
        decideGestureMoveThresholdIfNeeded();
    }

    /**
     * Zero means not yet computed, so the pixel value is worked out on the first slide and reused
     * after that.
     */
    private void decideGestureMoveThresholdIfNeeded() {
        if (mGestureMoveThreshold == 0) {
            mGestureMoveThreshold = ScreenTools.instance().dip2px(
                    GESTURE_MOVE_THRESHOLD);
        }
    }

    /**
     * 决定手势类型
     *
     * @param curX
     * @param curY
     * @param deltaX
     * @param deltaY
     */
    private GestureMode decideGestureMode(float curX, float curY,
            float deltaX, float deltaY) {
        final GestureMode gestureMode;
        // 水平手势
        if (Math.abs(deltaX) > Math.abs(deltaY)) {
            gestureMode = GestureMode.MODE_SEEK;
        } else {
            // The hit rects are built once, from the view size at the first vertical slide, and
            // kept afterwards.
            initHitTestRectsIfNeeded();
            // Brightness is tested first; coordinates are truncated to int for Rect.contains,
            // which includes the left and top edges but excludes the right and bottom.
            if (mRectHitTestBrightness.contains((int) curX, (int) curY)) {
                gestureMode = GestureMode.MODE_ADJUST_BRIGHTNESS;
            } else if (mRectHitTestVolume.contains((int) curX, (int) curY)) {
                gestureMode = GestureMode.MODE_ADJUST_VOLUME;
            } else {
                gestureMode = GestureMode.MODE_NONE;
            }
        }

        Log.d(TAG, "decideGestureMode: " + gestureMode + ",deltaX-" + deltaX
                + ",deltaY-" + deltaY);
        return gestureMode;
    }

    private void postAppropriateAction(float curX, float curY, float deltaX,
            float deltaY) {
        final String action;
        final Object param;
        switch (mGestureMode) {
            case MODE_SEEK:
                // Direction comes from the current x compared with the point where the mode was
                // chosen, while the target time comes from deltaX.
                if (curX > mGestureStartX) {
                    action = ACTION_GESTURE_SEEK_FORWARD;
                } else {
                    action = ACTION_GESTURE_SEEK_BACKWARD;
                }
                Log.d(TAG, "postAppropriateAction: "+ action + ",mGestureStartX:"+mGestureStartX);
                // The long target time is boxed to a Long for the listeners.
                param = getTargetPlayTime(deltaX);
                postAction(action, param);
                break;
            case MODE_ADJUST_BRIGHTNESS:
                param = getTargetBrightness(deltaY);
                action = ACTION_GESTURE_ADJUST_BRIGHTNESS;
                postAction(action, param);
                break;
            case MODE_ADJUST_VOLUME:
                param = getTargetVolume(deltaY);
                action = ACTION_GESTURE_ADJUST_VOLUME;
                postAction(action, param);
                break;
        }

    }

    private void initHitTestRectsIfNeeded() {
        if (mRectHitTestBrightness == null) {
            mRectHitTestBrightness = new Rect(0, 0,
                    (int) (mView.getWidth() * HIT_REGION_COEFFICIENT),
                    mView.getHeight());
        }

        if (mRectHitTestVolume == null) {
            mRectHitTestVolume = new Rect(mView.getWidth()
                    - (int) (mView.getWidth() * HIT_REGION_COEFFICIENT), 0,
                    mView.getWidth(), mView.getHeight());
        }
    }

    @Override
    public void onSlideEnd(float deltaX, float deltaY) {
        // The mode's end action runs only when the threshold was crossed; ACTION_GESTURE_END always
        // goes out. sendAction is cleared last so the next slide picks its mode again.
        switch (sendAction ? mGestureMode : GestureMode.MODE_NONE) {
            // The end target is computed the same way as the last value action, posted, then
            // applied to the player here.
            case MODE_SEEK:
                final long targetTime = getTargetPlayTime(deltaX);
                postAction(ACTION_GESTURE_SEEK_END, targetTime);
                mVideo.seekTo(targetTime);
                break;
            case MODE_ADJUST_BRIGHTNESS:
                postAction(ACTION_GESTURE_ADJUST_BRIGHTNESS_END,
                        getTargetBrightness(deltaY));
                break;
            case MODE_ADJUST_VOLUME:
                postAction(ACTION_GESTURE_ADJUST_VOLUME_END,
                        getTargetVolume(deltaY));
                break;
        }
        postAction(ACTION_GESTURE_END);
        sendAction = false;
    }

    /**
     * Player events are not handled; this component reacts only to touches.
     */
    @Override
    protected void performEvent(IVideo.Event event, Object... params) {
    }


    @Override
    public void onAttach(IContext videoContext) {
        super.onAttach(videoContext);
        setView(R.layout.subview_play_gesture);
        mView.setFocusable(true);
        mView.setClickable(true);
        // Must follow setView, since the touch listener is set on mView.
        initListener();
    }

    /***
     * Get the playing time you want to seek.
     *
     * @param deltaX
     *            moving distance in X axie-direction.
     * @return playing time you want to seek.
     */
    private long getTargetPlayTime(final float deltaX) {
        calculateMaxAdjustedPlayTimeForEachGestureIfNeeded();
        // Example: a total of 100000 ms gives a span of round(100000 × 0.25 × 4) = 100000 ms. On a
        // 1000 px wide view, deltaX 250 adds 25000, so a start of 30000 yields 55000, which is
        // then clamped to 0..total.
        long targetTime = mGestureStartTime
                + (int) (mMaxAdjustedPlayTimeForEachGesture * deltaX / mView
                .getWidth());

        if (targetTime < 0) {
            targetTime = 0;
        } else if (targetTime > mVideo.getTotalTime()) {
            targetTime = mVideo.getTotalTime();
        }
        Log.d(TAG, "getTargetPlayTime: mGestureStartTime("+mGestureStartTime+"),targetPlayTime("+targetTime+")");

        return targetTime;
    }

    private float getPlayTimeControlCoefficient() {
        return PLAY_TIME_CONTROL_COEFFICIENT;
    }

    private void calculateMaxAdjustedPlayTimeForEachGestureIfNeeded() {
        // The two coefficients multiply to 0.25 × 4 = 1, so one full-width slide spans the whole
        // duration. A total time of 0 leaves the span at 0, so this check repeats on every call.
        if (mMaxAdjustedPlayTimeForEachGesture == 0) {
            mMaxAdjustedPlayTimeForEachGesture = Math
                    .round((mVideo.getTotalTime() * PLAY_TIME_FIXED_COEFFICIENT)
                            * getPlayTimeControlCoefficient());
        }
    }

    /***
     * Get the brightness you want to set.
     *
     * @param deltaY
     *            moving distance in Y axie-direction.
     * @return brightness you want to set.
     */
    private float getTargetBrightness(final float deltaY) {
        // A negative deltaY raises the value. On an 800 px tall view, deltaY −200 adds 200 / 400 =
        // 0.5, so a start of 0.3 gives 0.8; the result is kept within 0..1.
        float targetBrightness = mGestureStartBrightness +
                (-deltaY * 1F / (mView.getHeight() * VOLUME_BRIGHTNESS_COEFFICIENT));
        if (targetBrightness < 0.0F) {
            targetBrightness = 0.0F;
        } else if (targetBrightness > 1.0F) {
            targetBrightness = 1.0F;
        }

        Log.d(TAG, "getTargetPlayTime: mGestureStartTime(" + mGestureStartTime
                + "),targetBrightness(" + targetBrightness + ")");
        return targetBrightness;
    }

    /***
     * Get the volume you want to set.
     *
     * @param deltaY
     *            moving distance in Y axie-direction.
     * @return volume you want to set.
     */
    private float getTargetVolume(final float deltaY) {
        // Same mapping as brightness, starting from the volume captured when the mode was chosen.
        float targetVolume = mGestureStartVolume
                + (-deltaY * 1F / (mView.getHeight() * VOLUME_BRIGHTNESS_COEFFICIENT));
        if (targetVolume < 0.0F) {
            targetVolume = 0.0F;
        } else if (targetVolume > 1.0F) {
            targetVolume = 1.0F;
        }

        Log.d(TAG, "getTargetPlayTime: mGestureStartTime(" + mGestureStartTime
                + "),targetVolume(" + targetVolume + ")");
        return targetVolume;
    }

    private void initListener() {
        // Every touch on the view goes through the handler, whose return value tells Android
        // whether the event was consumed.
        mGestureHandler = new GestureHandler(this);
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureHandler.proxyTouchEvent(event);
            }
        });
    }
}
