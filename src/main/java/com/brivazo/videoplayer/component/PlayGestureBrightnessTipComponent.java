/*
 * Shows a brightness tip during a brightness gesture. The start action shows it and the end action
 * hides it. Each adjust action applies the new brightness to the video and fills the indicator to
 * match, using a ClipDrawable level snapped down to multiples of LEVEL_STEP_DELTA.
 */
package com.brivazo.videoplayer.component;

import android.graphics.drawable.ClipDrawable;
import android.view.View;
import android.widget.ImageView;

import com.brivazo.videoplayer.IContext;
import com.brivazo.videoplayer.MessageFilter;
import com.brivazo.videoplayer.R;

@MessageFilter({
        "action_gesture_adjust_brightness_start",
        "action_gesture_adjust_brightness",
        "action_gesture_adjust_brightness_end",
})
public class PlayGestureBrightnessTipComponent extends PlayGestureTipComponent {

    // ClipDrawable level range: 0~10000
    private static final float LEVEL_MAX = 10000;
    private static final float LEVEL_STEPS = 14;
    private static final float LEVEL_STEP_DELTA = 714.0F;
    // activity window brightness range: 0.0~1.0
    private static final float MAX_BRIGHTNESS = 1;
    private ImageView mIvIcon;
    private ImageView mIvValue;
    private ClipDrawable mClipDrawableValue;

    @Override
    public void onAttach(IContext videoContext) {
        super.onAttach(videoContext);
        setView(R.layout.subview_gesture_volume_brightness);
        findView();
    }

    @Override
    protected void performNotify(String action, Object... params) {
        super.performNotify(action, params);
        switch (action) {
            case "action_gesture_adjust_brightness_start":
                mView.setVisibility(View.VISIBLE);
                break;
            case "action_gesture_adjust_brightness":
                // params[0] is cast to float, so it must be a boxed Float; any other type makes
                // the cast throw.
                float brightness = (float) params[0];
                mVideo.setBrightness(brightness);

                float levelF = LEVEL_MAX * brightness / MAX_BRIGHTNESS;
                // Truncating to whole steps snaps the level down: brightness 0.5 gives 5000, 5000
                // / 714 truncates to 7, and 7 × 714 = 4998; full brightness gives 14 steps, or
                // 9996. The clamps catch values outside 0 to 1.
                int level = (int) (levelF / LEVEL_STEP_DELTA);
                level = Math.round(level * LEVEL_STEP_DELTA);
                if (level < 0) {
                    level = 0;
                }
                if (level > LEVEL_MAX) {
                    level = (int) LEVEL_MAX;
                }
                mClipDrawableValue.setLevel(level);
                break;
            case "action_gesture_adjust_brightness_end":
                mView.setVisibility(View.GONE);
                break;
        }
    }

    private void findView() {
        mIvIcon = (ImageView) mView.findViewById(R.id.iv_icon);
        // The icon is set as the background, while the value image's drawable must be a
        // ClipDrawable or the cast fails.
        mIvIcon.setBackgroundResource(R.drawable.videoplayer_gesture_ic_brightness);
        mIvValue = (ImageView) mView.findViewById(R.id.iv_value);
        mClipDrawableValue = (ClipDrawable) mIvValue.getDrawable();
    }
}
