/*
 * Wraps a star rating bar with a title and a score label, and changes touch handling so that only
 * taps set the rating while drags are swallowed. dispatchTouchEvent records whether a move
 * happened, consumes every move, and turns the up that follows a drag into a cancel.
 * onInterceptTouchEvent and onTouchEvent also claim moves, so children never see them. A change
 * listener installed in init keeps the score label in step with the rating.
 */
package com.brivazo.uni.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brivazo.uni.R;

public class CustomRatingBar extends LinearLayout {
    private TextView ratingBarTitleTv;
    private TextView ratingBarScoreTv;
    private RatingBar ratingBar;
    /**
     * Set by a move. The up after a drag leaves it set, and the next down clears it.
     */
    private boolean isLastActionMove;

    public CustomRatingBar(Context context) {
        super(context);
        init();
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.custom_rating_bar, this, true);
        ratingBar = (RatingBar) findViewById(R.id.rating_bar_view);
        ratingBarTitleTv = (TextView) findViewById(R.id.rating_title);
        ratingBarScoreTv = (TextView) findViewById(R.id.rating_score);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The rating is truncated, so 3.5 stars shows as 3 followed by the score suffix.
                ratingBarScoreTv.setText((int)rating + getContext().getString(R.string.score));

            }
        });
        // The initial text uses the number of stars, not the current rating. A five-star bar shows
        // 5 until the rating changes.
        ratingBarScoreTv.setText(ratingBar.getNumStars() + getContext().getString(R.string.score));
    }

    public void setRatingBarTitle(String title){
        if(title!=null){
            ratingBarTitleTv.setText(title);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_MOVE){
            return true;
        }else
            return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_MOVE){
            return true;
        }else
            return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean isThisActionMove = false;
        // These are bit tests on the action. MOVE is 2 and UP is 1. CANCEL (3) is kept out of the
        // move branch and is dispatched, and DOWN (0) reaches the final else.
        if(ev.getAction() != MotionEvent.ACTION_CANCEL && (ev.getAction() & MotionEvent.ACTION_MOVE) != 0){
            isThisActionMove = true;
            isLastActionMove = true;
        }else if((ev.getAction() & MotionEvent.ACTION_UP) != 0){
            // After a drag the up is rewritten as a cancel, so the rating bar drops the gesture
            // instead of committing a value where the finger lifted.
            if(isLastActionMove){
                ev.setAction(MotionEvent.ACTION_CANCEL);
                return super.dispatchTouchEvent(ev);
            }
            isLastActionMove = false;
            isThisActionMove = false;
        }else{
            isLastActionMove = false;
            isThisActionMove = false;
        }

        // Moves are reported as consumed without reaching children. Every other action goes
        // through normal dispatch.
        return isThisActionMove || super.dispatchTouchEvent(ev);
    }

    /**
     * Truncates the rating the same way the score label does.
     */
    public int getRatingScorce(){
        return (int)ratingBar.getRating();
    }

    public RatingBar getRatingBar() {
        return ratingBar;
    }

    public TextView getRatingBarTitleTv() {
        return ratingBarTitleTv;
    }

    public TextView getRatingBarScoreTv() {
        return ratingBarScoreTv;
    }

    public void setRatingText(String ratingStr)
    {
        ratingBarScoreTv.setText(ratingStr);
    }
}
