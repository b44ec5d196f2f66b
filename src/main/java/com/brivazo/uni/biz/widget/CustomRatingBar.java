/*
 * Wraps a RatingBar with a title and a score label that mirrors the chosen rating, and keeps drags
 * over it from changing the rating. init inflates the layout into this view, and a change listener
 * then rewrites the score label. The touch overrides use isLastActionMove to track whether the
 * gesture has moved, so that lifting after a drag becomes a cancel.
 */
package com.brivazo.uni.biz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brivazo.uni.biz.R;

public class CustomRatingBar extends LinearLayout {

    private RatingBar ratingBar;

    private TextView ratingBarTitleTv;

    private TextView ratingBarScoreTv;

    /**
     * Set on a move and cleared by a down or by an up that follows no move; it carries state
     * between separate dispatch calls.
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

    public CustomRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.u_biz_custom_rating_bar, this, true);

        this.ratingBar = (RatingBar) findViewById(R.id.u_biz_rating_bar_view);
        this.ratingBarTitleTv = (TextView) findViewById(R.id.u_biz_rating_title);
        this.ratingBarScoreTv = (TextView) findViewById(R.id.u_biz_rating_score);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The rating is truncated to an integer before the score suffix is added, so a
                // rating of 3.5 shows as 3.
                ratingBarScoreTv.setText((int) rating + getContext().getString(R.string.u_biz_score));
            }
        });

        // Before any change, the label shows the star count, for example 5 for a five-star bar,
        // not the current rating.
        ratingBarScoreTv.setText(ratingBar.getNumStars() + getContext().getString(R.string.u_biz_score));
    }

    public void setRatingBarTitle(String title) {
        if (title != null)
            ratingBarTitleTv.setText(title);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE)
            return true;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE)
            return true;
        return super.onTouchEvent(event);
    }

    /*** Swallows move events; an up following a move is dispatched as a cancel so the rating does not change while scrolling ***/
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean isThisActionMove = false;

        // These are bit tests: MOVE is 2 and UP is 1. CANCEL (3) is kept out of the move branch and is
        // dispatched; POINTER_UP (6) has bit 2 set and takes the move branch; DOWN (0) takes the last branch.
        if (ev.getAction() != MotionEvent.ACTION_CANCEL && (ev.getAction() & MotionEvent.ACTION_MOVE) != 0) {
            isThisActionMove = true;
            isLastActionMove = true;
        } else if ((ev.getAction() & MotionEvent.ACTION_UP) != 0) {
            if (isLastActionMove) {
                // The flag stays set here, so a second up before the next down is also turned into
                // a cancel.
                ev.setAction(MotionEvent.ACTION_CANCEL);
                return super.dispatchTouchEvent(ev);
            } else {
                isThisActionMove = false;
                isLastActionMove = false;
            }
        } else {
            isLastActionMove = false;
        }

        // Moves are consumed here and never reach the children, so the RatingBar sees only the
        // down followed by either an up or a cancel.
        return isThisActionMove ? true : super.dispatchTouchEvent(ev);
    }

    /**
     * Truncates toward zero, matching the score label.
     */
    public int getRatingScorce() {
        return (int) ratingBar.getRating();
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

    public void setRatingText(String text) {
        ratingBarScoreTv.setText(text);
    }
}
