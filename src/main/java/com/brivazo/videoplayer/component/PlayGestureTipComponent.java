/*
 * Base for the gesture tip overlays: hides the tip view, once one is set, when playback completes
 * or the player is destroyed.
 */
package com.brivazo.videoplayer.component;

import android.view.View;

import com.brivazo.videoplayer.IVideo;
import com.brivazo.videoplayer.component.base.Component;

public class PlayGestureTipComponent extends Component {

	@Override
	protected void performEvent(IVideo.Event event, Object... params) {
		switch (event) {
		case onDestroy:
		case onComplete:
			if(mView != null) {
				mView.setVisibility(View.GONE);
			}
			break;
		}
	}
}
