package com.brivazo.videoplayer;

import android.content.Context;
import android.util.AttributeSet;

import com.brivazo.videoplayer.component.ClickComponent;
import com.brivazo.videoplayer.component.CoverComponent;
import com.brivazo.videoplayer.component.ErrorComponent;
import com.brivazo.videoplayer.component.IconComponent;
import com.brivazo.videoplayer.component.ProgressComponent;
import com.brivazo.videoplayer.component.bottom.SeekBarComponent;
import com.brivazo.videoplayer.component.bottom.SteepBottomComponent;

/**
 * A {@link VideoView} with the usual controls: taps on the picture, the loading indicator, the
 * cover (tap to play), the error message (tap to retry), the play/pause icon and the seek bar
 * below. Later components lie over earlier ones.
 */
public class DefaultVideoView extends VideoView {

    public DefaultVideoView(Context context) {
        this(context, null, 0);
    }

    public DefaultVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addComponent(new ClickComponent(),
                new ProgressComponent(),
                new CoverComponent(),
                new ErrorComponent(),
                new IconComponent(),
                new SteepBottomComponent(new SeekBarComponent()));
    }
}
