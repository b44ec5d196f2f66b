/*
 * Drives a minimal RefreshLayout with synthetic touch drags and records the listener callbacks in
 * order. attachedLayout puts the layout in a resumed activity, lays it out at 480 × 800 and
 * installs a listener that appends "pull", "refresh" or "over:" plus the result. drag sends a
 * down, two moves and an up straight down the screen.
 */
package com.garvebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RefreshLayoutTest {

    /** The smallest subclass: a plain content view, refresh after 100 px of pull. */
    static class PlainRefreshLayout extends RefreshLayout {
        PlainRefreshLayout(Context context) {
            super(context);
            // The inherited field is set right after the super constructor, so the value is in
            // place before any touch arrives.
            mPullDistance = 100;
        }

        @Override
        protected View createRefreshView() {
            // The header view the base class asks for; an empty FrameLayout keeps the subclass
            // minimal.
            return new FrameLayout(getContext());
        }
    }

    private final List<String> calls = new ArrayList<>();

    private PlainRefreshLayout attachedLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlainRefreshLayout layout = new PlainRefreshLayout(activity);
        activity.setContentView(layout);
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
        layout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDown(float fraction) {
                calls.add("pull");
            }

            @Override
            public void onRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onRefreshOver(Object result) {
                calls.add("over:" + result);
            }
        });
        return layout;
    }

    private static void drag(View view, float toY) {
        // All four events share one down time, and x stays at 100, so only y changes: 0, then half
        // of toY, then toY.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, toY / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void pullPastDistanceRefreshesUntilRefreshOver() {
        PlainRefreshLayout layout = attachedLayout();
        assertTrue(layout.getChildCount() == 2); // the header came in on attach

        drag(layout, 600);
        assertTrue(calls.contains("pull"));
        // The last callback must be "refresh", so pull reports may come before it but not after
        // it.
        assertEquals("refresh", calls.get(calls.size() - 1));

        layout.refreshOver("done");
        assertEquals("over:done", calls.get(calls.size() - 1));
    }

    @Test
    public void shortPullDoesNotRefresh() {
        PlainRefreshLayout layout = attachedLayout();

        // The finger travels 120 px, more than the mPullDistance of 100, yet the test expects no
        // refresh, so a drag just past that distance is not meant to be enough.
        drag(layout, 120);
        assertTrue(calls.contains("pull"));
        assertTrue(!calls.contains("refresh"));
    }
}
