/*
 * A row of dot views that tracks a pager. setItemCount creates one IndicatorView per page,
 * setCurrentItem selects the dot for a page index and setIndicatorColor recolours every dot. Dots
 * are sized from a dimension resource and spaced by half the default padding.
 */
package com.brivazo.mgjpfbasesdk.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.brivazo.mgjpfbasesdk.R;

public class CommonBannerIndicator extends LinearLayout implements ViewPagerIndicator {
    private int mIndicatorPadding;


    public CommonBannerIndicator(Context context) {
        super(context);
    }

    public CommonBannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor sets the padding; the other two leave it 0, giving dots no
        // margins.
        mIndicatorPadding = context.getResources().getDimensionPixelOffset(R.dimen.mgjpf_banner_indicator_default_padding) / 2;
    }

    public CommonBannerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIndicatorColor(int selectedColor, int unselectedColor) {
        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            ((IndicatorView) child).setIndicatorColor(selectedColor, unselectedColor);
        }
    }


    @Override
    public void setCurrentItem(int item) {
        // Wraps the index, so item 7 with 3 dots selects dot 1; setItemCount must have added at
        // least one dot first, as the modulo divides by the child count.
        int currentIndex = (item) % getChildCount();
        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            child.setSelected(currentIndex == i);
        }
    }

    @Override
    public void setItemCount(int count) {
        // The dots of an earlier count go first, so new data shows one dot per page.
        removeAllViews();
        for (int i = 0; i < count; ++i) {
            addView(createIndicatorView());
        }
    }


    private View createIndicatorView() {
        IndicatorView v = new IndicatorView(getContext());
        int size = getContext().getResources().getDimensionPixelOffset(R.dimen.mgjpf_banner_indicator_default_size);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.setMargins(mIndicatorPadding, mIndicatorPadding, mIndicatorPadding, mIndicatorPadding);
        v.setLayoutParams(lp);
        return v;
    }
}
