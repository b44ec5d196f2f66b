/*
 * A list footer with three states. setState records the state and shows the matching child: the
 * whole footer is gone while Normal and the loading line shows while Loading. At TheEnd it shows
 * either the default end line or a caller's view inside a holder frame. Each child is created on
 * first need and then kept, so hide has to accept nulls.
 */
package com.brivazo.uikit.listview.view;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.brivazo.uikit.listview.R;

/**
 * Footer of a paged list: empty while Normal, a progress line while Loading and an end line (or
 * a custom end view) at TheEnd. The loading and end lines are inflated from their stubs on first
 * use.
 */
public class LoadingFooter extends RelativeLayout {

    public enum State {
        Normal, TheEnd, Loading
    }

    private State mState = State.Normal;
    private View mLoadingView;
    private View mEndView;
    private FrameLayout mCustomEndHolder;
    private View mCustomEndView;

    public LoadingFooter(Context context) {
        super(context);
        // Inflates the footer layout into this view itself, then starts hidden.
        inflate(context, R.layout.common_list_footer, this);
        setState(State.Normal);
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        setState(state, null);
    }

    /**
     * endView, when given with TheEnd, is shown in place of the default end line.
     */
    public void setState(State state, View endView) {
        mState = state;
        switch (state) {
            case Normal:
                setVisibility(GONE);
                hide(mLoadingView);
                hide(mEndView);
                hide(mCustomEndHolder);
                break;
            case Loading:
                setVisibility(VISIBLE);
                hide(mEndView);
                hide(mCustomEndHolder);
                // A ViewStub can be inflated only once and then leaves the hierarchy, so the
                // inflated view is cached and reused.
                if (mLoadingView == null) {
                    mLoadingView = ((ViewStub) findViewById(R.id.loading_viewstub)).inflate();
                }
                mLoadingView.setVisibility(VISIBLE);
                break;
            case TheEnd:
                setVisibility(VISIBLE);
                hide(mLoadingView);
                if (endView != null) {
                    hide(mEndView);
                    showCustomEnd(endView);
                } else {
                    hide(mCustomEndHolder);
                    if (mEndView == null) {
                        mEndView = ((ViewStub) findViewById(R.id.end_viewstub)).inflate();
                    }
                    mEndView.setVisibility(VISIBLE);
                }
                break;
        }
    }

    /**
     * The holder frame is created once and added below the existing children.
     */
    private void showCustomEnd(View endView) {
        if (mCustomEndHolder == null) {
            mCustomEndHolder = new FrameLayout(getContext());
            addView(mCustomEndHolder, new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
        }
        // The holder is refilled only for a different view. A view can have only one parent, so
        // the new one is first detached from wherever it sits.
        if (mCustomEndView != endView) {
            mCustomEndHolder.removeAllViews();
            if (endView.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) endView.getParent()).removeView(endView);
            }
            mCustomEndHolder.addView(endView);
            mCustomEndView = endView;
        }
        mCustomEndHolder.setVisibility(VISIBLE);
    }

    private static void hide(View view) {
        if (view != null) {
            view.setVisibility(GONE);
        }
    }
}
