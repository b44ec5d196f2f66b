// Stand-in for the LeTV streaming player SDK (served by no registry): a frame holding the surface
// the picture is drawn on.
package com.letv.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

public class BaseSurfaceView extends FrameLayout {
    private SurfaceView mSurfaceView;

    public BaseSurfaceView(Context context) {
        this(context, null);
    }

    public BaseSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        reGetSurfaceView();
    }

    /** Puts a new surface in place of the old one and returns it. */
    public SurfaceView reGetSurfaceView() {
        if (mSurfaceView != null) {
            removeView(mSurfaceView);
        }
        mSurfaceView = new SurfaceView(getContext());
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return mSurfaceView;
    }

    public SurfaceView getSurfaceView() {
        return mSurfaceView;
    }
}
