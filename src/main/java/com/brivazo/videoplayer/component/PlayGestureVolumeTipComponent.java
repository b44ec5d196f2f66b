/*
 * Shows the volume tip during vertical volume gestures. It applies each posted volume to the
 * player and draws it as a clipped bar image, with a mute icon at zero.
 */
package com.brivazo.videoplayer.component;

import android.graphics.drawable.ClipDrawable;
import android.view.View;
import android.widget.ImageView;

import com.brivazo.videoplayer.IContext;
import com.brivazo.videoplayer.MessageFilter;
import com.brivazo.videoplayer.R;

@MessageFilter({ PlayGestureComponent.ACTION_GESTURE_ADJUST_VOLUME_START,
		PlayGestureComponent.ACTION_GESTURE_ADJUST_VOLUME,
		PlayGestureComponent.ACTION_GESTURE_ADJUST_VOLUME_END })
public class PlayGestureVolumeTipComponent extends PlayGestureTipComponent {

	// 通过计算画面的进度实现进度条的效果
	private static final float MAX_VOLUME = 1F;// 上层设置的音量最大值
	// ClipDrawable levels run from 0 to 10000; the bar is drawn in steps of 714.
	private static final float LEVEL_MAX = 10000F;// ClipDrawble中Level的最大值
	private static final float LEVEL_STEPS = 14F;
	private static final float LEVEL_STEP_DELTA = 714F;

	private ImageView mIvIcon;
	private ImageView mIvValue;

	private ClipDrawable mClipDrawableValue;

	@Override
	public void onAttach(IContext videoContext) {
		super.onAttach(videoContext);
		setView(R.layout.subview_gesture_volume_brightness);
		findView();
	}

	private void findView() {
		mIvIcon = (ImageView) mView.findViewById(R.id.iv_icon);
		mIvIcon.setBackgroundResource(R.drawable.videoplayer_gesture_ic_volume);

		mIvValue = (ImageView) mView.findViewById(R.id.iv_value);

		// The iv_value image must hold a ClipDrawable, otherwise this cast fails.
		mClipDrawableValue = (ClipDrawable) mIvValue.getDrawable();
	}

	@Override
	protected void performNotify(String action, Object... params) {
		super.performNotify(action, params);
		switch (action) {
		case PlayGestureComponent.ACTION_GESTURE_ADJUST_VOLUME_START:
			mView.setVisibility(View.VISIBLE);
			break;
		case PlayGestureComponent.ACTION_GESTURE_ADJUST_VOLUME:
			final float volume = (Float) params[0];// 左右1.0
			mVideo.setVolume(volume);

			// Exact zero only; the gesture component clamps volume at 0, so sliding to the bottom
			// reaches it.
			if (volume == 0F) {
				mIvIcon.setBackgroundResource(R.drawable.videoplayer_gesture_ic_mute);
			} else {
				mIvIcon.setBackgroundResource(R.drawable.videoplayer_gesture_ic_volume);
			}

			// Volume is snapped down to a multiple of 714. For 0.5, 5000 / 714 = 7.0 → 7 × 714 =
			// 4998; for 1.0 the result is 14 × 714 = 9996, so the bar never quite fills.
			int level = Math
					.round((int) ((volume * LEVEL_MAX / MAX_VOLUME) / LEVEL_STEP_DELTA)
							* LEVEL_STEP_DELTA);
			if (level < 0) {
				level = 0;
			}
			if (level > LEVEL_MAX) {
				level = (int) LEVEL_MAX;
			}
			mClipDrawableValue.setLevel(level);

			break;
		case PlayGestureComponent.ACTION_GESTURE_ADJUST_VOLUME_END:
			mView.setVisibility(View.GONE);
			break;
		}
	}
}
