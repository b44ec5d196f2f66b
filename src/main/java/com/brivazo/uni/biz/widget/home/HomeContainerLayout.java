/*
 * Lays its children out vertically and answers, through isReadyForPullStart, whether a pull may
 * begin. The answer looks at the first direct ViewPager child, finds the page on show, and checks
 * that page's views recursively for any that can still scroll up.
 */
package com.brivazo.uni.biz.widget.home;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The content of a home-style pull-to-refresh layout: its header, tab row and pages stacked
 * vertically. A pull may start only while the page on show is scrolled to its top.
 */
public class HomeContainerLayout extends LinearLayout {

    public HomeContainerLayout(Context context) {
        this(context, null);
    }

    public HomeContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public boolean isReadyForPullStart() {
        // Any scroll of this layout itself rules out a pull.
        if (getScrollY() > 0) {
            return false;
        }
        // Only the first ViewPager among the direct children is checked; with none, a pull may
        // start.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ViewPager) {
                View page = currentPage((ViewPager) child);
                // Mid-swipe no page's left edge matches the scroll, so the null page lets a pull
                // start.
                return page == null || !canScrollUp(page);
            }
        }
        return true;
    }

    private static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The page on show is the one whose left edge is at the pager's current horizontal
            // scroll.
            if (page.getLeft() == pager.getScrollX()) {
                return page;
            }
        }
        return null;
    }

    private static boolean canScrollUp(View view) {
        // Hidden views and their children cannot block a pull.
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        // A page holding a list that is scrolled down blocks the pull, however deep in the page
        // the list sits.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
