/*
 * Small home icon shown while the app is in the background, holding an image and a progress bar
 * that replace each other. PopView's edge-absorb callbacks are routed to the methods here. These
 * tilt the image and push it partly past the edge it sticks to, and undo that when it floats free.
 */
package com.brivazo.floatwindow.view;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ixronex.utils.ScreenTools;
import com.brivazo.floatwindow.R;

public class LiveHomeView extends PopView {

    private ProgressBar progressBar;
    private ImageView mTvView;

    // if absorbed it has to unabsorb
    private boolean absorbed = true ;

    public LiveHomeView(Application context) {
        super(context);
        init(context);
    }

    public LiveHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private Context mContext;
    public void init(Context context) {
        mContext = context ;
        inflate(mContext,R.layout.layout_live_home_tv,this);
        mTvView = (ImageView) findViewById(R.id.live_img_home_tv);
        mTvView = (ImageView) findViewById(R.id.live_img_home_tv);
        progressBar = (ProgressBar) findViewById(R.id.tv_progressBar);
        // The listener is set on PopView so its edge snapping drives the image offsets below.
        super.setmAbsorbListener(new AbsorbListenner() {
            @Override
            public void absorbLeft() {
                LiveHomeView.this.absorbLeft();
            }

            @Override
            public void absorbRight() {
                LiveHomeView.this.absorbRight();
            }

            @Override
            public void absorbFloat() {
                LiveHomeView.this.absorbFloat();
            }
        });
    }


    public void showProgressBar(){
        // The spinner and the image are never visible together; each toggle hides the other.
        progressBar.setVisibility(View.VISIBLE);
        mTvView.setVisibility(View.GONE);
    }

    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
        mTvView.setVisibility(View.VISIBLE);
    }

    public void showTvView(){
        progressBar.setVisibility(View.GONE);
        mTvView.setVisibility(View.VISIBLE);
    }

    public void absorbLeft(){
        mTvView.setRotation(15);
        // Tilts the image 15 degrees and shifts it 12 dp past the left edge; absorbRight mirrors
        // this with -15 degrees and +12 dp.
        int leftMargin = ScreenTools.instance().dip2px(-12);
        mTvView.setTranslationX( leftMargin);
        absorbed = true ;
    }
    public void absorbRight(){
        int rightMargin = ScreenTools.instance().dip2px(12);
        mTvView.setRotation(-15);
        mTvView.setTranslationX( rightMargin );
        absorbed = true ;
    }
    public void absorbFloat(){
        // Resets only when an offset may be applied. absorbed starts true, so the first float
        // resets even before any edge snap.
        if(absorbed){
            mTvView.setTranslationX(0);
            mTvView.setRotation(0);
            absorbed  = false ;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // PopView's handling still runs, but the event is always reported as unconsumed; its
        // result is only logged.
        boolean result = super.onTouchEvent(event);
        Log.d("tag","onTouchEvent: result:"+result);
        return false;
    }

}
