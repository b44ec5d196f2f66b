/*
 * Draws the TV icon shown in home mode, whose image tilts and shifts toward the screen edge the
 * window docks to, and which can swap the image for a progress bar while loading. absorbLeft and
 * absorbRight set a rotation and horizontal offset, and absorbFloat undoes them once per docking
 * through the absorbed flag. Touch events are never consumed here, so they reach the parent.
 */
package com.brivazo.floatwindow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ixronex.utils.ScreenTools;
import com.brivazo.floatwindow.R;

public class LiveTvView extends RelativeLayout {
    private ImageView mTvView;
    private Context mContext;
    private ProgressBar progressBar;
    /**
     * Starting as true makes the first absorbFloat reset the image even if it never docked.
     */
    private boolean absorbed = true;
    public LiveTvView(Context context) {
        super(context);
        init(context);
    }

    public LiveTvView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);

    }

    public LiveTvView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }


    public void init(Context context) {
        mContext = context;
        LayoutInflater
                .from(mContext)
                .inflate(R.layout.layout_live_home_tv, this);
        mTvView = (ImageView) findViewById(R.id.live_img_home_tv);
        mTvView = (ImageView) findViewById(R.id.live_img_home_tv);
        progressBar = (ProgressBar) findViewById(R.id.tv_progressBar);
    }


    public void showProgressBar() {
        progressBar.setVisibility(VISIBLE);
        mTvView.setVisibility(GONE);

    }

    public void showTvView() {
        progressBar.setVisibility(GONE);
        mTvView.setVisibility(VISIBLE);
    }

    public void absorbLeft() {
       // Docking left rotates the image 15° clockwise and shifts it 12dp to the left. absorbRight
       // uses the opposite rotation and shift.
       mTvView.setRotation(15);
        int transY= ScreenTools.instance().dip2px(-12);
        mTvView.setTranslationX(transY);
        absorbed=true;
    }


    public void absorbRight(){
       int marginLeft= ScreenTools.instance().dip2px(12);
       mTvView.setRotation(-15);
       mTvView.setTranslationX(marginLeft);
       absorbed=true;
    }

    public void absorbFloat(){
       // The flag skips resetting the transform on repeated float calls until the next docking.
       if(absorbed) {
           mTvView.setTranslationX(0);
           mTvView.setRotation(0);
           absorbed=false;
       }


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super still runs the view's own press handling. Because ACTION_DOWN is not consumed
        // either, this view does not receive the rest of the gesture.
        boolean result=super.onTouchEvent(event);

        Log.d("tag", "onTouchEvent: result:"+result);
        // never consume the event, so it reaches the parent
        return false;
    }
}
