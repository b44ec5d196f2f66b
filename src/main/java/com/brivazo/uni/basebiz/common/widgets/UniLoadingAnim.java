/*
 * Acts as a pull-to-refresh header, switching between a background image shown while the user
 * drags and a frame animation shown while refreshing. The list calls pullToRefresh to turn on the
 * mask, onHeightUpdated as the pull distance changes, onTouchUp when the finger lifts, then
 * refreshing to start the animation and normal to stop it. The maskOn flag ties these calls
 * together: height updates resize the background only between pullToRefresh and onTouchUp or
 * refreshing.
 */
package com.brivazo.uni.basebiz.common.widgets;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.basebiz.R;
import com.garvebex.IExtendLoadingLayout;
import com.garvebex.ILoadingLayout;
import com.socks.library.KLog;

public class UniLoadingAnim extends RelativeLayout implements ILoadingLayout, IExtendLoadingLayout {

    private AnimationDrawable loadingDrawable;
    private ImageView imageView;
    private ImageView bgImageView;
    private View root;
    /**
     * True from pullToRefresh until onTouchUp or refreshing; gates the resizing in
     * onHeightUpdated.
     */
    private boolean maskOn = false;
    /**
     * Measured height of the animation image, captured when a pull starts and only logged.
     */
    private int mHeight;

    public UniLoadingAnim(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public UniLoadingAnim(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniLoadingAnim(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.u_base_biz_uni_loading_anim,
                this, true);
        root = findViewById(R.id.layout_root);
        imageView = (ImageView) findViewById(R.id.image);
        bgImageView = (ImageView) findViewById(R.id.header_bg_image);
        // Kept as a field so the state methods start and stop the same frames that imageView
        // shows.
        loadingDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.u_base_biz_ptr_indicator);
        imageView.setImageDrawable(loadingDrawable);
    }

    @Override
    public void pullToRefresh() {
        maskOn = true;
        mHeight = imageView.getMeasuredHeight();
        bgImageView.setVisibility(VISIBLE);
        imageView.setVisibility(INVISIBLE);
        KLog.d("zcc", "mHeight :::" + mHeight);
    }

    @Override
    public void releaseToRefresh() {

    }

    @Override
    public void refreshing() {
        maskOn = false;
        KLog.d("zcc");
        bgImageView.setVisibility(INVISIBLE);
        imageView.setVisibility(VISIBLE);
        // Starts the frame cycle; normal stops it again.
        loadingDrawable.start();
    }

    @Override
    public void normal() {
        KLog.d("zcc");
        bgImageView.setVisibility(INVISIBLE);
        imageView.setVisibility(VISIBLE);
        // Idle state: the animation image stays visible but its frames are stopped.
        loadingDrawable.stop();
    }

    @Override
    public void updateLevel(float level) {

    }

    @Override
    public int getHeaderHeight() {
        // Reports the root's laid-out height, which is 0 before the first layout pass.
        return root.getHeight();
    }

    public void onHeightUpdated(int height) {
        KLog.d("zccupdate", "update" + height);
        if (maskOn) {
            bgImageView.setVisibility(VISIBLE);
            imageView.setVisibility(INVISIBLE);
            ViewGroup.LayoutParams lp = bgImageView.getLayoutParams();
            // The params are changed in place and requestLayout applies them, so the background
            // height follows the pull: a 240px pull gives a 240px background.
            lp.height = height;
            bgImageView.requestLayout();
        }
    }

    @Override
    public void onTouchUp() {
        maskOn = false;
        KLog.d("zcc", "mheight:::" + mHeight);
        ViewGroup.LayoutParams lp = bgImageView.getLayoutParams();
        // Returns the background to its natural size after it was stretched during the pull.
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        bgImageView.requestLayout();
        bgImageView.setVisibility(INVISIBLE);
        imageView.setVisibility(VISIBLE);
    }
}
