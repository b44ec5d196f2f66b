/*
 * Wraps an indeterminate platform ProgressBar in a frame, so callers drive it only through
 * IMGProgressBar. Showing and hiding switch the frame's own visibility, and isProgressShowing
 * reads that visibility back, so INVISIBLE set directly on the view also reads as not showing.
 */
package com.brivazo.uikit.progressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The default loading indicator: a spinning progress bar centred in its frame, hidden until
 * showProgress.
 */
public class MGProgressbar extends FrameLayout implements IMGProgressBar {

    public MGProgressbar(Context context) {
        this(context, null);
    }

    public MGProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MGProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        // Wrap-content with centre gravity keeps the spinner at its natural size in the middle,
        // however large the frame is laid out.
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // GONE rather than INVISIBLE, so the hidden indicator takes no layout space.
        setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        setVisibility(View.GONE);
    }

    @Override
    public boolean isProgressShowing() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public void clickable(boolean clickable) {
        setClickable(clickable);
    }

    /**
     * Before the view is attached it has no layout params and the call is ignored.
     */
    @Override
    public void setProgressMargin(int left, int top, int right, int bottom) {
        if (getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams mlp = (MarginLayoutParams) getLayoutParams();
            mlp.setMargins(left, top, right, bottom);
            // Setting the params again makes the view request a new layout, so the margins take
            // effect.
            setLayoutParams(mlp);
        }
    }
}
