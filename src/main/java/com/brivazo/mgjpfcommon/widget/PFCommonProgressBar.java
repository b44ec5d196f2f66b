/*
 * Default IPFProgressBar: a ProgressBar whose show and hide switch its visibility between VISIBLE
 * and GONE. AbstractPFContext creates it in code, which starts it hidden, and adds it centred over
 * the page. Its margins can change only after it has layout params from a parent.
 */
package com.brivazo.mgjpfcommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.brivazo.mgjpfcommon.utils.IPFProgressBar;

/**
 * The pay SDK's own loading indicator: a spinning ProgressBar shown and hidden by visibility.
 */
public class PFCommonProgressBar extends ProgressBar implements IPFProgressBar {

    public PFCommonProgressBar(Context context) {
        super(context);
        // Only the constructor used from code starts hidden; the XML constructors keep the
        // visibility from the layout attributes.
        setVisibility(View.GONE);
    }

    public PFCommonProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PFCommonProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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

    @Override
    public void setProgressMargin(int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Before the bar has a parent, getLayoutParams() is null and the margins are dropped. Once
        // added by AbstractPFContext, its FrameLayout params accept margins.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).setMargins(left, top, right, bottom);
            setLayoutParams(lp);
        }
    }
}
